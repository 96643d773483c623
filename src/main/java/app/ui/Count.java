/*
 * Immutable pair of directory and file counts whose equality and hash both use the two numbers, so
 * equal counts hash alike.
 */
package app.ui;

/** Number of directories and files. */
public final class Count {

    public final int directories;

    public final int files;

    public Count(int directories, int files) {
        this.directories = directories;
        this.files = files;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Count)) return false;
        Count that = (Count) other;
        if (this.directories != that.directories) return false;
        return this.files == that.files;
    }

    @Override
    public int hashCode() {
        int h = Integer.hashCode(this.directories);
        // For example, Count(2, 3) hashes to 2 * 31 + 3 = 65.
        h = h * 31 + Integer.hashCode(this.files);
        return h;
    }

    @Override
    public String toString() {
        return "Count(directories=" + this.directories + ", files=" + this.files + ")";
    }
}
