/*
 * Handles the OK button of a text-entry dialog. It reads the field through DialogHelper.readText
 * and passes the text to the callback only when it is non-empty, so an empty entry just closes the
 * dialog.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.EditText;

import app.tasks.DialogHelper;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText text;
    public final kotlin.jvm.internal.Lambda callback;

    public DialogOkListener(EditText editText, kotlin.jvm.functions.Function1 callback, int i) {
        this.kind = i;
        this.text = editText;
        // The callback is cast to Lambda, so passing a Function1 that is not a Kotlin lambda class
        // throws ClassCastException here.
        this.callback = (kotlin.jvm.internal.Lambda) callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every kind follows the same steps; kind only selects the branch.
        switch (this.kind) {
            case 0:
                EditText editText = this.text;
                kotlin.jvm.internal.Lambda onText = this.callback;
                String input = DialogHelper.readText(editText);
                if (input.length() > 0) {
                    ((kotlin.jvm.functions.Function1) onText).invoke(input);
                    break;
                }
                break;
            default:
                EditText editText2 = this.text;
                kotlin.jvm.internal.Lambda onText2 = this.callback;
                String input2 = DialogHelper.readText(editText2);
                if (input2.length() > 0) {
                    ((kotlin.jvm.functions.Function1) onText2).invoke(input2);
                    break;
                }
                break;
        }
    }
}
