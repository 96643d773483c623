/*
 * Holds one history item as a kind, a path and a connection label, with equality and hashing over
 * those same three fields so two entries with equal fields are interchangeable as map keys or set
 * members. toKey gives a single delimited string form of the entry.
 */
package app.dialogs;

import app.keys.CodeHelpers;

public final class HistoryEntry {
    public final String kind;
    public final String path;
    public final String connLabel;

    public HistoryEntry(String kind, String path, String connLabel) {
        l2.h_2.e("path", path);
        l2.h_2.e("connLabel", connLabel);
        this.kind = kind;
        this.path = path;
        this.connLabel = connLabel;
    }

    /**
     * Joins kind, connection label and path with '|' in that order, which differs from the
     * constructor's order. For example kind "sftp", label "home" and path "/a" give
     * "sftp|home|/a". A null kind appears as the text "null".
     */
    public final String toKey() {
        return this.kind + "|" + this.connLabel + "|" + this.path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HistoryEntry)) {
            return false;
        } else {
            HistoryEntry entry = (HistoryEntry)other;
            if (!l2.h_2.a(this.kind, entry.kind)) {
                return false;
            } else if (!l2.h_2.a(this.path, entry.path)) {
                return false;
            } else if (!l2.h_2.a(this.connLabel, entry.connLabel)) {
                return false;
            }  else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Only kind is allowed to be null here and then contributes 0; path and connLabel are
        // dereferenced directly. For example a null kind with path hash p and label hash c gives
        // p*31 + c.
        int k = this.kind == null ? 0 : this.kind.hashCode();
        k = k * 31 + this.path.hashCode();
        k = k * 31 + this.connLabel.hashCode();
        return k;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HistoryEntry(kind=").append(this.kind).append(", path=").append(this.path).append(", connLabel=");
        return CodeHelpers.appendTwoStrings(builder, this.connLabel, ")");
    }
}
