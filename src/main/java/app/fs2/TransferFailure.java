/*
 * Value describing one failed copy by its source file, destination directory and target name;
 * equality and hash cover all three.
 */
package app.fs2;

/**
 * A failed copy: its source, the target directory and the target name.
 */
public final class TransferFailure {

    public final XFile source;
    public final XFile directory;
    /**
     * Unlike the other fields, targetName can be reassigned after construction. Since hashCode
     * uses it, a failure stored in a hashed collection hashes differently once renamed.
     */
    public String targetName;

    public TransferFailure(XFile source, XFile directory, String targetName) {
        T2.i.e("source", source);
        T2.i.e("directory", directory);
        T2.i.e("targetName", targetName);
        this.source = source;
        this.directory = directory;
        this.targetName = targetName;
    }

    @Override
    public String toString() {
        String targetName = this.targetName;
        return "Failure(source=" + source + ", directory=" + directory + ", targetName=" + targetName + ")";
    }

    @Override
    public int hashCode() {
        // All three fields are dereferenced, so hashing needs them non-null. The combination is
        // ((source*31)+directory)*31+targetName.
        int result = source.hashCode();
        result = result * 31 + directory.hashCode();
        result = result * 31 + targetName.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TransferFailure)) return false;
        return T2.i.a(source, ((TransferFailure) other).source) && T2.i.a(directory, ((TransferFailure) other).directory) && T2.i.a(targetName, ((TransferFailure) other).targetName);
    }
}
