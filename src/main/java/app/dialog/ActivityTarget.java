/*
 * Identifies an activity to launch by its package name and class name, as one LaunchTarget kind.
 * Two targets are equal when both strings match, compared null-safely, and toString renders
 * Activity(packageName=…, className=…) with the class name and closing parenthesis handed to
 * HashUtils.append.
 */
package app.dialog;

import app.util.HashUtils;

public final class ActivityTarget implements LaunchTarget {
    public final String packageName;
    public final String className;

    public ActivityTarget(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityTarget)) {
            return false;
        }
        ActivityTarget activityTarget = (ActivityTarget) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.packageName, activityTarget.packageName) && kotlin.jvm.internal.Intrinsics.areEqual(this.className, activityTarget.className);
    }

    @Override
    public final int hashCode() {
        // Hash is 31 × package hash + class hash, consistent with equals; both fields are
        // dereferenced here, so both must be non-null.
        return this.className.hashCode() + (this.packageName.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Activity(packageName=");
        sb.append(this.packageName);
        sb.append(", className=");
        return HashUtils.append(sb, this.className, ")");
    }
}
