/*
 * Immutable value for one archive entry: its name, directory flag, size and time, plus an optional
 * mode, owner ids and link target. Equality and hashing both cover all eight fields, so the two
 * stay consistent. The short constructor hands off to the full one and passes null for uid, gid
 * and linkTarget.
 */
package app.archive;

public final class ArchiveEntry {
    public final String name;
    public final boolean isDir;
    public final long size;
    public final long time;
    public final Integer mode;
    public final Long uid;
    public final Long gid;
    public final String linkTarget;

    public ArchiveEntry(String name, boolean isDir, long size, long time, Integer mode, int defaults) {
        // Bit 16 of defaults discards the given mode. For example, defaults 16 gives a null mode,
        // while defaults 0 keeps the mode argument. Other bits of defaults have no effect here.
        this(name, isDir, size, time, (defaults & 16) != 0 ? null : mode, (Long) null, (Long) null, (String) null);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArchiveEntry)) {
            return false;
        }
        ArchiveEntry archiveEntry = (ArchiveEntry) obj;
        return T2.i.a(this.name, archiveEntry.name) && this.isDir == archiveEntry.isDir && this.size == archiveEntry.size && this.time == archiveEntry.time && T2.i.a(this.mode, archiveEntry.mode) && T2.i.a(this.uid, archiveEntry.uid) && T2.i.a(this.gid, archiveEntry.gid) && T2.i.a(this.linkTarget, archiveEntry.linkTarget);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in a fixed order: name, isDir, size, time, then mode, uid, gid and
        // linkTarget, with a multiply by 31 between steps. A null nullable field adds 0. Any field
        // added to equals must be added here as well.
        int combineBoolean = A.d_2.d(A.d_2.d(A.d_2.e(this.name.hashCode() * 31, 31, this.isDir), 31, this.size), 31, this.time);
        Integer num = this.mode;
        int hashCode = (combineBoolean + (num == null ? 0 : num.hashCode())) * 31;
        Long l = this.uid;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.gid;
        int hashCode3 = (hashCode2 + (l2 == null ? 0 : l2.hashCode())) * 31;
        String str = this.linkTarget;
        return hashCode3 + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("ArchiveEntry(name=").append(this.name).append(", isDir=").append(this.isDir);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(", mode=");
        builder.append(this.mode);
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", gid=");
        builder.append(this.gid);
        builder.append(", linkTarget=");
        return S4.x_2.k(builder, this.linkTarget, ")");
    }

    public ArchiveEntry(String name, boolean isDir, long size, long time, Integer mode, Long uid, Long gid, String linkTarget) {
        // name is the only argument checked here; mode, uid, gid and linkTarget are boxed and may
        // stay null.
        T2.i.e("name", name);
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.time = time;
        this.mode = mode;
        this.uid = uid;
        this.gid = gid;
        this.linkTarget = linkTarget;
    }
}
