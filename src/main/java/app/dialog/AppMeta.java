/*
 * Value object naming an app by label, version and package, with equality, hashing and text built
 * from all three fields.
 */
package app.dialog;

import app.util.HashUtils;
import checks.Checks;

/** Label, version and package name of an app. */
public final class AppMeta {

    public final String label;
    public final String version;
    public final String pkg;

    /**
     * Only label is checked; version and pkg may be null.
     */
    public AppMeta(String label, String version, String pkg) {
        Checks.notNullParam("label", label);
        this.label = label;
        this.version = version;
        this.pkg = pkg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppMeta)) {
            return false;
        }
        AppMeta appMeta = (AppMeta) obj;
        if (!Checks.equal(this.label, appMeta.label)) {
            return false;
        }
        if (!Checks.equal(this.version, appMeta.version)) {
            return false;
        }
        if (!Checks.equal(this.pkg, appMeta.pkg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // label must be non-null because its hashCode is called directly, and a null pkg
        // contributes 0. It uses the same three fields as equals, so equal objects hash alike.
        return (this.pkg == null ? 0 : this.pkg.hashCode()) + HashUtils.combineHash(this.version, this.label.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AppMeta(label=");
        sb.append(this.label);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", pkg=");
        return HashUtils.append(sb, this.pkg, ")");
    }
}
