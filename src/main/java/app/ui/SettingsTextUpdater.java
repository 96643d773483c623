/*
 * No-argument callback that refreshes one settings text view. Kind 0 sets it to the lock status
 * text from SecurityDialogs, and any other kind sets it to the label from
 * CharsetUtils.buildSelectedLabel, both computed from the activity. It always returns Unit.
 */
package app.ui;

import android.widget.TextView;

import com.dormeno.app.ui.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsTextUpdater extends Lambda implements Function0 {
    public final int kind;
    public final SettingsActivity activity;
    public final TextView view;

    public SettingsTextUpdater(int i, TextView textView, SettingsActivity settingsActivity) {
        super(0);
        this.kind = i;
        this.view = textView;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.view.setText(SecurityDialogs.getLockStatusText(this.activity));
                break;
            default:
                this.view.setText(CharsetUtils.buildSelectedLabel(this.activity));
                break;
        }
        return Unit.INSTANCE;
    }
}
