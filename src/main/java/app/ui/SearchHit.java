/*
 * Holds one search hit: its entry, a rectangle, an index and two name strings. The RectF is stored
 * by reference, so changing it later changes this hit too.
 */
package app.ui;

import android.graphics.RectF;
import T2.Intrinsics;

public final class SearchHit {
    public final SearchEntry entry;
    public final RectF rect;
    public final int index;
    public final String name;
    public final String subName;

    public SearchHit(SearchEntry searchEntry, RectF rectF, int i, String str, String str2) {
        Intrinsics.e("entry", searchEntry);
        Intrinsics.e("rect", rectF);
        Intrinsics.e("name", str);
        Intrinsics.e("sub", str2);
        this.entry = searchEntry;
        this.rect = rectF;
        this.index = i;
        this.name = str;
        this.subName = str2;
    }
}
