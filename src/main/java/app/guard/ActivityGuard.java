package app.guard;

import com.dormeno.app.ui.WebsiteActivity;

/**
 * The website screen's hold on changes of the saved sites (PreferenceListener 1): while the
 * document's own site settings are being edited, the edit keeps its copies (ActivityUpdateHandler)
 * and a change of the list or the defaults is not applied over them.
 */
public final class ActivityGuard {
    public static final ActivityGuard instance = new ActivityGuard();

    private ActivityGuard() {
    }

    public static boolean isBlocked(WebsiteActivity activity) {
        return WebsiteActivity.isEditing(activity);
    }
}
