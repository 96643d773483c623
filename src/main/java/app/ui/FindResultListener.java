/*
 * Shows in-page search progress as a WebView reports find results. Kind 0 writes to a text
 * viewer's count label. Any other kind writes to a website screen's match counter, and only while
 * its search bar is shown with a non-empty query.
 */
package app.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.databinding.ActionListener;
import app.databinding.TextViewerBinding;
import app.dialog.ThemeActivity;
import app.internal.Intrinsics;
import com.dormeno.app.ui.TextViewerActivity;
import com.dormeno.app.ui.WebsiteActivity;

public final class FindResultListener implements WebView.FindListener {
    public final int kind;
    public final ThemeActivity owner;

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        String obj;
        // The owner is cast according to kind, so the kind and owner type passed to the
        // constructor must match or a ClassCastException follows.
        switch (this.kind) {
            case 0:
                TextViewerActivity activity = (TextViewerActivity) this.owner;
                Intrinsics.checkNotNullParameter("this$0", activity);
                // Results arrive in stages; the label is updated only once counting has finished,
                // so it never shows a partial total.
                if (isDoneCounting) {
                    if (numberOfMatches != 0) {
                        // The reported ordinal is zero-based, hence the +1: ordinal 2 of 5 matches
                        // shows "3/5". Zero matches shows just "0".
                        obj = (activeMatchOrdinal + 1) + "/" + numberOfMatches;
                    } else {
                        obj = "0";
                    }
                    activity.getBinding().searchCount.setText(obj);
                }
                break;
            default:
                Uri uri = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity activity2 = (WebsiteActivity) this.owner;
                Intrinsics.checkNotNullParameter("this$0", activity2);
                if (isDoneCounting) {
                    // The screen's binding field must be set before any result arrives. Each read
                    // of a null binding ends in an uninitialized-property exception rather than a
                    // silent skip.
                    ActionListener actionListener = activity2.b;
                    if (actionListener != null) {
                        // Visibility 0 is View.VISIBLE. With the search bar hidden or gone, the
                        // result is ignored.
                        if (((LinearLayout) actionListener.searchBar).getVisibility() == 0) {
                            ActionListener actionListener2 = activity2.b;
                            if (actionListener2 != null) {
                                CharSequence text = ((EditText) actionListener2.searchInput).getText();
                                // An empty or null query leaves the counter unchanged, so a stale
                                // count is not shown for a cleared search.
                                if (text != null && text.length() != 0) {
                                    ActionListener actionListener3 = activity2.b;
                                    if (actionListener3 != null) {
                                        if (numberOfMatches != 0) {
                                            obj = (activeMatchOrdinal + 1) + "/" + numberOfMatches;
                                        } else {
                                            obj = "0";
                                        }
                                        actionListener3.matchCount.setText(obj);
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                        } else {
                            break;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                break;
        }
    }

    /**
     * The kind must be 0 for a TextViewerActivity owner and anything else for a WebsiteActivity
     * owner.
     */
    public FindResultListener(ThemeActivity themeActivity, int i) {
        this.kind = i;
        this.owner = themeActivity;
    }
}
