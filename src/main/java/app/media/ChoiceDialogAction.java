package app.media;

import com.dormeno.app.ui.SettingsActivity;

/**
 * Shows a single-choice settings dialog with the given title and items.
 */
public final class ChoiceDialogAction extends l2.i implements k2.a_2 {
    public final SettingsActivity settingsActivity;
    public final String dialogTitle;
    public final CharSequence[] choiceItems;
    public final l2.i selectedProvider;
    public final l2.i selectListener;
    public final l2.o_2 selectionHolder;

    public ChoiceDialogAction(SettingsActivity settingsActivity, String dialogTitle, CharSequence[] charSequenceArr, k2.a_2 selectedProvider, k2.l_2 selectListener, l2.o_2 selectionHolder) {
        super(0);
        this.settingsActivity = settingsActivity;
        this.dialogTitle = dialogTitle;
        this.choiceItems = charSequenceArr;
        // Both callbacks are stored as l2.i, so arguments of other types fail here at
        // construction.
        this.selectedProvider = (l2.i) selectedProvider;
        this.selectListener = (l2.i) selectListener;
        this.selectionHolder = selectionHolder;
    }

    @Override
    public final Object a() {
        SettingsActivity settingsActivity = this.settingsActivity;
        A.k_2 dialogBuilder = new A.k_2(settingsActivity);
        ((h.d_2) dialogBuilder.Z).d = this.dialogTitle;
        // The selected index is read each time the dialog opens, so it reflects the current value
        // rather than one captured at construction.
        int intValue = ((Number) ((k2.a_2) this.selectedProvider).a()).intValue();
        l2.i selectListener = this.selectListener;
        l2.o_2 holder = this.selectionHolder;
        CharSequence[] charSequenceArr = this.choiceItems;
        dialogBuilder.A(charSequenceArr, intValue, new app.dialogs.ConnectionDialogListener((k2.l_2) selectListener, holder, charSequenceArr));
        dialogBuilder.x(2131624211, null);
        dialogBuilder.C();
        return W1.i.a;
    }
}
