/*
 * Pairs a playlist entry with its rectangle, index and two display strings.
 */
package app.media;

import android.graphics.RectF;

public final class TextRegion {
    public final PlaylistItem entry;
    public final RectF rect;
    public final int index;

    public final String label;
    public final String subtitle;



    public TextRegion(PlaylistItem entry, RectF rect, int index, String label, String subtitle) {
        // The four object arguments are passed with their names to l2.h_2.e before being stored;
        // index is not checked.
        l2.h_2.e("entry", entry);
        l2.h_2.e("rect", rect);
        l2.h_2.e("name", label);
        l2.h_2.e("sub", subtitle);
        this.entry = entry;
        this.rect = rect;
        this.index = index;
        this.label = label;
        this.subtitle = subtitle;
    }


}
