/*
 * A value pair of a required share name and an optional path, which may be null. Two locations are
 * equal when both fields match. The hash is the share's hash times 31 plus the path's hash, or 0
 * for a null path.
 */
package app.smb;

import app.jvm.Intrinsics;
import app.util.HashUtils;

public final class SmbLocation {

    public final String share;

    public final String path;

    public SmbLocation(String str, String str2) {
        Intrinsics.checkNotNullParameter("share", str);
        this.share = str;
        this.path = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmbLocation)) {
            return false;
        }
        SmbLocation smbLocation = (SmbLocation) obj;
        return Intrinsics.areEqual(this.share, smbLocation.share) && Intrinsics.areEqual(this.path, smbLocation.path);
    }

    public final int hashCode() {
        return (this.path == null ? 0 : this.path.hashCode()) + (this.share.hashCode() * 31);
    }

    public final String toString() {
        return HashUtils.append(new StringBuilder("Loc(share=").append(this.share).append(", path="), this.path, ")");
    }
}
