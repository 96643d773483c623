/*
 * Value pairing a WeakReference to a view with a token; equality and hashing use both fields.
 */
package app.ui;

import java.lang.ref.WeakReference;

public final class WaitingViewToken {
    public final WeakReference view;
    public final Object token;

    public WaitingViewToken(WeakReference view, Object token) {
        this.view = view;
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitingViewToken)) {
            return false;
        }
        WaitingViewToken waitingViewToken = (WaitingViewToken) obj;
        // WeakReference does not override equals, so two instances that wrap the same view in
        // separate references are unequal.
        return T2.i.a(this.view, waitingViewToken.view) && T2.i.a(this.token, waitingViewToken.token);
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null, or hashCode throws.
        int hashCode = this.view.hashCode() * 31;
        return this.token.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "Waiting(view=" + this.view + ", token=" + this.token + ")";
    }
}
