/*
 * Immutable counts of files, directories and total bytes; the no-argument constructor gives all
 * zeros, and equality and hashing use all three values.
 */
package app.ui;

public final class DirStat {
    public final int fileCount;
    public final int dirCount;
    public final long totalBytes;

    public DirStat() {
        this(0, 0, 0L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DirStat)) {
            return false;
        }
        DirStat dirStat = (DirStat) obj;
        return this.fileCount == dirStat.fileCount && this.dirCount == dirStat.dirCount && this.totalBytes == dirStat.totalBytes;
    }

    @Override
    public final int hashCode() {
        // Draws on all three fields that equals compares, so equal stats hash alike.
        return Long.hashCode(this.totalBytes) + A.d_2.a(this.dirCount, Integer.hashCode(this.fileCount) * 31, 31);
    }

    @Override
    public final String toString() {
        // Builds the text up to the byte count; l.E_2.i receives the builder, totalBytes and the
        // closing parenthesis.
        StringBuilder sb = new StringBuilder("DirStat(files=");
        sb.append(this.fileCount);
        sb.append(", dirs=");
        sb.append(this.dirCount);
        sb.append(", bytes=");
        return l.E_2.i(sb, this.totalBytes, ")");
    }

    public DirStat(int fileCount, int dirCount, long totalBytes) {
        this.fileCount = fileCount;
        this.dirCount = dirCount;
        this.totalBytes = totalBytes;
    }
}
