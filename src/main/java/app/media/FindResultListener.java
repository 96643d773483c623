/*
 * Shows WebView find results in a TextViewerActivity's searchCount view as "current/total", and
 * writes only after counting has finished.
 */
package app.media;

import android.webkit.WebView;

import com.dormeno.app.ui.TextViewerActivity;

import app.databinding.ActivityBinding;
import l2.Intrinsics;

public final class FindResultListener implements WebView.FindListener {
    public final TextViewerActivity activity;

    public FindResultListener(TextViewerActivity textViewerActivity) {
        this.activity = textViewerActivity;
    }

    @Override // android.webkit.WebView.FindListener
    public final void onFindResultReceived(int i, int i2, boolean z) {
        int i3 = TextViewerActivity.defaultFlag;
        TextViewerActivity textViewerActivity = this.activity;
        Intrinsics.e("this$0", textViewerActivity);
        // Reports that arrive while counting is still going on are ignored, so the counter changes
        // once per search rather than flickering.
        if (z) {
            ActivityBinding activityBinding = textViewerActivity.binding;
            if (activityBinding == null) {
                Intrinsics.h("b");
                throw null;
            }
            // The active match index is zero-based, so the third of seven matches shows "3/7"
            // (i=2, i2=7). No matches shows "0" instead of "1/0".
            activityBinding.searchCount.setText(i2 == 0 ? "0" : (i + 1) + "/" + i2);
        }
    }
}
