/*
 * Runs a stored no-argument function on every click of the view. The kind is kept, but every
 * branch calls the same function.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int kind;
    public final Lambda action;

    public ActionClickListener4(int i, Function0 function0) {
        this.kind = i;
        // The cast happens at construction, so a Function0 that is not a Lambda subclass fails
        // here with a ClassCastException.
        this.action = (Lambda) function0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function0) this.action).invoke();
                return;
            case 1:
                ((Function0) this.action).invoke();
                return;
            default:
                ((Function0) this.action).invoke();
                return;
        }
    }
}
