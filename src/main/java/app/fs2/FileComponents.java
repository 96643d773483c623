/*
 * Pairs a file with a list of components as one value, compared and hashed by both fields.
 */
package app.fs2;

import java.util.ArrayList;

/**
 * A file together with its list of components.
 */
public final class FileComponents {

    public final XFile file;
    public final ArrayList components;

    public FileComponents(XFile file, ArrayList components) {
        this.file = file;
        this.components = components;
    }

    public String toString() {
        return "Entry(file=" + file + ", components=" + components + ")";
    }

    public int hashCode() {
        // The hash is the file's hash times 31 plus the list's hash. The list's hash follows its
        // contents, so changing the list after this is stored in a hashed collection changes its
        // hash.
        int result = file.hashCode();
        result = result * 31 + components.hashCode();
        return result;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FileComponents))
            return false;
        final FileComponents o = (FileComponents) other;
        return file.equals(o.file) && components.equals(o.components);
    }
}
