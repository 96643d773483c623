package web;

import app.dialog.Website;
import com.dormeno.app.ui.WebsiteActivity;

/**
 * The website screen's refresh after the saved list changed (TaskRunner 17): the document's site
 * is read again from the list and its settings are applied to the page shown. False when the site
 * is no longer in the list (the caller then stops the loading indicator).
 */
public final class WebsiteGuard {
    public static final WebsiteGuard INSTANCE = new WebsiteGuard();

    private WebsiteGuard() {
    }

    public static boolean isAllowed(WebsiteActivity activity) {
        Website saved = activity.currentSite();
        if (saved == null) {
            return false;
        }
        activity.localSite = saved;
        // The page site is the saved site with the address of the page now shown.
        activity.showUrl(activity.root, false);
        activity.applySettings(false);
        return true;
    }
}
