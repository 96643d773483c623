package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * The item click of a settings choice dialog (ChoiceClickListener): hands the picked index to the
 * row's callback, shows the picked label in the row's summary view and closes the dialog. Moved
 * here unchanged from kind 10 of app.dialogs.ConnectionDialogListener (the other version's merged
 * dialog listener, which stays out of the build).
 */
public final class ChoiceItemListener implements DialogInterface.OnClickListener {
    public final Object extra;
    public final Object host;
    public final Object payload;

    /**
     * Here payload is the option callback, host holds the text view to relabel, and extra holds
     * the option labels.
     */
    public ChoiceItemListener(kotlin.jvm.functions.Function1 callback, kotlin.jvm.internal.Ref.ObjectRef ref, CharSequence[] charSequenceArr) {
        this.payload = (kotlin.jvm.internal.Lambda) callback;
        this.host = ref;
        this.extra = charSequenceArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) this.payload;
        kotlin.jvm.internal.Ref.ObjectRef ref = (kotlin.jvm.internal.Ref.ObjectRef) this.host;
        CharSequence[] charSequenceArr = (CharSequence[]) this.extra;
        l2.h_2.e("$options", charSequenceArr);
        ((kotlin.jvm.functions.Function1) callback).invoke(i);
        Object obj5 = ref.element;
        if (obj5 == null) {
            l2.h_2.h("subRef");
            throw null;
        }
        ((TextView) obj5).setText(charSequenceArr[i]);
        dialogInterface.dismiss();
        return;
    }
}
