/*
 * Identifies a hosted destination by a package name and an id, with value equality on exactly
 * those two strings. The same fields feed hashCode, so instances work as map keys or set members
 * when equal.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class HostedApp implements Destination {
    public final String packageName;
    public final String id;

    public HostedApp(String packageName, String id) {
        this.packageName = packageName;
        this.id = id;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof HostedApp)) {
            return false;
        } else {
            HostedApp other = (HostedApp)o;
            if (!Intrinsics.areEqual(this.packageName, other.packageName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.id, other.id);
            }
        }
    }

    public int hashCode() {
        // Uses the same 31-multiplier fold over the two fields that equals checks, keeping equal
        // objects on equal hashes.
        return this.packageName.hashCode() * 31 + this.id.hashCode();
    }

    public String toString() {
        return "Hosted(packageName=" + this.packageName + ", id=" + this.id + ')';
    }
}
