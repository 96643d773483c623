/*
 * Records one trashed item: the volume it belongs to, the directory holding it, an original string
 * and a deletion time. Equality and hashing use all four.
 */
package app.dialog;

import java.io.File;

public final class TrashEntry {
    /**
     * Part of equality, so entries that differ only in deletedAt are unequal.
     */
    public final long deletedAt;
    public final File directory;
    /**
     * May be null; hashCode counts a null original as 0.
     */
    public final String original;
    public final File volume;

    public TrashEntry(File volume, File directory, String original, long deletedAt) {
        T2.i.e("volume", volume);
        this.volume = volume;
        this.directory = directory;
        this.original = original;
        this.deletedAt = deletedAt;
    }

    public final long getDeletedAt() {
        return deletedAt;
    }

    public final File getDirectory() {
        return directory;
    }

    public final String getOriginal() {
        return original;
    }

    public final File getVolume() {
        return volume;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrashEntry)) {
            return false;
        }
        TrashEntry trashEntry = (TrashEntry) obj;
        return T2.i.a(this.volume, trashEntry.volume) && T2.i.a(this.directory, trashEntry.directory) && T2.i.a(this.original, trashEntry.original) && this.deletedAt == trashEntry.deletedAt;
    }

    public final int hashCode() {
        // Dereferences directory and volume, so hashing needs both to be non-null, unlike
        // original.
        int hashCode = (this.directory.hashCode() + (this.volume.hashCode() * 31)) * 31;
        String str = this.original;
        return Long.hashCode(this.deletedAt) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        return "Entry(volume=" + this.volume + ", directory=" + this.directory + ", original=" + this.original + ", deletedAt=" + this.deletedAt + ")";
    }
}
