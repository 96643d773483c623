/*
 * Immutable snapshot of a saved playback point for one item: a key, a display name, a position, a
 * duration and an update stamp. Equality and hashing use all five fields.
 */
package app.dialogs;

import java.util.Objects;

/** Saved playback position of an item, with its duration and update time. */
public final class PlaybackMark {
    /**
     * Must be non-null, as must name, because hashCode calls their hashCode directly while equals
     * accepts nulls.
     */
    public final String key;
    public final String name;
    public final long positionMs;
    public final long durationMs;
    public final long updatedAt;

    public PlaybackMark(String key, String name, long positionMs, long durationMs, long updatedAt) {
        this.key = key; this.name = name; this.positionMs = positionMs;
        this.durationMs = durationMs; this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaybackMark)) return false;
        PlaybackMark other = (PlaybackMark) o;
        // Two marks for the same key with different positions or stamps are unequal, so this
        // compares whole snapshots, not item identity.
        return Objects.equals(key, other.key)
                && Objects.equals(name, other.name)
                && positionMs == other.positionMs
                && durationMs == other.durationMs
                && updatedAt == other.updatedAt;
    }

    @Override
    public final int hashCode() {
        int result = key.hashCode();
        result = result * 31 + name.hashCode();
        result = result * 31 + Long.hashCode(positionMs);
        result = result * 31 + Long.hashCode(durationMs);
        return result * 31 + Long.hashCode(updatedAt);
    }

    @Override
    public final String toString() {
        return "PlaybackMark(key=" + key + ", name=" + name + ", posMs=" + positionMs
                + ", durMs=" + durationMs + ", updatedAt=" + updatedAt + ")";
    }
}
