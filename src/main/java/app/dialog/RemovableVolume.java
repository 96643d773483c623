/*
 * Immutable description of a removable volume: a path, a label and an optional initial Uri, with
 * value equality over all three fields.
 */
package app.dialog;

import android.net.Uri;
import app.util.HashUtils;
import T2.Intrinsics;

public final class RemovableVolume {
    public final Uri initialUri;
    public final String label;
    public final String path;

    /**
     * No null checks are made here. path must not be null because hashCode calls path.hashCode()
     * directly.
     */
    public RemovableVolume(String str, String str2, Uri uri) {
        this.path = str;
        this.label = str2;
        this.initialUri = uri;
    }

    public final String getPath() {
        return path;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemovableVolume)) {
            return false;
        }
        RemovableVolume removableVolume = (RemovableVolume) obj;
        if (!Intrinsics.areEqual(this.path, removableVolume.path) || !Intrinsics.areEqual(this.label, removableVolume.label) || !Intrinsics.areEqual(this.initialUri, removableVolume.initialUri)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // label is folded in through HashUtils.combineHash, and then the Uri's hash is added, or 0
        // when there is no Uri.
        int combine = HashUtils.combineHash(this.label, this.path.hashCode() * 31, 31);
        Uri uri = this.initialUri;
        return combine + (uri == null ? 0 : uri.hashCode());
    }

    public final String toString() {
        // A missing Uri prints as "null" through string concatenation.
        return "RemovableVolume(path=" + this.path + ", label=" + this.label + ", initialUri=" + this.initialUri + ")";
    }
}
