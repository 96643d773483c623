package app.storage;

import android.net.Uri;
import android.provider.DocumentsContract;

import app.fs2.XFile;

/** Tests on the roots the pane lists. */
public final class RootUtils {
    private RootUtils() {
    }

    /**
     * Whether file is the top of a granted SAF tree (a "saf" root of the pane, whose path is the
     * tree's own document URI): its menu can release the grant (FileActionClickListener kind 3).
     * A path that is no tree document URI is no special root.
     */
    public static boolean isSpecialRoot(XFile file) {
        if (!"saf".equals(file.scheme)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(file.path);
            return DocumentsContract.getDocumentId(uri).equals(DocumentsContract.getTreeDocumentId(uri));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
