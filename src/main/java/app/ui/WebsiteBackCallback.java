package app.ui;

import com.dormeno.app.ui.WebsiteActivity;

/**
 * The website screen's back callback (predictive back enabled): each back press runs the
 * activity's back step.
 */
public final class WebsiteBackCallback extends androidx.activity.OnBackPressedCallback {
    public final Object owner;

    public WebsiteBackCallback(WebsiteActivity websiteActivity) {
        super(true);
        this.owner = websiteActivity;
    }

    /** The website's back step (close the video or find bar, go back in the page, else close). */
    @Override
    public void handleOnBackPressed() {
        ((WebsiteActivity) this.owner).V();
    }
}
