package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One row's wish for the item count of a folder (DirectoryCountCache): the row view holds the
 * request as its tag 2131230967 while it still wants the count, so a request is live only while
 * its view has not been rebound to another request or cleared (cancelForView). position gives
 * the row's current adapter position (lower counts first); callback receives the count, of all
 * entries when directories is set and of the visible ones otherwise.
 */
public final class CountRequest {
    public final View view;
    public final PendingLane lane;
    public final boolean directories;
    public final Function0 position;
    public final Function1 callback;

    public CountRequest(View view, PendingLane lane, boolean directories, Function0 position, Function1 callback) {
        this.view = view;
        this.lane = lane;
        this.directories = directories;
        this.position = position;
        this.callback = callback;
    }

    public final boolean isLive() {
        return this.view.getTag(2131230967) == this;
    }
}
