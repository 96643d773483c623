package app.ui;

import android.content.DialogInterface;

import app.fs2.XFile;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The paste dialog's confirm button: copies (or, with the move box checked and every file
 * movable, moves) files into destination, handing over the size counted meanwhile.
 */
public final class PasteConfirmListener implements DialogInterface.OnClickListener {
    public final BrowserFragment fragment;
    public final List files;
    public final XFile destination;
    public final boolean allMovable;
    public final PasteDialogViews views;
    public final Ref.ObjectRef sizeInfo;

    public PasteConfirmListener(BrowserFragment fragment, List files, XFile destination, boolean allMovable,
            PasteDialogViews views, Ref.ObjectRef sizeInfo) {
        this.fragment = fragment;
        this.files = files;
        this.destination = destination;
        this.allMovable = allMovable;
        this.views = views;
        this.sizeInfo = sizeInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean move = this.allMovable && this.views.moveBox.isChecked();
        // Bits 5-9: renames, rename, newName, renameDir and keepOriginal keep their defaults.
        BrowserFragment.startOperation(this.fragment, this.files, this.destination, move,
                (app.xfile.TransferPlan) this.sizeInfo.element, null, false, null, null, false, 992);
    }
}
