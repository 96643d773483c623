package app.dialog;

import app.fs2.XFile;

/** Label shown for a location opened outside the tree (its root row). */
public final class PathLabels {
    private PathLabels() {
    }

    /** The file's display name, else its name, else its path ("/" for the root). */
    public static String forFile(XFile file) {
        String displayName = file.displayName;
        if (displayName != null && displayName.length() != 0) {
            return displayName;
        }
        String name = file.getName();
        if (name != null && name.length() != 0) {
            return name;
        }
        return file.path.length() == 0 ? "/" : file.path;
    }
}
