/*
 * An immutable value tying a memo to a string key and the time it was last updated, compared and
 * hashed over all three fields.
 */
package app.dialog;

import app.util.HashUtils;

import T2.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A keyed memo with the time it was last updated. */
public final class MemoEntry {
    @NotNull public final String key;
    public final MediaMemo memo;
    public final long updatedAt;

    public MemoEntry(@NotNull String key, MediaMemo memo, long updatedAt) {
        // The key must be non-null, while the memo may be null.
        Intrinsics.checkNotNullParameter("key", key);
        this.key = key;
        this.memo = memo;
        this.updatedAt = updatedAt;
    }

    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoEntry)) {
            return false;
        }
        MemoEntry memoEntry = (MemoEntry) obj;
        return Intrinsics.areEqual(this.key, memoEntry.key) && Intrinsics.areEqual(this.memo, memoEntry.memo) && this.updatedAt == memoEntry.updatedAt;
    }

    public final int hashCode() {
        // The key's hash is multiplied by 31 twice, the memo's once with null counting as 0, and
        // the timestamp's hash is added last, so a changed updatedAt alone makes entries unequal.
        return Long.hashCode(this.updatedAt) + (((this.memo == null ? 0 : this.memo.hashCode()) + (this.key.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(key=");
        sb.append(this.key);
        sb.append(", memo=");
        sb.append(this.memo);
        sb.append(", updatedAt=");
        return HashUtils.append(sb, this.updatedAt, ")");
    }
}
