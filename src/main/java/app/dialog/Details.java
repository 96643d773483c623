/*
 * Holds a sections list and an optional error message, compared by value: two instances are equal
 * when both lists and both errors match, and two null errors count as equal.
 */
package app.dialog;

import java.util.List;

public final class Details {
    public final String error;
    public final List sections;

    public Details(String str, List list) {
        T2.i.e("sections", list);
        this.sections = list;
        this.error = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Details)) {
            return false;
        }
        Details details = (Details) obj;
        if (!T2.i.a(this.sections, details.sections)) {
            return false;
        }
        return T2.i.a(this.error, details.error);
    }

    public final int hashCode() {
        // A null error adds 0, so sections hashing to 3 with no error give 93.
        int hashCode = this.sections.hashCode() * 31;
        String str = this.error;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "Details(sections=" + this.sections + ", error=" + this.error + ")";
    }
}
