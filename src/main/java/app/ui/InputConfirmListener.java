/*
 * Dialog click handler that reads one EditText through HashUtils.textOf and, only when the text is
 * non-empty, passes it to the stored one-argument callback. The two mode branches run the same
 * steps, so the mode value does not change what happens. The clicked button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.HashUtils;

public final class InputConfirmListener implements DialogInterface.OnClickListener {

    public final EditText input;
    public final kotlin.jvm.internal.Lambda callback;
    public final int mode;

    public InputConfirmListener(EditText editText, kotlin.jvm.functions.Function1 function1, int i6) {
        this. mode = i6;
        this.input = editText;
        // The Function1 is stored as a Kotlin Lambda and cast back when called, so a Function1
        // that is not a Lambda fails here with ClassCastException.
        this.callback = (kotlin.jvm.internal.Lambda) function1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i6) {
        switch (this.mode) {
            case 0:
                EditText editText = this.input;
                kotlin.jvm.internal.Lambda lambda = this.callback;
                String strTextOf = HashUtils.textOf(editText);
                // Only a zero-length result is skipped; any trimming is left to textOf, so a
                // single space still reaches the callback.
                if (strTextOf.length() > 0) {
                    ((kotlin.jvm.functions.Function1) lambda).invoke(strTextOf);
                    return;
                }
                return;
            default:
                EditText editText2 = this.input;
                kotlin.jvm.internal.Lambda lambda2 = this.callback;
                String strTextOf2 = HashUtils.textOf(editText2);
                if (strTextOf2.length() > 0) {
                    ((kotlin.jvm.functions.Function1) lambda2).invoke(strTextOf2);
                    return;
                }
                return;
        }
    }
}
