/*
 * Immutable value pairing a TrashEntry with a relative path string, with component accessors and
 * with equality, hashing and toString over both fields, so two items built from the same entry and
 * path match as set members or map keys.
 */
package app.dialog;

public final class EntryItem {
    public final TrashEntry entry;
    public final String relative;

    public EntryItem(TrashEntry entry, String str) {
        T2.i.e("relative", str);
        this.entry = entry;
        this.relative = str;
    }

    /** The trash entry. */
    public final TrashEntry component1() {
        return entry;
    }

    /** The path relative to the entry ("" for the entry itself). */
    public final String component2() {
        return relative;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntryItem)) {
            return false;
        }
        EntryItem entryItem = (EntryItem) obj;
        if (!T2.i.a(this.entry, entryItem.entry)) {
            return false;
        }
        if (!T2.i.a(this.relative, entryItem.relative)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is entry*31 + relative, built from the same two fields equals compares, so equal
        // items always hash alike.
        return this.relative.hashCode() + (this.entry.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Item(entry=" + this.entry + ", relative=" + this.relative + ")";
    }
}
