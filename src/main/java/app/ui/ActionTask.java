/*
 * Runs one of four actions chosen by kind when invoked as a no-argument function, with target and
 * argument cast to the types that branch expects. Kind 0 opens an XFile from a view-intent
 * activity using the intent's MIME type, then finishes it. Kind 1 clears the target of each
 * LabeledTarget in a list while holding the download queue's lock. Kind 2 turns text into a home
 * or search URL, opens it in a new activity and finishes. Any other kind runs a regex find over
 * the argument string.
 */
package app.ui;

import android.net.Uri;

import com.dormeno.app.ui.ViewIntentActivity;
import com.dormeno.app.ui.WebSearchActivity;
import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.core.FsException;

import app.fs2.XFile;
import app.dialog.SearchProviders;
import app.smb.SmbConfig;
import app.util.SiteUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A target or argument of the wrong type for the chosen kind fails with a ClassCastException in
 * invoke.
 */
public final class ActionTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final Object target;

    public final Object argument;

    public ActionTask(Object target, int kind, Object argument) {
        // Arity 0 matches the no-argument invoke below.
        super(0);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ViewIntentActivity viewIntentActivity = (ViewIntentActivity) this.target;
                String type = viewIntentActivity.getIntent().getType();
                UiHelpers.openFile(viewIntentActivity, (XFile) this.argument, type);
                viewIntentActivity.finish();
                return E2.k_2.a;
            case 1:
                DownloadQueue downloadQueue = (DownloadQueue) this.target;
                ArrayList targets = (ArrayList) this.argument;
                // Clearing under the queue's lock means code synchronizing on the same lock sees
                // the whole list cleared at once, never partway.
                synchronized (downloadQueue.lock) {
                    Iterator it = targets.iterator();
                    while (it.hasNext()) {
                        ((LabeledTarget) it.next()).target = null;
                    }
                }
                return E2.k_2.a;
            case 2:
                String url;
                WebSearchActivity webSearchActivity = (WebSearchActivity) this.target;
                // An activity that is finishing or destroyed is left alone, so nothing is launched
                // from it.
                if (webSearchActivity.isFinishing() || webSearchActivity.isDestroyed()) {
                    return E2.k_2.a;
                }
                String str = (String) this.argument;
                if (b3.j_2.P0(str)) {
                    url = SearchProviders.getHomeUrl(webSearchActivity);
                } else {
                    List list = SearchProviders.PROVIDERS;
                    String query = b3.j_2.q1(str).toString();
                    // A query that comes out empty gives a null URL: nothing is launched, but the
                    // activity still finishes.
                    String str2 = query.length() > 0 ? query : null;
                    if (str2 != null) {
                        String encoded;
                        try {
                            // URLEncoder writes a space as "+", for example "a b" becomes "a+b";
                            // the next call is given "+" and "%20" before the text goes into the
                            // template's "{query}" slot.
                            encoded = URLEncoder.encode(str2, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // The platform must support UTF-8, so this branch should not run;
                            // rethrow lets the checked exception pass without a throws clause.
                            throw rethrow(e);
                        }
                        T2.i.d("encode(...)", encoded);
                        String encodedQuery = b3.r_2.y0(encoded, "+", "%20", false);
                        url = SiteUtils.parseHttpUrl(b3.r_2.y0(SearchProviders.getSearchTemplate(webSearchActivity), "{query}", encodedQuery, false));
                    } else {
                        url = null;
                    }
                }
                if (url != null) {
                    Uri defaultUri = WebsiteActivity.DEFAULT_URI;
                    webSearchActivity.startActivity(WebsiteIntents.searchIntent(webSearchActivity, url));
                }
                webSearchActivity.finish();
                return E2.k_2.a;
            default:
                // Kotlin's Regex.find returns null when nothing matches from index 0, and that
                // null is returned to the caller.
                return ((kotlin.text.Regex) this.target).find((String) this.argument, 0);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it lets callers write "throw
        // rethrow(e)" so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
