/*
 * A lyric line: a time in milliseconds paired with a non-null list of texts. It has value equality
 * over both fields.
 */
package app.media;

import java.util.List;

public final class LyricLine {
    public final long timeMs;
    public final List texts;

    public LyricLine(long j, List list) {
        l2.h_2.e("texts", list);
        this.timeMs = j;
        this.texts = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LyricLine)) {
            return false;
        }
        LyricLine obj2 = (LyricLine) obj;
        if (this.timeMs != obj2.timeMs) {
            return false;
        }
        // Lines are equal only when the times match and the text lists are equal element by
        // element.
        return l2.h_2.a(texts, obj2.texts);
    }

    @Override
    public final int hashCode() {
        // Uses 31 times the time's hash plus the list's hash, which is consistent with equals.
        return this.texts.hashCode() + Long.hashCode(this.timeMs) * 31;
    }

    @Override
    public final String toString() {
        return "LyricLine(timeMs=" + timeMs + ", texts=" + texts + ")";
    }
}
