/*
 * Immutable value of a text with int start and end, compared, hashed and printed over all three
 * fields.
 */
package app.ui;

import app.util.HashUtils;

public final class SubCue {

    public final int start;

    public final int end;

    public final String text;

    /**
     * Parameters come as (text, start, end), not in field order; only text passes through T2.i.e.
     */
    public SubCue(String str, int i, int i2) {
        T2.i.e("text", str);
        this.start = i;
        this.end = i2;
        this.text = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubCue)) {
            return false;
        }
        SubCue subCue = (SubCue) obj;
        // Equal text with a different start or end makes cues unequal.
        return this.start == subCue.start && this.end == subCue.end && T2.i.a(this.text, subCue.text);
    }

    public final int hashCode() {
        return this.text.hashCode() + HashUtils.mixInt(this.end, Integer.hashCode(this.start) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SubCue(start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", text=");
        return HashUtils.append(sb, this.text, ")");
    }
}
