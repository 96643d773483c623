/*
 * Holds one timed lyric entry: a time in milliseconds and a list of texts, which must be non-null
 * because hashCode calls it directly. Equality and hashing use both fields, with the hash computed
 * as texts.hashCode() + 31 * Long.hashCode(timeMs).
 */
package app.ui;

import java.util.List;

public final class LyricLine {
    public final long timeMs;
    public final List texts;

    public LyricLine(long timeMs, List texts) {
        T2.i.e("texts", texts);
        this.timeMs = timeMs;
        this.texts = texts;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof LyricLine) {
            LyricLine item = (LyricLine) other;
            if (this.timeMs != item.timeMs) {
                return false;
            }
            return T2.i.a(this.texts, item.texts);
        }
        return false;
    }

    public final int hashCode() {
        return this.texts.hashCode() + (Long.hashCode(this.timeMs) * 31);
    }

    public final String toString() {
        return "LyricLine(timeMs=" + this.timeMs + ", texts=" + this.texts + ")";
    }
}
