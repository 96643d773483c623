/*
 * Holds two lists, the entries and the damaged items, in final fields; equality, hash and text are
 * all derived from both lists.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.List;

public final class LibrarySnapshot {
    public final List entries;
    public final ArrayList damaged;

    public LibrarySnapshot(List entries, ArrayList damaged) {
        this.entries = entries;
        this.damaged = damaged;
    }

    public final List getEntries() {
        return entries;
    }

    public final ArrayList getDamaged() {
        return damaged;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibrarySnapshot)) {
            return false;
        }
        LibrarySnapshot librarySnapshot = (LibrarySnapshot) obj;
        return this.entries.equals(librarySnapshot.entries) && this.damaged.equals(librarySnapshot.damaged);
    }

    public final int hashCode() {
        // Computes entries.hashCode() * 31 plus damaged.hashCode(), so both lists must be
        // non-null; lists with equal contents give equal hashes.
        return this.damaged.hashCode() + (this.entries.hashCode() * 31);
    }

    public final String toString() {
        return "Snapshot(entries=" + this.entries + ", damaged=" + this.damaged + ")";
    }
}
