/*
 * Zero-argument function that refreshes a settings label and returns Unit. Kind 0 writes
 * BiometricUnlock's unlock label for the activity into the TextView. Any other kind writes
 * LabelTable's description of what is supported.
 */
package app.media;

import android.widget.TextView;

import com.dormeno.app.ui.SettingsActivity;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsTextUpdate extends Lambda implements Function0 {
    public final int kind;
    public final TextView view;
    public final SettingsActivity activity;

    public SettingsTextUpdate(int i, TextView textView, SettingsActivity settingsActivity) {
        super(0);
        this.kind = i;
        this.view = textView;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        TextView textView = this.view;
        SettingsActivity activity = this.activity;
        // Only kind 0 is distinct; every other kind shows the LabelTable text.
        switch (this.kind) {
            case 0:
                WeakHashMap weakHashMap = BiometricUnlock.dialogsByActivity;
                textView.setText(BiometricUnlock.getUnlockLabel(activity));
                return unit;
            default:
                Object obj = LabelTable.labels;
                textView.setText(LabelTable.describeSupported(activity));
                return unit;
        }
    }
}
