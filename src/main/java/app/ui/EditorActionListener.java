/*
 * Handles the editor action key of a search field for one of two viewers, chosen by kind. Kind 0
 * moves the hex viewer to the next match; any other kind makes the website screen's web view find
 * the next occurrence. Both branches return true, so the action always counts as handled.
 */
package app.ui;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.databinding.ActionListener;
import app.dialog.ThemeActivity;

import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.TextViewerActivity;
import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteWebView;

import T2.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final ThemeActivity target;

    public EditorActionListener(ThemeActivity themeActivity, int i) {
        this.kind = i;
        this.target = themeActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                int i2 = HexViewerActivity.defaultMode;
                ((HexViewerActivity) this.target).stepMatch(1);
                return true;
            default:
                Uri uri = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity websiteActivity = (WebsiteActivity) this.target;
                Intrinsics.e("this$0", websiteActivity);
                ActionListener actionListener = websiteActivity.binding;
                if (actionListener != null) {
                    ((WebsiteWebView) actionListener.webView).findNext(true);
                    return true;
                }
                // A missing binding ends here: Intrinsics.h is called and throw null follows, so
                // the method never returns normally on this path.
                Intrinsics.h("b");
                throw null;
        }
    }
}
