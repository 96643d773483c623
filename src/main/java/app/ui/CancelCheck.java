/*
 * Adapts a coroutine context to CancelSignal, so code that polls isCancelled stops once the job in
 * token is no longer active.
 */
package app.ui;

import app.fs2.CancelSignal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

public final class CancelCheck implements CancelSignal {
    public final int kind;
    public final CoroutineContext token;

    public CancelCheck(int i, CoroutineContext coroutineContext) {
        this.kind = i;
        this.token = coroutineContext;
    }

    @Override // app.fs2.CancelSignal
    public final boolean isCancelled() {
        // Both branches return the same value, so kind does not change the answer; true ^ isActive
        // is just the negation.
        switch (this.kind) {
            case 0:
                return true ^ JobKt.isActive(this.token);
            default:
                return true ^ JobKt.isActive(this.token);
        }
    }
}
