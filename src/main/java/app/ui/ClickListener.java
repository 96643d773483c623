/*
 * Turns a view click into a call that carries a fixed position. The Function1 constructor sets
 * kind 0 and invokes the function with the position. The WebPickerController constructor sets kind
 * 1 and selects that tab.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final Object target;

    public ClickListener(Function1 function1, int i) {
        this.kind = 0;
        this.target = (Lambda) function1;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // The position is boxed because Function1.invoke takes an Object argument.
            case 0:
                ((Function1) this.target).invoke(Integer.valueOf(this.position));
                return;
            default: {
                WebPickerController panel = (WebPickerController) this.target;
                panel.selectTab(this.position);
                return;
            }
        }
    }

    public ClickListener(WebPickerController callback, int i) {
        this.kind = 1;
        this.target = callback;
        this.position = i;
    }
}
