/*
 * Updates the text viewer's match count label from WebView find results. For kind 0 the owner is
 * cast to TextViewerActivity. Once counting is done, its binding's matchCount shows the current
 * match (counted from 1) over the total, or "0" when nothing matched. Every other kind ignores the
 * callback.
 */
package app.ui;

import android.webkit.WebView;

import app.databinding.TextViewerBinding;
import app.dialog.ThemeActivity;
import app.internal.Intrinsics;
import com.dormeno.app.ui.TextViewerActivity;

// Kind 0 of FindResultListener (text viewer match count): nothing in the program creates it (the
// website screen creates kind 1). Moved here unchanged; this file stays out of the build.
public final class FindResultListenerDetached implements WebView.FindListener {
    public final int kind;
    public final ThemeActivity owner;

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        String obj;
        switch (this.kind) {
            case 0:
                int i = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity activity = (TextViewerActivity) this.owner;
                Intrinsics.checkNotNullParameter("this$0", activity);
                // Partial counts reported while the search is still running are skipped; only
                // finished results reach the label.
                if (isDoneCounting) {
                    TextViewerBinding textViewerBinding = activity.b;
                    if (textViewerBinding != null) {
                        if (numberOfMatches != 0) {
                            // activeMatchOrdinal is 0-based: the third of five matches arrives as
                            // 2 and is shown as "3/5".
                            obj = (activeMatchOrdinal + 1) + "/" + numberOfMatches;
                        } else {
                            obj = "0";
                        }
                        textViewerBinding.matchCount.setText(obj);
                        break;
                    } else {
                        // If the binding is not yet set, this raises the uninitialized-property
                        // error instead of writing to the label.
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                break;
        }
    }

    public FindResultListenerDetached(ThemeActivity themeActivity, int i) {
        this.kind = i;
        this.owner = themeActivity;
    }
}
