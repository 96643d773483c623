/*
 * Opens a single-choice dialog for a settings entry with the stored title and items. The current
 * selection comes from selectedProvider, and picks go to a listener built from selectListener, the
 * shared holder and the items.
 */
package app.ui;

import com.dormeno.app.ui.SettingsActivity;

public final class ChoiceClickListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SettingsActivity settingsActivity;
    public final String dialogTitle;
    public final CharSequence[] choiceItems;
    public final kotlin.jvm.internal.Lambda selectedProvider;
    public final kotlin.jvm.internal.Lambda selectListener;
    /**
     * Shared with the caller and passed to each choice listener created by invoke.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef selectionHolder;

    public ChoiceClickListener(SettingsActivity settingsActivity, String dialogTitle, CharSequence[] charSequenceArr, kotlin.jvm.functions.Function0 selectedProvider, kotlin.jvm.functions.Function1 selectListener, kotlin.jvm.internal.Ref.ObjectRef selectionHolder) {
        super(0);
        this.settingsActivity = settingsActivity;
        this.dialogTitle = dialogTitle;
        this.choiceItems = charSequenceArr;
        // Both callbacks are stored as kotlin.jvm.internal.Lambda, so arguments of other types fail here at
        // construction.
        this.selectedProvider = (kotlin.jvm.internal.Lambda) selectedProvider;
        this.selectListener = (kotlin.jvm.internal.Lambda) selectListener;
        this.selectionHolder = selectionHolder;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.settingsActivity;
        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
        dialogBuilder.setTitle(this.dialogTitle);
        // The selected index is read again on every invoke, so each dialog shows the current value
        // rather than the one at construction.
        int intValue = ((Number) ((kotlin.jvm.functions.Function0) this.selectedProvider).invoke()).intValue();
        kotlin.jvm.internal.Lambda selectListener = this.selectListener;
        kotlin.jvm.internal.Ref.ObjectRef holder = this.selectionHolder;
        CharSequence[] charSequenceArr = this.choiceItems;
        // A new listener is created for each dialog shown.
        dialogBuilder.setSingleChoiceItems(charSequenceArr, intValue, new ChoiceItemListener((kotlin.jvm.functions.Function1) selectListener, holder, charSequenceArr));
        // The cancel button has no listener of its own and only dismisses the dialog.
        dialogBuilder.setNegativeButton(2131624211, null);
        dialogBuilder.show();
        return W1.i.a;
    }
}
