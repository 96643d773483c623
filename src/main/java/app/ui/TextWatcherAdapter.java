package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;

import app.archive.ArchiveFormat;
import panels.ArchiveDialogBinding;

/**
 * Text watcher of the pane's compress dialog. Kind 1 (the password field): while a password is
 * typed, the formats that cannot carry one (tar.gz) cannot be chosen. Other kinds do nothing.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;
    public final ArchiveDialogBinding binding;

    public TextWatcherAdapter(int kind, ArchiveDialogBinding binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (kind != 1) {
            return;
        }
        boolean hasPassword = s != null && s.length() > 0;
        ArchiveFormat[] formats = ArchiveFormat.values();
        int index = 0;
        for (int i = 0; i < binding.formatGroup.getChildCount(); i++) {
            View child = binding.formatGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (index < formats.length && formats[index] == ArchiveFormat.TAR_GZ) {
                    child.setEnabled(!hasPassword);
                }
                index++;
            }
        }
    }
}
