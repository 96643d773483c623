/*
 * Holds one immutable record of a playback mark: identifying key, name, position, duration, update
 * time, path, an optional connection label and two flags. Equality, hashing and toString all cover
 * the same nine fields, in constructor order. copy$default rebuilds a mark with durMs, updatedAt,
 * hidden or pendingNext replaced according to a bitmask.
 */
package app.dialog;

import lang.Checks;
import app.util.HashUtils;

public final class PlaybackMark {
    public final String key;
    public final String name;
    public final long posMs;
    public final long durMs;
    public final long updatedAt;
    public final String path;
    /**
     * The only reference field the constructor leaves unchecked, so it may be null; equals and
     * hashCode go through helpers for it.
     */
    public final String connLabel;
    public final boolean hidden;
    public final boolean pendingNext;

    public PlaybackMark(String key, String name, long posMs, long durMs, long updatedAt, String path, String connLabel, boolean hidden, boolean pendingNext) {
        Checks.requireNotNullParam("key", key);
        Checks.requireNotNullParam("name", name);
        Checks.requireNotNullParam("path", path);
        this.key = key;
        this.name = name;
        this.posMs = posMs;
        this.durMs = durMs;
        this.updatedAt = updatedAt;
        this.path = path;
        this.connLabel = connLabel;
        this.hidden = hidden;
        this.pendingNext = pendingNext;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal without comparing fields.
        if (this != obj) {
            if (!(obj instanceof PlaybackMark)) {
                return false;
            }
            PlaybackMark playbackMark = (PlaybackMark) obj;
            // All nine fields must match, so two marks differing only in updatedAt are unequal.
            return Checks.equal(this.key, playbackMark.key) && Checks.equal(this.name, playbackMark.name) && this.posMs == playbackMark.posMs && this.durMs == playbackMark.durMs && this.updatedAt == playbackMark.updatedAt && Checks.equal(this.path, playbackMark.path) && Checks.equal(this.connLabel, playbackMark.connLabel) && this.hidden == playbackMark.hidden && this.pendingNext == playbackMark.pendingNext;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The key's hash, times 31, seeds a chain in which HashUtils folds in each later field
        // with factor 31, in the same order as equals.
        int keyHash = this.key.hashCode() * 31;
        int timesHash = HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.combineHash(this.name, keyHash, 31), 31, this.posMs), 31, this.durMs), 31, this.updatedAt);
        int pathHash = HashUtils.combineHash(this.path, timesHash, 31);
        int flagsHash = HashUtils.combineBoolean(HashUtils.combineHash(this.connLabel, pathHash, 31), 31, this.hidden);
        // pendingNext is added last with no further multiply.
        return Boolean.hashCode(this.pendingNext) + flagsHash;
    }

    @Override
    public final String toString() {
        return HashUtils.append(new StringBuilder("PlaybackMark(key=").append(this.key).append(", name=").append(this.name).append(", posMs=")
                .append(this.posMs).append(", durMs=").append(this.durMs).append(", updatedAt=").append(this.updatedAt).append(", path=").append(this.path)
                .append(", connLabel=").append(this.connLabel).append(", hidden=").append(this.hidden).append(", pendingNext="), this.pendingNext, ")");
    }

    /**
     * A set mask bit keeps the original field, and a clear bit takes the argument: 8 is durMs, 16
     * updatedAt, 128 hidden. With 256 clear, pendingNext becomes true. For example, mask 152
     * (8|16|128) keeps everything but forces pendingNext to true. Key, name, posMs, path and
     * connLabel are always copied unchanged.
     */
    public static PlaybackMark copy$default(PlaybackMark playbackMark, long durMs, long updatedAt, boolean hidden, int mask) {
        String key = playbackMark.key;
        String name = playbackMark.name;
        long posMs = playbackMark.posMs;
        long durMs2 = (mask & 8) != 0 ? playbackMark.durMs : durMs;
        long updatedAt2 = (mask & 16) != 0 ? playbackMark.updatedAt : updatedAt;
        String path2 = playbackMark.path;
        String connLabel = playbackMark.connLabel;
        boolean hidden2 = (mask & 128) != 0 ? playbackMark.hidden : hidden;
        boolean pendingNext2 = (mask & 256) != 0 ? playbackMark.pendingNext : true;
        playbackMark.getClass();
        Checks.requireNotNullParam("key", key);
        Checks.requireNotNullParam("name", name);
        Checks.requireNotNullParam("path", path2);
        return new PlaybackMark(key, name, posMs, durMs2, updatedAt2, path2, connLabel, hidden2, pendingNext2);
    }
}
