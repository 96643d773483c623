package app.dialog;

import java.util.Objects;

/**
 * A saved bookmark (favorite) of a location, stored as JSON with the keys of its fields. kind says
 * where it points: "local" (path is a local path), "conn" (path on the saved connection labelled
 * connLabel), the SAF kind (pathName is the tree's name) and "ixdetec" (a backup repository:
 * repoPath on the connection labelled repoConnLabel, path the snapshot). customLabel, when not
 * empty, is the name the user gave it. Fields left out are "".
 */
public final class BackupConfig {
    public final String label;
    public final String kind;
    public final String path;
    public final String pathName;
    public final String connLabel;
    public final String repoPath;
    public final String repoConnLabel;
    public final String customLabel;

    public BackupConfig(String label, String kind, String path, String pathName, String connLabel, String repoPath, String repoConnLabel, String customLabel) {
        Objects.requireNonNull(label, "label");
        Objects.requireNonNull(kind, "kind");
        Objects.requireNonNull(path, "path");
        this.label = label;
        this.kind = kind;
        this.path = path;
        this.pathName = pathName != null ? pathName : "";
        this.connLabel = connLabel != null ? connLabel : "";
        this.repoPath = repoPath != null ? repoPath : "";
        this.repoConnLabel = repoConnLabel != null ? repoConnLabel : "";
        this.customLabel = customLabel != null ? customLabel : "";
    }

    /** Form with defaults: a null field is "" (mask marks the defaulted fields from pathName on). */
    public BackupConfig(String label, String kind, String path, String pathName, String connLabel, String repoPath, String repoConnLabel, String customLabel, int mask) {
        this(label, kind, path, pathName, connLabel, repoPath, repoConnLabel, customLabel);
    }

    /** Form with defaults without customLabel (""). */
    public BackupConfig(String label, String kind, String path, String pathName, String connLabel, String repoPath, String repoConnLabel, int mask) {
        this(label, kind, path, pathName, connLabel, repoPath, repoConnLabel, null);
    }

    /**
     * The stable id of the bookmark (its tree key is "fav:" + id): eight hex digits of the hash of
     * kind, connection labels and paths, so renaming the label keeps the id.
     */
    public final String getId() {
        return Integer.toHexString(Objects.hash(this.kind, this.connLabel, this.repoConnLabel, this.repoPath, this.pathName, this.path));
    }

    /** Same as {@link #getId()}. */
    public final String getKey() {
        return getId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackupConfig)) {
            return false;
        }
        BackupConfig other = (BackupConfig) obj;
        return this.label.equals(other.label) && this.kind.equals(other.kind) && this.path.equals(other.path) && this.pathName.equals(other.pathName) && this.connLabel.equals(other.connLabel) && this.repoPath.equals(other.repoPath) && this.repoConnLabel.equals(other.repoConnLabel) && this.customLabel.equals(other.customLabel);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.label, this.kind, this.path, this.pathName, this.connLabel, this.repoPath, this.repoConnLabel, this.customLabel);
    }

    @Override
    public final String toString() {
        return "BackupConfig(label=" + this.label + ", kind=" + this.kind + ", path=" + this.path + ", pathName=" + this.pathName + ", connLabel=" + this.connLabel + ", repoPath=" + this.repoPath + ", repoConnLabel=" + this.repoConnLabel + ", customLabel=" + this.customLabel + ")";
    }
}
