package app.dialog;

/**
 * One entry of a {@link FileProvider}: its name, whether it is a directory, its size in bytes and
 * its modification time (FileStore gives whole seconds).
 */
public final class FileEntry {
    public final String name;
    public final boolean isDir;
    public final long size;
    public final long lastModified;

    public FileEntry(String name, boolean isDir, long size, long lastModified) {
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "FileEntry(name=" + name + ", isDir=" + isDir + ", size=" + size + ", lastModified=" + lastModified + ")";
    }
}
