/*
 * Value holder for a cover bitmap, a blurred bitmap, an accent value and a background tone.
 * Equality and hashing cover all four fields, so two snapshots with matching fields compare equal
 * and hash the same.
 */
package app.ui;

import android.graphics.Bitmap;

import app.util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeSnapshot {
    public final Bitmap blur;
    public final int accent;
    public final Bitmap cover;
    public final int bgTone;

    public ThemeSnapshot(Bitmap cover, Bitmap blur, int accent, int bgTone) {
        this.cover = cover;
        this.blur = blur;
        this.accent = accent;
        this.bgTone = bgTone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeSnapshot)) {
            return false;
        }
        ThemeSnapshot themeSnapshot = (ThemeSnapshot) obj;
        // Bitmaps are compared null-safely, so two null covers count as equal.
        return Intrinsics.areEqual(this.cover, themeSnapshot.cover) && Intrinsics.areEqual(this.blur, themeSnapshot.blur) && this.accent == themeSnapshot.accent && this.bgTone == themeSnapshot.bgTone;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.cover;
        // A null bitmap hashes as 0. The cover and blur hashes are folded in with multiplier 31,
        // the running value and accent then go through HashUtils.combineHash, and bgTone's hash is
        // added last.
        int iHashCode = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        Bitmap bitmap2 = this.blur;
        return Integer.hashCode(this.bgTone) + HashUtils.combineHash(this.accent, (iHashCode + (bitmap2 != null ? bitmap2.hashCode() : 0)) * 31, 31);
    }

    @Override
    public final String toString() {
        // The text starts with "Snapshot", not the class name.
        return "Snapshot(cover=" + this.cover + ", blur=" + this.blur + ", accent=" + this.accent + ", bgTone=" + this.bgTone + ")";
    }
}
