/*
 * Immutable tab pairing a title with an optional section number, with value equality, hashing and
 * toString over both fields.
 */
package app.dialog;

public final class Tab {
    public final Integer section;
    public final String title;

    public Tab(String str, Integer num) {
        T2.i.e("title", str);
        this.title = str;
        this.section = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tab)) {
            return false;
        }
        Tab tab = (Tab) obj;
        if (!T2.i.a(this.title, tab.title)) {
            return false;
        }
        if (!T2.i.a(this.section, tab.section)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is title*31 plus the section's hash, or plus 0 when section is null, so tabs
        // with the same title and no section hash alike.
        int iHashCode = this.title.hashCode() * 31;
        Integer num = this.section;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "Tab(title=" + this.title + ", section=" + this.section + ")";
    }
}
