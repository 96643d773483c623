/*
 * Builds and shows one of two dialogs for a file entry, chosen by which constructor created the
 * lambda. The (storage, entry, file) form sets kind 0: a dialog whose single-line text field is
 * prefilled with the file's name. The (storage, file, entry) form sets kind 1: a confirmation
 * dialog built from the file's name, with an archive button. In both cases
 * MultiActionClickListener carries out the action when the positive button is pressed.
 */
package app.ui;

import android.content.Context;
import android.widget.EditText;

import com.dormeno.app.R;
import app.anim.FileStorage;
import app.dialog.EntryItem;
import app.dialog.MultiActionClickListener;
import app.fs2.XFile;
import androidx.appcompat.app.AlertDialog;

public final class DialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final FileStorage storage;
    public final XFile file;
    public final EntryItem entry;

    public DialogAction(FileStorage fileStorage, EntryItem entryItem, XFile xFile) {
        super(0);
        // The two constructors differ only in argument order, so swapping the entry and file
        // arguments selects the other dialog.
        this.kind = 0;
        this.storage = fileStorage;
        this.entry = entryItem;
        this.file = xFile;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                FileStorage fileStorage = this.storage;
                Context context = (Context) fileStorage.context;
                EditText editText = new EditText(context);
                editText.setSingleLine();
                XFile xFile = this.file;
                editText.setText(xFile.getName());
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                builder.setTitle(2131625145);
                builder.setView(editText);
                builder.setNegativeButton(R.string.cancel, null);
                // The listener gets the EditText itself, not its current text, so it reads
                // whatever the user typed at the moment the button is pressed.
                builder.setPositiveButton(2131625144, new MultiActionClickListener(editText, fileStorage, this.entry, 15));
                AlertDialog dialog = builder.create();
                // The flag is true for files and false for directories, which lets the field
                // binding treat the two differently.
                UiHelpers.bindNameField(dialog, editText, !xFile.isDir);
                fileStorage.showDialog(dialog);
                return E2.k_2.a;
            }
            default: {
                FileStorage fileStorage = this.storage;
                Context context = (Context) fileStorage.context;
                XFile xFile = this.file;
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = AppHelpers.createConfirmDialog(context, u.g_2.c0(xFile.getName()));
                builder.setPositiveButton(R.string.archive, new MultiActionClickListener(fileStorage, xFile, this.entry, 17));
                // show() builds and displays the dialog before it reaches showDialog, whereas kind
                // 0 passes a created but not yet shown dialog.
                fileStorage.showDialog(builder.show());
                return E2.k_2.a;
            }
        }
    }

    public DialogAction(FileStorage fileStorage, XFile xFile, EntryItem entryItem) {
        super(0);
        this.kind = 1;
        this.storage = fileStorage;
        this.file = xFile;
        this.entry = entryItem;
    }
}
