package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import app.archive.ArchiveFormat;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import panels.ArchiveDialogBinding;

/**
 * OK of the pane's compress dialog (kind 1): the archive named in the dialog (the chosen format's
 * extension added when missing; a blank name becomes "archive") is written into destination from
 * files, with entry names relative to the files' folder (BrowserFragment.compress starts the
 * ExportRequest task). The box keeps the folder structure; sizeInfo is the measured total, if
 * ready.
 */
public final class CompressConfirmListener implements DialogInterface.OnClickListener {
    public final ArchiveDialogBinding binding;
    public final BrowserFragment fragment;
    public final List files;
    public final XFile destination;
    public final kotlin.jvm.internal.Ref.ObjectRef sizeInfo;
    public final int kind;

    public CompressConfirmListener(ArchiveDialogBinding binding, BrowserFragment fragment, List files, XFile destination,
            kotlin.jvm.internal.Ref.ObjectRef sizeInfo, int kind) {
        this.binding = binding;
        this.fragment = fragment;
        this.files = files;
        this.destination = destination;
        this.sizeInfo = sizeInfo;
        this.kind = kind;
    }

    /** The format of the checked radio button, by its place among the group's buttons (ZIP, 7z, tar.gz); ZIP when none is checked. */
    public static ArchiveFormat selectedFormat(ArchiveDialogBinding binding) {
        ArchiveFormat[] formats = ArchiveFormat.values();
        int index = 0;
        for (int i = 0; i < binding.formatGroup.getChildCount(); i++) {
            View child = binding.formatGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (((RadioButton) child).isChecked() && index < formats.length) {
                    return formats[index];
                }
                index++;
            }
        }
        return ArchiveFormat.ZIP;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (files.isEmpty()) {
            return;
        }
        ArchiveFormat format = selectedFormat(binding);
        String name = binding.nameField.getText().toString().trim();
        if (name.length() == 0) {
            name = "archive";
        }
        String extension = "." + format.extension;
        if (!name.toLowerCase(java.util.Locale.ROOT).endsWith(extension)) {
            name = name + extension;
        }
        FileSystem destFs = FileSourceFactory.fileSystemOf(destination);
        XFile archive = destFs.resolveChild(destination, name);
        XFile first = (XFile) files.get(0);
        XFile base = FileSourceFactory.fileSystemOf(first).getParent(first);
        String password = format == ArchiveFormat.TAR_GZ ? "" : binding.passwordField.getText().toString();
        BrowserFragment.compress(fragment, files, base, archive, format, binding.box.isChecked(),
                (app.xfile.TransferPlan) sizeInfo.element, password);
    }
}
