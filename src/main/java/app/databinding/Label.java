package app.databinding;

import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import app.anim.FileStorage;

/**
 * The views of the transfer session dialog (ItemInfoDialog, layout fileops_item_info): the move,
 * read-only, resolved and header boxes, the destination row, the note that says why a destination
 * is refused (sizeView), the title, the measured size (detailView), the sources and the summary.
 */
public final class Label {
    public final ScrollView root;
    public final CheckBox dirtyBox;
    public final CheckBox readOnlyBox;
    public final CheckBox resolvedBox;
    public final CheckBox headerBox;
    public final FileStorage storage;
    public final TextView sizeView;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView sourceView;
    public final TextView summaryText;

    public Label(ScrollView root, CheckBox dirtyBox, CheckBox readOnlyBox, CheckBox resolvedBox, CheckBox headerBox,
            FileStorage storage, TextView sizeView, TextView titleView, TextView detailView, TextView sourceView,
            TextView summaryText) {
        this.root = root;
        this.dirtyBox = dirtyBox;
        this.readOnlyBox = readOnlyBox;
        this.resolvedBox = resolvedBox;
        this.headerBox = headerBox;
        this.storage = storage;
        this.sizeView = sizeView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.sourceView = sourceView;
        this.summaryText = summaryText;
    }
}
