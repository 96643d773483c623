/*
 * Immutable value object holding four non-null strings: a scheme, a path, a label and a connection
 * label. The constructor passes each argument to Intrinsics.checkParameterNotNull before storing
 * it. equals, hashCode and toString all read the same four fields, so two instances built from
 * equal strings compare equal and hash alike.
 */
package app.sqlite;

import app.runtime.Intrinsics;
import app.util.HashUtils;
import app.executor.ExecutorHolder;

public final class DirectoryLink extends ExecutorHolder {
    public final String connLabel;
    public final String label;
    public final String path;
    public final String scheme;

    public DirectoryLink(String scheme, String path, String label, String connLabel) {
        super();
        Intrinsics.checkParameterNotNull("scheme", scheme);
        Intrinsics.checkParameterNotNull("path", path);
        Intrinsics.checkParameterNotNull("label", label);
        Intrinsics.checkParameterNotNull("connLabel", connLabel);
        this.scheme = scheme;
        this.path = path;
        this.label = label;
        this.connLabel = connLabel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DirectoryLink)) {
            return false;
        }
        DirectoryLink directoryLink = (DirectoryLink) obj;
        // Compares scheme, path, label and connLabel in that order, and the && chain stops at the
        // first field that differs.
        return Intrinsics.areEqual(this.scheme, directoryLink.scheme) && Intrinsics.areEqual(this.path, directoryLink.path) && Intrinsics.areEqual(this.label, directoryLink.label) && Intrinsics.areEqual(this.connLabel, directoryLink.connLabel);
    }

    public final int hashCode() {
        // Uses the same four fields as equals, which keeps equal instances hash-equal. The scheme
        // hash times 31 seeds the chain, HashUtils.combineHash folds in path and then label with
        // multiplier 31, and the connLabel hash is added last. Any field added to equals must be
        // added here too.
        return this.connLabel.hashCode() + HashUtils.combineHash(this.label, HashUtils.combineHash(this.path, this.scheme.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        // Output has the form Dir(scheme=…, path=…, label=…, connLabel=…); the last field and the
        // closing parenthesis go to HashUtils.append, whose result is returned.
        StringBuilder sb = new StringBuilder("Dir(scheme=");
        sb.append(this.scheme);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", connLabel=");
        return HashUtils.append(sb, this.connLabel, ")");
    }
}
