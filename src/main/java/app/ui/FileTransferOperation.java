/*
 * Holds the settings of one transfer as final fields, set once in the constructor, and getEntries
 * hands the item list to TransferRoute callers.
 */
package app.ui;

import app.fs2.XFile;

import java.util.List;
import java.util.Map;

public final class FileTransferOperation extends TransferRoute {
    public final List items;
    public final XFile dest;
    public final boolean overwrite;

    public final boolean copyMode;
    public final Map targetPaths;
    public final String newName;
    public final  XFile sourceDir;
    public final boolean keepOriginal;


    public FileTransferOperation(List items
            , XFile dest
            ,  boolean overwrite, boolean copyMode
            , Map targetPaths, String newName,
            XFile sourceDir, boolean keepOriginal) {
        super();
        this.items = items;
        this.dest = dest;
        this.overwrite = overwrite;
        this.copyMode = copyMode;
        this.targetPaths = targetPaths;
        this.newName = newName;
        this.sourceDir = sourceDir;
        this.keepOriginal = keepOriginal;
    }

     @Override
     public final List getEntries() {
        // Returns the constructor's list itself, not a copy, so later changes by its owner are
        // visible here.
        return this.items;
     }

}
