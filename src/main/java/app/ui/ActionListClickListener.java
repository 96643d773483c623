/*
 * Turns a click in a dialog's item list into a call of a zero-argument Kotlin function taken from
 * items at the clicked position. The listener holds only the two final fields set at construction.
 * The action number decides only how each element is unwrapped before its function is invoked. The
 * dialog passed to onClick is never used.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;

/**
 * Runs the action at the clicked index, which must lie within items. For action 0, items holds the
 * actions themselves. For 1 to 3, it holds kotlin.Pair entries whose Y is the action. For any higher
 * value, it holds LabeledAction entries.
 */
public final class ActionListClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ArrayList items;

    /**
     * Keeps a reference to the caller's list, not a copy, so elements are looked up by index at
     * click time.
     */
    public ActionListClickListener(int i, ArrayList arrayList) {
        this.action = i;
        this.items = arrayList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cases 1 to 3 unwrap the same way, through the Pair's second component, and case 4 runs
        // the same code as the default branch. An index outside items throws
        // IndexOutOfBoundsException from ArrayList.get, and an element of another type throws
        // ClassCastException.
        switch (this.action) {
            case 0: {
                app.media.MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                ArrayList list = this.items;
                T2.i.e("$acts", list);
                ((kotlin.jvm.functions.Function0) list.get(which)).invoke();
                return;
            }
            case 1: {
                int initialState = MusicPlayerActivity.requestCode;
                ArrayList list = this.items;
                T2.i.e("$items", list);
                ((kotlin.jvm.functions.Function0) ((kotlin.Pair) list.get(which)).getSecond()).invoke();
                return;
            }
            case 2: {
                int initialState = PlaylistActivity.INITIAL_STATE;
                ((kotlin.jvm.functions.Function0) ((kotlin.Pair) this.items.get(which)).getSecond()).invoke();
                return;
            }
            case 3: {
                ArrayList list = this.items;
                T2.i.e("$opts", list);
                ((kotlin.jvm.functions.Function0) ((kotlin.Pair) list.get(which)).getSecond()).invoke();
                return;
            }
            case 4:
                ((kotlin.jvm.functions.Function0) ((LabeledAction) this.items.get(which)).action).invoke();
                return;
            default:
                ((kotlin.jvm.functions.Function0) ((LabeledAction) this.items.get(which)).action).invoke();
                return;
        }
    }
}
