/*
 * Value object naming an app by package name and display label, compared, hashed and printed by
 * both fields.
 */
package app.dialogs;

import java.util.Objects;

public final class ProviderApp
{
    public final String packageName;
    public final String label;

    public ProviderApp(String packageName, String label)
    {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) return true;
        if (!(other instanceof ProviderApp)) return false;
        ProviderApp p = (ProviderApp) other;
        return Objects.equals(packageName, p.packageName) && Objects.equals(label, p.label);
    }

    @Override
    public final int hashCode()
    {
        // Unlike equals, which tolerates nulls, this dereferences both fields, so packageName and
        // label must be non-null when hashed.
        return packageName.hashCode() * 31 + label.hashCode();
    }

    @Override
    public final String toString()
    {
        return "ProviderApp(pkg=" + packageName + ", label=" + label + ")";
    }
}
