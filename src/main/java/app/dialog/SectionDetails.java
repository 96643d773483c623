/*
 * Immutable value pairing a list of sections with an optional error message. equals, hashCode and
 * toString all use both fields, so two results with the same sections but different errors are not
 * equal.
 */
package app.dialog;

import java.util.List;

public final class SectionDetails {

    public final List sections;
    public final String error;

    public SectionDetails(String error, List sections) {
        T2.i.e("sections", sections);
        this.sections = sections;
        this.error = error;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SectionDetails)) {
            return false;
        }
        SectionDetails sectionDetails = (SectionDetails) obj;
        return T2.i.a(this.sections, sectionDetails.sections) && T2.i.a(this.error, sectionDetails.error);
    }

    public final int hashCode() {
        // The sections hash is multiplied by 31, and a null error adds 0, which keeps the hash
        // consistent with equals.
        int sectionsHash = this.sections.hashCode() * 31;
        String error = this.error;
        return sectionsHash + (error == null ? 0 : error.hashCode());
    }

    public final String toString() {
        // The text reads Details(sections=..., error=...), and a missing error prints as null.
        StringBuilder sb = new StringBuilder("Details(sections=");
        sb.append(this.sections);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(")");
        return sb.toString();
    }
}
