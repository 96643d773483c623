/*
 * Immutable cue made of text and two integer bounds, start and end. The bounds are stored as
 * given, without any ordering check, and equality covers all three fields.
 */
package app.data;

import app.util.HashUtils;

public final class SubCue {

    public final int start;

    public final int end;

    public final String text;

    public SubCue(String text, int start, int end) {
        T2.i.e("text", text);
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubCue)) {
            return false;
        }
        SubCue subCue = (SubCue) obj;
        if (this.start != subCue.start) {
            return false;
        }
        if (this.end != subCue.end) {
            return false;
        }
        return T2.i.a(this.text, subCue.text);
    }

    public final int hashCode() {
        // Mixes start and end with multiplier 31 and then adds the text's hash, the same fields
        // that equals compares.
        return this.text.hashCode() + HashUtils.mixInt(this.end, Integer.hashCode(this.start) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SubCue(start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", text=");
        return S4.x_2.l(sb, this.text, ")");
    }
}
