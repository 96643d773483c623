/*
 * Redraws the code view on every scroll change of the view it is attached to, and ignores the
 * scroll coordinates.
 */
package app.media;

import android.view.View;

import app.databinding.TextViewerBinding;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.TextViewerActivity;

public final class TextViewerScrollListener implements View.OnScrollChangeListener {
    public final TextViewerActivity activity;

    public TextViewerScrollListener(TextViewerActivity textViewerActivity) {
        this.activity = textViewerActivity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int flag = TextViewerActivity.defaultFlag;
        TextViewerActivity textViewerActivity = this.activity;
        l2.h_2.e("this$0", textViewerActivity);
        TextViewerBinding textViewerBinding = textViewerActivity.binding;
        // The binding must be set before scrolling starts; a null binding ends the callback with
        // an exception instead of a redraw.
        if (textViewerBinding != null) {
            ((CodeScrollView) textViewerBinding.codeView).invalidate();
        } else {
            l2.h_2.h("b");
            throw null;
        }
    }
}
