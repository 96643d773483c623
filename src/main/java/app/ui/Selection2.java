/*
 * Immutable record of one selected HTML element together with the selector built for it and the
 * number of elements that selector matches. Equality checks all eight fields. The hash folds the
 * same fields in the same order with factor 31, so equal selections share a hash.
 */
package app.ui;

/**
 * Describes a selected HTML element and how many elements its selector
 * matches.
 */
public final class Selection2 {

    public final String tag;

    public final String elementId;

    public final String classes;

    public final String selector;

    /**
     * Count of elements the selector matches; it may differ from 1 when the selector is not
     * unique.
     */
    public final int matches;

    public final String html;

    public final boolean truncated;

    public final boolean hasParent;

    public Selection2(String tag, String elementId, String classes, String selector, int matches, String html, boolean truncated, boolean hasParent) {
        this.tag = tag;
        this.elementId = elementId;
        this.classes = classes;
        this.selector = selector;
        this.matches = matches;
        this.html = html;
        this.truncated = truncated;
        this.hasParent = hasParent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Selection2)) return false;
        Selection2 that = (Selection2) other;
        if (!T2.i.a(this.tag, that.tag)) return false;
        if (!T2.i.a(this.elementId, that.elementId)) return false;
        if (!T2.i.a(this.classes, that.classes)) return false;
        if (!T2.i.a(this.selector, that.selector)) return false;
        if (this.matches != that.matches) return false;
        if (!T2.i.a(this.html, that.html)) return false;
        if (this.truncated != that.truncated) return false;
        return this.hasParent == that.hasParent;
    }

    @Override
    public int hashCode() {
        // Every string field must be non-null here, because hashCode is called on each one
        // directly and a null would throw NullPointerException.
        int h = this.tag.hashCode();
        h = h * 31 + this.elementId.hashCode();
        h = h * 31 + this.classes.hashCode();
        h = h * 31 + this.selector.hashCode();
        h = h * 31 + Integer.hashCode(this.matches);
        h = h * 31 + this.html.hashCode();
        h = h * 31 + Boolean.hashCode(this.truncated);
        h = h * 31 + Boolean.hashCode(this.hasParent);
        return h;
    }

    @Override
    public String toString() {
        // The labels read "Selection" and "id" rather than the class and field names, so log text
        // will not match a search for Selection2 or elementId.
        return "Selection(tag=" + this.tag + ", id=" + this.elementId + ", classes=" + this.classes + ", selector=" + this.selector + ", matches=" + this.matches + ", html=" + this.html + ", truncated=" + this.truncated + ", hasParent=" + this.hasParent + ")";
    }
}
