/*
 * Serves a playlist activity both as an activity-result callback and as a window-insets listener.
 * For results, id picks handlePickedFile's flag: 1 passes false and any other id passes true. For
 * insets, the top inset pads the root view and the bottom inset pads the track list.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ActivityPlaylistBinding;

import com.dormeno.app.ui.PlaylistActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PlaylistInsetsListener implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final int id;
    public final PlaylistActivity activity;

    public PlaylistInsetsListener(PlaylistActivity playlistActivity, int i) {
        this.id = i;
        this.activity = playlistActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        PlaylistActivity activity = this.activity;
        int id = this.id;
        ActivityResult result = (ActivityResult) obj;
        switch (id) {
            case 1: {
                int i = PlaylistActivity.INITIAL_STATE;
                T2.i.e("result", result);
                // -1 is Activity.RESULT_OK. Cancelled or failed picks are dropped without calling
                // the activity.
                if (result.getResultCode() == -1) {
                    activity.handlePickedFile(result.getData(), false);
                }
                return;
            }
            default: {
                int i = PlaylistActivity.INITIAL_STATE;
                T2.i.e("result", result);
                if (result.getResultCode() == -1) {
                    activity.handlePickedFile(result.getData(), true);
                }
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int i = PlaylistActivity.INITIAL_STATE;
        PlaylistActivity playlistActivity = this.activity;
        T2.i.e("<anonymous parameter 0>", view);

        // Mask 7 is statusBars (1), navigationBars (2) and captionBar (4) from
        // WindowInsetsCompat.Type, which is the same as systemBars().
        Insets f = windowInsets.getInsets(7);
        T2.i.d("getInsets(...)", f);
        ActivityPlaylistBinding textViewerBinding = playlistActivity.binding;
        // The binding must be set before insets arrive. A null binding ends the method with a
        // throw.
        if (textViewerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        // The root only takes the top inset. The bottom inset goes to the list instead, so its
        // last rows are padded rather than the whole screen.
        textViewerBinding.getRoot().setPadding(0, f.top, 0, 0);
        ActivityPlaylistBinding textViewerBinding2 = playlistActivity.binding;
        if (textViewerBinding2 != null) {
            ((RecyclerView) textViewerBinding2.trackList).setPadding(0, 0, 0, f.bottom);
            // The insets are returned as received.
            return windowInsets;
        }
        T2.i.h("b");
        throw null;
    }
}
