package app.dialog;

import app.ui.CompareOptions;

import java.util.Objects;

/**
 * One entry of the saved compare list: a name, the two bookmarked sides and the compare options
 * (null: the defaults).
 */
public final class ServerConfig {
    public final String name;
    public final BackupConfig left;
    public final BackupConfig right;
    public final CompareOptions diffOptions;

    public ServerConfig(String name, BackupConfig left, BackupConfig right, CompareOptions diffOptions) {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(left, "left");
        Objects.requireNonNull(right, "right");
        this.name = name;
        this.left = left;
        this.right = right;
        this.diffOptions = diffOptions;
    }

    /**
     * Copy with a new name and options; a set bit of mask keeps the field of config instead (bit 0
     * name, 1 left, 2 right, 3 diffOptions; the sides are always kept).
     */
    public static ServerConfig copy(ServerConfig config, String name, CompareOptions diffOptions, int mask) {
        return new ServerConfig((mask & 1) != 0 ? config.name : name, config.left, config.right, (mask & 8) != 0 ? config.diffOptions : diffOptions);
    }

    /** The id of the pair, from the ids of both sides, so renaming keeps it. */
    public final String getId() {
        return this.left.getId() + "-" + this.right.getId();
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
        if (!(obj instanceof ServerConfig)) {
            return false;
        }
        ServerConfig other = (ServerConfig) obj;
        return this.name.equals(other.name) && this.left.equals(other.left) && this.right.equals(other.right) && Objects.equals(this.diffOptions, other.diffOptions);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.left, this.right, this.diffOptions);
    }

    @Override
    public final String toString() {
        return "ServerConfig(name=" + this.name + ", left=" + this.left + ", right=" + this.right + ", diffOptions=" + this.diffOptions + ")";
    }
}
