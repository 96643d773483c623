/*
 * Value type for a history item: a kind and a path, plus the connection, repository and snapshot
 * labels tied to it. key() builds a lookup string from only some fields, while equals and hashCode
 * compare all six. Two entries can therefore share a key yet be unequal. The second constructor
 * takes a bitmask in which bits 4, 8, 16 and 32 replace connLabel, repoPath, repoConnLabel and
 * snapshotLabel with empty strings.
 */
package app.dialog;

import app.util.HashUtils;
import T2.Intrinsics;

public final class HistoryEntry {
    public final String connLabel;
    public final String kind;
    public final String path;
    public final String repoConnLabel;
    public final String repoPath;
    public final String snapshotLabel;

    /**
     * Only kind may be null; the checks below require the other five to be non-null.
     */
    public HistoryEntry(String str, String str2, String str3, String str4, String str5, String str6) {
        Intrinsics.checkNotNullParameter("path", str2);
        Intrinsics.checkNotNullParameter("connLabel", str3);
        Intrinsics.checkNotNullParameter("repoPath", str4);
        Intrinsics.checkNotNullParameter("repoConnLabel", str5);
        Intrinsics.checkNotNullParameter("snapshotLabel", str6);
        this.kind = str;
        this.path = str2;
        this.connLabel = str3;
        this.repoPath = str4;
        this.repoConnLabel = str5;
        this.snapshotLabel = str6;
    }

    /**
     * Ixdetec entries are keyed by repository connection, repository path and path. Others are
     * keyed by connection and path. snapshotLabel never enters the key, so entries that differ
     * only in snapshot share one key. For example, connLabel "home" and path "/a" give a key
     * ending "home|/a".
     */
    public final String key() {
        String str = this.kind;
        boolean areEqual = Intrinsics.areEqual(str, "ixdetec");
        String str2 = this.path;
        if (areEqual) {
            // For kind "ixdetec" the repository fields stand in for connLabel. Entries with
            // different connLabel values but the same repository and path therefore get the same
            // key.
            StringBuilder m = HashUtils.builderOf(str, "|");
            m.append(this.repoConnLabel);
            m.append("|");
            m.append(this.repoPath);
            m.append("|");
            m.append(str2);
            return m.toString();
        }
        StringBuilder m2 = HashUtils.builderOf(str, "|");
        m2.append(this.connLabel);
        m2.append("|");
        m2.append(str2);
        return m2.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry historyEntry = (HistoryEntry) obj;
        String str6 = historyEntry.kind;
        String str7 = this.kind;
        // kind is compared with a null-aware check, which matches hashCode treating a null kind as
        // 0.
        if (!Intrinsics.areEqual(str7, str6) || !Intrinsics.areEqual(this.path, historyEntry.path) || !Intrinsics.areEqual(this.connLabel, historyEntry.connLabel) || !Intrinsics.areEqual(this.repoPath, historyEntry.repoPath) || !Intrinsics.areEqual(this.repoConnLabel, historyEntry.repoConnLabel) || !Intrinsics.areEqual(this.snapshotLabel, historyEntry.snapshotLabel)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null kind contributes 0. The next four fields are folded in through
        // HashUtils.combineHash with 31, and snapshotLabel's hash is added last.
        int hashCode = (this.kind == null ? 0 : this.kind.hashCode()) * 31;
        int combine = HashUtils.combineHash(this.path, hashCode, 31);
        int combine2 = HashUtils.combineHash(this.connLabel, combine, 31);
        int combine3 = HashUtils.combineHash(this.repoPath, combine2, 31);
        int combine4 = HashUtils.combineHash(this.repoConnLabel, combine3, 31);
        return this.snapshotLabel.hashCode() + combine4;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HistoryEntry(kind=");
        sb.append(this.kind);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", connLabel=");
        sb.append(this.connLabel);
        sb.append(", repoPath=");
        sb.append(this.repoPath);
        sb.append(", repoConnLabel=");
        sb.append(this.repoConnLabel);
        sb.append(", snapshotLabel=");
        return HashUtils.append(sb, this.snapshotLabel, ")");
    }

    public HistoryEntry(String str, String str2, String str3, String str4, String str5, String str6, int i) {
        // For example, mask 36 (4 plus 32) empties connLabel and snapshotLabel but keeps str4 and
        // str5 for repoPath and repoConnLabel. Bits 1 and 2 are not tested, so kind and path are
        // always taken as given.
        this(str, str2, (i & 4) != 0 ? "" : str3, (i & 8) != 0 ? "" : str4, (i & 16) != 0 ? "" : str5, (i & 32) != 0 ? "" : str6);
    }
}
