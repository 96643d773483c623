/*
 * Value pairing an app's package name with a display label. Both fields take part in equality and
 * hashing.
 */
package app.dialog;

import app.util.HashUtils;

public final class ProviderApp {
    public final String label;
    public final String pkg;

    /**
     * Arguments come package first, then label, which is the reverse of the field order.
     */
    public ProviderApp(String str, String str2) {
        T2.i.e("label", str2);
        this.pkg = str;
        this.label = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProviderApp)) {
            return false;
        }
        ProviderApp providerApp = (ProviderApp) obj;
        if (T2.i.a(this.pkg, providerApp.pkg) && T2.i.a(this.label, providerApp.label)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both hashCode calls are made directly, so a null pkg fails here. The result is 31 times
        // the pkg hash plus the label hash.
        return this.label.hashCode() + (this.pkg.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return HashUtils.append(new StringBuilder("ProviderApp(pkg=").append(this.pkg).append(", label="), this.label, ")");
    }
}
