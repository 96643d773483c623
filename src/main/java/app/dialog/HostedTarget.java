/*
 * Identifies a launch target by package name and an id string. Equality compares both strings
 * null-safely, and toString renders Hosted(packageName=…, id=…) with the id and closing
 * parenthesis handed to HashUtils.append.
 */
package app.dialog;

import app.util.HashUtils;

public final class HostedTarget implements LaunchTarget {
    public final String packageName;
    public final String id;

    public HostedTarget(String packageName, String id) {
        this.packageName = packageName;
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HostedTarget)) {
            return false;
        }
        HostedTarget hostedTarget = (HostedTarget) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.packageName, hostedTarget.packageName) && kotlin.jvm.internal.Intrinsics.areEqual(this.id, hostedTarget.id);
    }

    @Override
    public final int hashCode() {
        // Hash is 31 × package hash + id hash, consistent with equals; both fields are
        // dereferenced here, so both must be non-null.
        return this.id.hashCode() + (this.packageName.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Hosted(packageName=");
        sb.append(this.packageName);
        sb.append(", id=");
        return HashUtils.append(sb, this.id, ")");
    }
}
