/*
 * Immutable value for one settings row: a title, child rows, an optional destination, a subtitle
 * and two flags, compared by all six fields.
 */
package app.dialog;

import app.util.HashUtils;

import T2.Intrinsics;

import java.util.List;

public final class SettingsEntry {
    public final boolean enabled;
    public final boolean exported;
    public final String title;
    public final String subtitle;
    public final List rows;
    public final Destination action;

    /**
     * The int is a mask of omitted arguments: bit 2 gives an empty row list, 4 a null action, 8 a
     * null subtitle, 16 enabled true and 32 exported false, so 6 replaces rows and action and
     * keeps the rest as passed.
     */
    public SettingsEntry(String str, List list, Destination action, String str2, boolean z, boolean z2, int i) {
        this.title = str;
        this.rows = (i & 2) != 0 ? kotlin.collections.EmptyList.INSTANCE : list;
        this.action = (i & 4) != 0 ? null : action;
        this.subtitle = (i & 8) != 0 ? null : str2;
        this.enabled = (i & 16) != 0 ? true : z;
        this.exported = (i & 32) != 0 ? false : z2;
    }

    /**
     * A disabled entry is not actionable even when it has a destination.
     */
    public final boolean isActionable() {
        return this.enabled && this.action != null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SettingsEntry)) return false;
        SettingsEntry that = (SettingsEntry) other;
        return Intrinsics.a(this.title, that.title)
            && Intrinsics.a(this.rows, that.rows)
            && Intrinsics.a(this.action, that.action)
            && Intrinsics.a(this.subtitle, that.subtitle)
            && this.enabled == that.enabled
            && this.exported == that.exported;
    }

    @Override
    public final int hashCode() {
        // title and rows must be non-null here or hashCode throws NullPointerException; the other
        // fields are folded in with factor 31, a null action or subtitle adding 0.
        int hash = this.title.hashCode() * 31;
        int rowsHash = this.rows.hashCode();
        int hash2 = (rowsHash + hash) * 31;
        Destination destination = this.action;
        int actionHash = destination == null ? 0 : destination.hashCode();
        int hash3 = (actionHash + hash2) * 31;
        String str = this.subtitle;
        int hash4 = (hash3 + (str == null ? 0 : str.hashCode())) * 31;
        return Boolean.hashCode(this.exported) + HashUtils.combineBoolean(hash4, 31, this.enabled);
    }

    @Override
    public final String toString() {
        return "Entry(title=" + this.title + ", rows=" + this.rows + ", action=" + this.action +
            ", subtitle=" + this.subtitle + ", enabled=" + this.enabled + ", exported=" + this.exported + ")";
    }
}
