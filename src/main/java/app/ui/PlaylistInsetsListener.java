package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TextViewerBinding;

import com.dormeno.app.ui.PlaylistActivity;

/**
 * One object serves two roles: an activity-result callback and a window-insets listener. id only
 * affects result handling.
 */
public final class PlaylistInsetsListener implements D.s_2, d.b_2 {
    public final int id;
    public final PlaylistActivity activity;

    public PlaylistInsetsListener(PlaylistActivity playlistActivity, int i) {
        this.id = i;
        this.activity = playlistActivity;
    }

    @Override
    public void b(Object obj) {
        PlaylistActivity activity = this.activity;
        int id = this.id;
        d.a_2 result = (d.a_2) obj;
        switch (id) {
            case 1: {
                int i = PlaylistActivity.INITIAL_STATE;
                T2.i.e("result", result);
                // Only result code -1 (RESULT_OK) is handled, and other results are ignored. id 1
                // passes false as the second argument, and any other id passes true.
                if (result.X == -1) {
                    activity.onPickResult(result.Y, false);
                }
                return;
            }
            default: {
                int i = PlaylistActivity.INITIAL_STATE;
                T2.i.e("result", result);
                if (result.X == -1) {
                    activity.onPickResult(result.Y, true);
                }
                return;
            }
        }
    }

    @Override
    public D.x0_2 d(View view, D.x0_2 windowInsets) {
        int i = PlaylistActivity.INITIAL_STATE;
        PlaylistActivity playlistActivity = this.activity;
        T2.i.e("<anonymous parameter 0>", view);

        // The top inset pads the root view and the bottom inset pads the list. Left and right
        // insets are not applied.
        w.c_2 f = windowInsets.a.f(7);
        T2.i.d("getInsets(...)", f);
        TextViewerBinding textViewerBinding = playlistActivity.binding;
        // The binding must exist before insets arrive; a null binding ends in an exception.
        if (textViewerBinding == null) {
            T2.i.h("b");
            throw null;
        }
        textViewerBinding.rootView.setPadding(0, f.b, 0, 0);
        TextViewerBinding textViewerBinding2 = playlistActivity.binding;
        if (textViewerBinding2 != null) {
            ((RecyclerView) textViewerBinding2.list).setPadding(0, 0, 0, f.d);
            // The insets are returned unchanged.
            return windowInsets;
        }
        T2.i.h("b");
        throw null;
    }
}
