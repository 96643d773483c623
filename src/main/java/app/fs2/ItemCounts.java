package app.fs2;

/**
 * Entry counts of one folder: folders and files, each also counted without the hidden ones (names
 * starting with '.').
 */
public final class ItemCounts {
    public final int directories;
    public final int files;
    public final int visibleDirectories;
    public final int visibleFiles;

    public ItemCounts(int directories, int files, int visibleDirectories, int visibleFiles) {
        this.directories = directories;
        this.files = files;
        this.visibleDirectories = visibleDirectories;
        this.visibleFiles = visibleFiles;
    }
}
