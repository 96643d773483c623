package app.ui;

import android.widget.CompoundButton;

/**
 * The compress dialog's check_box_2 (ActivityBinding.encryptNames, shown for a 7z archive with a
 * password): its state is kept in the options' encryptNames.
 */
public final class HiddenToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CompressOptions options;

    public HiddenToggleListener(CompressOptions options) {
        this.options = options;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.options.encryptNames = checked;
    }
}
