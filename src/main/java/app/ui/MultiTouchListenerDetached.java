package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.actions.HolderCallback;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.runtime.Intrinsics;

import com.dormeno.app.ui.PlaylistActivity;

/**
 * STAYS OUT (not built). The cases of MultiTouchListener that the program never creates, moved here
 * unchanged: 0 (a PaneAdapter row touch with FileViewHolder/onItemTouched, which the program's
 * PaneAdapter.kt does not have) and 2 (the number-text drag handle of PlaylistAdapter, which nothing
 * creates: the program's PlaylistActivity uses TrackAdapter and has no reorderEnabled/dragHelper).
 */
public final class MultiTouchListenerDetached implements View.OnTouchListener {
    public final int switching_field;
    public final Object transform_field;
    public final Object transform_field2;

    public MultiTouchListenerDetached(Object obj, int i, Object obj2) {
        this.switching_field = i;
        this.transform_field = obj;
        this.transform_field2 = obj2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.switching_field) {
            case 0: {
                PaneAdapter fileAdapter = (PaneAdapter) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", fileAdapter);
                FileViewHolder fileViewHolder = (FileViewHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("this$1", fileViewHolder);
                // Only the initial down (0) notifies the adapter. Returning false leaves every
                // event for the view's own touch handling.
                if (motionEvent.getActionMasked() == 0) {
                    HolderCallback onItemTouched = fileAdapter.onItemTouched;
                    if (onItemTouched != null) {
                        onItemTouched.invoke(fileViewHolder);
                    }
                }
                return false;
            }
            case 2: {
                PlaylistActivity playlistActivity = (PlaylistActivity) this.transform_field;
                Intrinsics.checkParamNotNull("this$0", playlistActivity);
                LinearLayoutHolder playlistItemHolder = (LinearLayoutHolder) this.transform_field2;
                Intrinsics.checkParamNotNull("$h", playlistItemHolder);
                // A drag starts only on a down while reordering is on. That down is consumed, and
                // other touches pass through.
                if (playlistActivity.reorderEnabled && motionEvent.getActionMasked() == 0) {
                    ItemTouchHelper dragHelper = playlistActivity.dragHelper;
                    if (dragHelper == null) {
                        Intrinsics.throwUninitializedProperty("dragHelper");
                        throw null;
                    }
                    dragHelper.startDrag(playlistItemHolder);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }
}
