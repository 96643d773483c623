/*
 * Value object for one subtitle cue: the text together with its start and end positions. Equality,
 * hashing and the string form all use all three fields.
 */
package app.media;

import app.keys.CodeHelpers;
import app.tasks.DialogHelper;

public final class SubtitleCue {
    public final int start;
    public final int end;
    public final String text;

    public SubtitleCue(String text, int start, int end) {
        l2.h_2.e("text", text);
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubtitleCue)) return false;
        SubtitleCue other = (SubtitleCue) o;
        if (this.start != other.start) return false;
        if (this.end != other.end) return false;
        if (!l2.h_2.a(this.text, other.text)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash follows the usual multiply-by-31 pattern over start, then end, then the text's
        // hash.
        int result = Integer.hashCode(this.start) * 31;
        int i = DialogHelper.hashStep(this.end, result, 31);
        return this.text.hashCode() + i;
    }

    @Override
    public final String toString() {
        // The string begins with "SubCue(" rather than the class name.
        StringBuilder sb = new StringBuilder("SubCue(start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", text=");
        return CodeHelpers.appendAndFinish(sb, this.text, ")");
    }
}
