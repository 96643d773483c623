/*
 * Describes a removable volume by path, label and a nullable starting Uri, with value equality
 * over all three.
 */
package app.dialogs;

import android.net.Uri;

import app.tasks.DialogHelper;

public final class RemovableVolume {
    public final Uri initialUri;
    public final String label;
    public final String path;

    public RemovableVolume(String path, String label, Uri initialUri) {
        this.path = path;
        this.label = label;
        this.initialUri = initialUri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemovableVolume)) {
            return false;
        }
        RemovableVolume removableVolume = (RemovableVolume) obj;
        // All three fields must match, and a null Uri equals only another null Uri.
        if (l2.h_2.a(this.path, removableVolume.path) && l2.h_2.a(this.label, removableVolume.label) && l2.h_2.a(this.initialUri, removableVolume.initialUri)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Path hash times 31 is folded with the label through DialogHelper, then the Uri hash is
        // added, or 0 when initialUri is null.
        int iE = DialogHelper.hashString(this.label, this.path.hashCode() * 31, 31);
        Uri uri = this.initialUri;
        return iE + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public final String toString() {
        return "RemovableVolume(path=" + this.path + ", label=" + this.label + ", initialUri=" + this.initialUri + ")";
    }
}
