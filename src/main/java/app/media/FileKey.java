/*
 * Groups a FileRoot, an XFile and a string key into one immutable value; there is no equals or
 * hashCode, so instances compare by identity.
 */
package app.media;

import app.xfile.FileRoot;
import app.fs2.XFile;

public final class FileKey {
    public final String key;
    public final XFile file;
    public final FileRoot root;

    public FileKey(FileRoot fileRoot, XFile xFile, String str) {
        this.root = fileRoot;
        this.file = xFile;
        this.key = str;
    }
}
