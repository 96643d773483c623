/*
 * Immutable tag that pairs a directory key with a compare status. Two instances are equal when
 * their dirKey values pass the shared check and their state fields are the same object.
 */
package app.media;
import app.ui.CompareStatus;

import lang.Intrinsics;

public final class DirDone implements SpanTag {
    public final String dirKey;
    public final CompareStatus state;

    public DirDone(String dirKey, CompareStatus compareState) {
        Intrinsics.e("dirKey", dirKey);
        Intrinsics.e("state", compareState);
        this.dirKey = dirKey;
        this.state = compareState;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof DirDone)) {
                return false;
            }
            DirDone dirDone = (DirDone) obj;
            if (!Intrinsics.a(this.dirKey, dirDone.dirKey) || this.state != dirDone.state) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Computed as 31 times the dirKey hash plus the state hash. Equal objects share both
        // fields, so they always give equal hashes.
        return this.state.hashCode() + (this.dirKey.hashCode() * 31);
    }

    public final String toString() {
        return "DirDone(dirKey=" + this.dirKey + ", state=" + this.state + ")";
    }
}
