/*
 * On every scroll change of the view it listens to, invalidates the text viewer's code view so
 * that it is redrawn for the new position.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.TextViewerActivity;

import app.databinding.TextViewerBinding;
import T2.Intrinsics;

public final class CodeScrollListener implements View.OnScrollChangeListener {
    public final TextViewerActivity activity;

    public CodeScrollListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        TextViewerActivity textViewerActivity = this.activity;
        Intrinsics.checkNotNullParameter("this$0", textViewerActivity);
        TextViewerBinding textViewerBinding = textViewerActivity.binding;
        // The activity must have set up its binding before any scroll event arrives. With a null
        // binding this branch throws instead of redrawing.
        if (textViewerBinding != null) {
            ((CodeScrollView) textViewerBinding.codeView).invalidate();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }
}
