/*
 * Immutable value that holds a directory tally: file count, directory count and total bytes, with
 * field-wise equality, a hash built from all three fields, and a readable string form.
 */
package app.media;

import app.tasks.DialogHelper;

public final class DirStat {
    public final int files;
    public final long bytes;
    public final int dirs;

    /**
     * The parameter order is files, dirs, bytes, which differs from the order the fields are
     * declared in.
     */
    public DirStat(int files, int dirs, long bytes) {
        this.files = files;
        this.dirs = dirs;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object t) {
        if (this == t) {
            return true;
        }
        if (!(t instanceof DirStat)) {
            return false;
        }
        DirStat dirStat = (DirStat) t;
        return this.files == dirStat.files && this.dirs == dirStat.dirs && this.bytes == dirStat.bytes;
    }

    @Override
    public final int hashCode() {
        // Starts from the files hash times 31, passes it to the helper with dirs and 31, then adds
        // the long hash of bytes, so every field that equals compares also feeds the hash.
        return Long.hashCode(this.bytes) + DialogHelper.combineHash(this.dirs, Integer.hashCode(this.files) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DirStat(files=");
        sb.append(this.files);
        sb.append(", dirs=");
        sb.append(this.dirs);
        sb.append(", bytes=");
        return org.bouncycastle.jcajce.provider.asymmetric.a_2.d(sb, this.bytes, ")");
    }
}
