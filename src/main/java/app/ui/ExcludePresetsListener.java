package app.ui;

import android.view.View;
import android.widget.EditText;

import com.dormeno.app.ui.CompareActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The presets link under the exclude pattern editor (CompareMenuListener kind 10): offers
 * DialogHelpers.excludePresets to tick, and OK adds the ticked ones to the editor, one per line.
 */
public final class ExcludePresetsListener implements View.OnClickListener {
    public final CompareActivity activity;
    public final EditText editText;

    public ExcludePresetsListener(CompareActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final String[] presets = DialogHelpers.excludePresets;
        final boolean[] checked = new boolean[presets.length];
        new MaterialAlertDialogBuilder(this.activity)
                .setTitle(2131624190)
                .setMultiChoiceItems(presets, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> addChecked(presets, checked))
                .show();
    }

    // Typed lines come first (blank ones dropped), then the ticked presets not already there.
    // Unticked presets already in the text stay.
    private void addChecked(String[] presets, boolean[] checked) {
        List<String> lines = new ArrayList<>();
        for (String line : this.editText.getText().toString().split("\n")) {
            String trimmed = line.trim();
            if (trimmed.length() > 0) {
                lines.add(trimmed);
            }
        }
        for (int i = 0; i < presets.length; i++) {
            if (checked[i] && !lines.contains(presets[i])) {
                lines.add(presets[i]);
            }
        }
        this.editText.setText(String.join("\n", lines));
    }
}
