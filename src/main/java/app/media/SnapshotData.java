/*
 * Immutable value holding two bitmaps and two color ints. Equality, hashing and the text form are
 * built from all four fields.
 */
package app.media;

import android.graphics.Bitmap;

public final class SnapshotData {
    public final Bitmap cover;
    public final Bitmap blur;
    public final int accent;
    public final int bgTone;

    public SnapshotData(Bitmap cover, Bitmap blur, int accent, int bgTone) {
        this.cover = cover;
        this.blur = blur;
        this.accent = accent;
        this.bgTone = bgTone;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SnapshotData)) {
            return false;
        }
        SnapshotData snapshotData = (SnapshotData) other;
        // Equal only when both bitmaps match under l2.h_2.a and both ints are equal.
        return l2.h_2.a(this.cover, snapshotData.cover) && l2.h_2.a(this.blur, snapshotData.blur) && this.accent == snapshotData.accent && this.bgTone == snapshotData.bgTone;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.cover;
        int iHashCode = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        Bitmap bitmap2 = this.blur;
        // A null bitmap counts as 0, and each earlier part is scaled by 31 before the next is
        // added, so field order affects the hash.
        return Integer.hashCode(this.bgTone) + A.d_2.b(this.accent, (iHashCode + (bitmap2 != null ? bitmap2.hashCode() : 0)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Snapshot(cover=" + this.cover + ", blur=" + this.blur + ", accent=" + this.accent + ", bgTone=" + this.bgTone + ")";
    }
}
