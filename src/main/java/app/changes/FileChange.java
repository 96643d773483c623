/*
 * Pairs a changed path with its ChangeType, compared and hashed by both fields.
 */
package app.changes;

/**
 * One changed path from a status listing ("M\tsrc/file" gives path "src/file", MODIFIED).
 */
public final class FileChange {
    public final String path;
    public final ChangeType type;

    public FileChange(String path, ChangeType type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileChange)) {
            return false;
        }
        FileChange change = (FileChange) other;
        // Equal only when both path and type match; path must be non-null, since equals is called
        // on it.
        return path.equals(change.path) && type == change.type;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields as equals, so equal changes hash alike.
        return path.hashCode() * 31 + type.hashCode();
    }

    @Override
    public final String toString() {
        return "FileChange(path=" + path + ", type=" + type + ")";
    }
}
