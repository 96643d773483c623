/*
 * Immutable value naming a partially written file, the final name intended for it and the file it
 * replaces, compared and hashed on all three fields.
 */
package app.fs2;

/**
 * A partially written file, the name it is meant to get and the file it replaces, if any.
 */
public final class PartialTransfer {

    public final XFile file;
    public final String name;
    /**
     * Null when nothing is replaced; hashCode then adds 0 for it.
     */
    public final XFile replacing;

    public PartialTransfer(XFile file, XFile replacing, String name) {
        T2.i.e("file", file);
        this.file = file;
        this.name = name;
        this.replacing = replacing;
    }

    @Override
    public String toString() {
        return "Partial(file=" + file + ", name=" + name + ", replacing=" + replacing + ")";
    }

    @Override
    public int hashCode() {
        int result = file.hashCode();
        // Hashing dereferences file and name, so both must be non-null for hashCode to work.
        result = result * 31 + name.hashCode();
        result = result * 31 + (replacing == null ? 0 : replacing.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PartialTransfer)) return false;
        return T2.i.a(file, ((PartialTransfer) other).file) && T2.i.a(name, ((PartialTransfer) other).name) && T2.i.a(replacing, ((PartialTransfer) other).replacing);
    }
}
