/*
 * Identifies a destination by a package name and a class name, compared as a pair. Two instances
 * are equal only when both strings match (null-tolerant via Intrinsics.areEqual), and hashCode
 * folds the same two fields.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityRef implements Destination {
    public final String packageName;
    public final String className;

    public ActivityRef(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ActivityRef)) {
            return false;
        } else {
            ActivityRef other = (ActivityRef)o;
            if (!Intrinsics.areEqual(this.packageName, other.packageName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.className, other.className);
            }
        }
    }

    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal references always give equal
        // hashes; e.g. two instances with identical strings collide by design.
        return this.packageName.hashCode() * 31 + this.className.hashCode();
    }

    public String toString() {
       return "Activity(packageName=" + this.packageName + ", className=" + this.className + ")";
    }
}
