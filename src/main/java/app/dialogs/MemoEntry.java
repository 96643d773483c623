/*
 * Value record that pairs a key with an optional MediaMemo and an update time. Equality and
 * hashing cover all three fields.
 */
package app.dialogs;

public final class MemoEntry {
    public final String key;
    public final MediaMemo memo;
    public final long updatedAt;

    /**
     * The key must be non-null; a null memo hashes as 0.
     */
    public MemoEntry(String str, MediaMemo mediaMemo, long j) {
        l2.h_2.e("key", str);
        this.key = str;
        this.memo = mediaMemo;
        this.updatedAt = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoEntry)) {
            return false;
        }
        MemoEntry memoEntry = (MemoEntry) obj;
        // updatedAt is part of equality, so entries with the same key and memo but different times
        // are not equal.
        return l2.h_2.a(this.key, memoEntry.key) && l2.h_2.a(this.memo, memoEntry.memo) && this.updatedAt == memoEntry.updatedAt;
    }

    public final int hashCode() {
        // The hash is (key·31 + memo)·31 + updatedAt, the same scheme MediaMemo uses.
        int iHashCode = ((this.memo == null ? 0 : this.memo.hashCode()) + (this.key.hashCode() * 31)) * 31;
        return Long.hashCode(this.updatedAt) + iHashCode;
    }

    public final String toString() {
        // The text names the class Entry rather than MemoEntry.
        StringBuilder sb = new StringBuilder("Entry(key=");
        sb.append(this.key);
        sb.append(", memo=");
        sb.append(this.memo);
        sb.append(", updatedAt=");
        return org.bouncycastle.jcajce.provider.asymmetric.a_2.d(sb, this.updatedAt, ")");
    }
}
