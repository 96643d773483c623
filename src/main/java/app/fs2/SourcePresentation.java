/*
 * Value pairing a source's type with its name, compared and hashed on both.
 */
package app.fs2;

public final class SourcePresentation {

    public final String type;
    public final String name;

    public SourcePresentation(String type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String toString() {
        return "SourcePresentation(type=" + type + ", name=" + name + ")";
    }

    @Override
    public int hashCode() {
        // Both fields are dereferenced, so hashing needs them non-null. For example, type t and
        // name n hash to t.hashCode()*31 + n.hashCode().
        int result = type.hashCode();
        result = result * 31 + name.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SourcePresentation)) return false;
        return T2.i.a(type, ((SourcePresentation) other).type) && T2.i.a(name, ((SourcePresentation) other).name);
    }
}
