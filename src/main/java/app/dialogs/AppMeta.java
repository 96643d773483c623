/*
 * Immutable value holding an app's label, version and package name, compared and hashed on all
 * three fields.
 */
package app.dialogs;

import java.util.Objects;

/**
 * App metadata: label, version and package name.
 */
public final class AppMeta {
    public final String label;

    /**
     * May be null: equals treats a null version as matching only another null, and hashCode hashes
     * it as 0.
     */
    public final String version;  // nullable
    public final String pkg;      // nullable

    public AppMeta(String label, String version, String pkg) {
        this.label = label; this.version = version; this.pkg = pkg;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppMeta)) return false;
        AppMeta other = (AppMeta) o;
        return Objects.equals(label, other.label)
                && Objects.equals(version, other.version)
                && Objects.equals(pkg, other.pkg);
    }

    @Override
    public final int hashCode() {
        // Calls label.hashCode() directly, so label must be non-null whenever the object is
        // hashed, unlike version and pkg.
        int result = label.hashCode();
        result = result * 31 + (version == null ? 0 : version.hashCode());
        return result * 31 + (pkg == null ? 0 : pkg.hashCode());
    }

    @Override
    public final String toString() {
        return "AppMeta(label=" + label + ", version=" + version + ", pkg=" + pkg + ")";
    }
}
