/*
 * Immutable value for a titled list section holding its rows, its app groups and a loading flag,
 * with equality, hashing and toString over all four fields. withLoading builds a copy that changes
 * only the flag, and the masked constructor fills in defaults from bit flags.
 */
package app.dialog;

import java.util.List;

public final class Section {
    public final List appGroups;
    public final boolean loading;
    public final List rows;
    public final String title;

    public Section(String str, List list, List list2, boolean z3) {
        T2.i.e("rows", list);
        T2.i.e("appGroups", list2);
        this.title = str;
        this.rows = list;
        this.appGroups = list2;
        this.loading = z3;
    }

    /**
     * The new section takes the same row and group list references, not copies, so changes made to
     * those lists show in both sections.
     */
    public static Section withLoading(Section section, boolean z3) {
        String str = section.title;
        List list = section.rows;
        List list2 = section.appGroups;
        T2.i.e("title", str);
        T2.i.e("rows", list);
        T2.i.e("appGroups", list2);
        return new Section(str, list, list2, z3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Section)) {
            return false;
        }
        Section section = (Section) obj;
        if (!T2.i.a(this.title, section.title)) {
            return false;
        }
        if (!T2.i.a(this.rows, section.rows)) {
            return false;
        }
        if (!T2.i.a(this.appGroups, section.appGroups)) {
            return false;
        }
        return this.loading == section.loading;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.loading) + ((this.appGroups.hashCode() + ((this.rows.hashCode() + (this.title.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Section(title=" + this.title + ", rows=" + this.rows + ", appGroups=" + this.appGroups + ", loading=" + this.loading + ")";
    }

    // Bit 4 of the mask selects an empty group list, bit 8 clears the loading flag
    public Section(String str, List list, List list2, int i3) {
        // Example: a mask of 12 gives an empty group list and loading false; a mask of 0 keeps
        // list2 and sets loading true; bits other than 4 and 8 are ignored.
        this(str, list, (i3 & 4) != 0 ? kotlin.collections.EmptyList.INSTANCE : list2, (i3 & 8) == 0);
    }
}
