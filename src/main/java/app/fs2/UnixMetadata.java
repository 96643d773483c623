/*
 * Immutable snapshot of a file's Unix stat fields, with a file-type test on mode and a copy that
 * replaces only the SELinux context. Equality and hash cover all eight fields.
 */
package app.fs2;

/**
 * Unix-style file metadata.
 */
public final class UnixMetadata {

    /**
     * The full st_mode value: file-type bits within 0xF000 and permission bits below them.
     */
    public final int mode;
    public final long uid;
    public final long gid;
    public final long size;
    public final long modified;
    public final long accessed;
    public final Long changed;
    public final String selinuxContext;

    public UnixMetadata(int mode, long uid, long gid, long size, long modified, long accessed, Long changed, String selinuxContext) {
        this.mode = mode;
        this.uid = uid;
        this.gid = gid;
        this.size = size;
        this.modified = modified;
        this.accessed = accessed;
        this.changed = changed;
        this.selinuxContext = selinuxContext;
    }

    /* File-type bits equal S_IFLNK (0xA000). */
    public boolean isSymbolicLink() {
        // For example, mode 0xA1FF masks to 0xA000, a link; a regular file's 0x81A4 masks to
        // 0x8000, so the test is false.
        return (mode & 0xF000) == 0xA000;
    }

    /**
     * Returns a new instance with every other field copied and context in place of the old one.
     * metadata itself is unchanged, and context may be null.
     */
    public static UnixMetadata withSelinuxContext(UnixMetadata metadata, String context) {
        return new UnixMetadata(metadata.mode, metadata.uid, metadata.gid, metadata.size, metadata.modified, metadata.accessed, metadata.changed, context);
    }

    @Override
    public String toString() {
        return "UnixMetadata(mode=" + mode + ", uid=" + uid + ", gid=" + gid + ", size=" + size + ", modified=" + modified + ", accessed=" + accessed + ", changed=" + changed + ", selinuxContext=" + selinuxContext + ")";
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(mode);
        result = result * 31 + Long.hashCode(uid);
        result = result * 31 + Long.hashCode(gid);
        result = result * 31 + Long.hashCode(size);
        result = result * 31 + Long.hashCode(modified);
        result = result * 31 + Long.hashCode(accessed);
        // The nullable fields changed and selinuxContext each add 0 when null.
        result = result * 31 + (changed == null ? 0 : changed.hashCode());
        result = result * 31 + (selinuxContext == null ? 0 : selinuxContext.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnixMetadata)) return false;
        return mode == ((UnixMetadata) other).mode && uid == ((UnixMetadata) other).uid && gid == ((UnixMetadata) other).gid && size == ((UnixMetadata) other).size && modified == ((UnixMetadata) other).modified && accessed == ((UnixMetadata) other).accessed && T2.i.a(changed, ((UnixMetadata) other).changed) && T2.i.a(selinuxContext, ((UnixMetadata) other).selinuxContext);
    }
}
