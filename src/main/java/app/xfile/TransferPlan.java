/*
 * Immutable value holding a transfer's byte, file and directory totals, compared and hashed by all
 * three.
 */
package app.xfile;

/**
 * The up-front size/count of a transfer. "files" counts file entries,
 * not directories.
 */
public final class TransferPlan {
    public final long byteCount;

    public final int fileCount;

    public final int dirCount;

    /**
     * Arguments come in as files, dirs, bytes, while the fields and toString order them bytes,
     * files, dirs, so check the order when calling.
     */
    public TransferPlan(int fileCount, int dirCount, long byteCount) {
        this.byteCount = byteCount;
        this.fileCount = fileCount;
        this.dirCount = dirCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransferPlan)) {
            return false;
        }
        TransferPlan other = (TransferPlan) o;
        if (byteCount != other.byteCount) {
            return false;
        }
        if (fileCount != other.fileCount) {
            return false;
        }
        return dirCount == other.dirCount;
    }

    @Override
    public final int hashCode() {
        // The hash starts from byteCount times 31 and folds in both counts, so equal plans hash
        // equal.
        int result = Long.hashCode(byteCount) * 31;
        int hash = A.d_2.b(fileCount, result, 31);
        return Integer.hashCode(dirCount) + hash;
    }

    @Override
    public final String toString() {
        return "Plan(bytes=" + byteCount + ", files=" + fileCount + ", dirs=" + dirCount + ")";
    }
}
