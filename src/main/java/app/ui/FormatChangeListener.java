package app.ui;

import android.widget.RadioGroup;

import app.archive.ArchiveFormat;
import panels.ArchiveDialogBinding;

/**
 * The format choice of the pane's compress dialog: the archive name gets the chosen format's
 * extension (the base name is kept), and the password field is enabled only for formats that can
 * carry one (ZIP, 7z).
 */
public final class FormatChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final BrowserFragment fragment;
    public final ArchiveDialogBinding binding;

    public FormatChangeListener(BrowserFragment fragment, ArchiveDialogBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ArchiveFormat format = CompressConfirmListener.selectedFormat(binding);
        String name = binding.nameField.getText().toString().trim();
        String base = BrowserFragment.stripArchiveExtension(name);
        binding.nameField.setText(base + "." + format.extension);
        binding.passwordField.setEnabled(format != ArchiveFormat.TAR_GZ);
    }
}
