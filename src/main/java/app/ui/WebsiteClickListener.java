/*
 * Click listener for the website screen's buttons, choosing its work from the action code. Code 0
 * calls the activity's V, codes 1 and 2 step the web view's find-in-page match backward and
 * forward, and any other code hides the find bar.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteWebView;

import app.databinding.ActionListener;

public final class WebsiteClickListener implements View.OnClickListener {
    public final WebsiteActivity activity;
    public final int action;

    public WebsiteClickListener(WebsiteActivity websiteActivity, int i) {
        this.action = i;
        this.activity = websiteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        WebsiteActivity websiteActivity = this.activity;
        switch (i) {
            case 0:
                Uri uri = WebsiteActivity.DEFAULT_URI;
                T2.i.e("this$0", websiteActivity);
                websiteActivity.V();
                break;
            case 1:
                Uri uri2 = WebsiteActivity.DEFAULT_URI;
                T2.i.e("this$0", websiteActivity);
                // Reads the activity's field b and casts its webView to WebsiteWebView; if b is
                // still null the click throws instead of searching.
                ActionListener actionListener2 = websiteActivity.b;
                if (actionListener2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((WebsiteWebView) actionListener2.webView).findNext(false);
                break;
            case 2:
                Uri uri3 = WebsiteActivity.DEFAULT_URI;
                T2.i.e("this$0", websiteActivity);
                ActionListener actionListener3 = websiteActivity.b;
                if (actionListener3 == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((WebsiteWebView) actionListener3.webView).findNext(true);
                break;
            default:
                Uri uri4 = WebsiteActivity.DEFAULT_URI;
                T2.i.e("this$0", websiteActivity);
                websiteActivity.setFindBarVisible(false);
                break;
        }
    }
}
