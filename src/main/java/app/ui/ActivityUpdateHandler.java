/*
 * Serves as a one-argument callback for WebsiteActivity, with switching_field fixed at
 * construction choosing what it does. With 0 it turns a float progress into how the activity's
 * progress bar looks. With any other value it takes a Website and writes it into the activity's
 * website fields. Both branches return the same E2.k_2.a value.
 */
package app.ui;

import android.widget.ProgressBar;

import app.databinding.ActionListener;
import app.dialog.Website;
import app.util.SiteUtils;

import com.dormeno.app.ui.WebsiteActivity;

public final class ActivityUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: 0 expects a Number, and any other value expects a Website.
     */
    public final int switching_field;
    public final WebsiteActivity activity;
    public ActivityUpdateHandler(WebsiteActivity websiteActivity, int i)
    {
        super(1);
        this.switching_field = i;
        this.activity = websiteActivity;
    }

    // Shows, fades and slides the progress bar by the given progress.
    private Object invokeNonNull(float progress) {
        WebsiteActivity websiteActivity = this.activity;
        ActionListener actionListener = websiteActivity.binding;
        // throw null raises a NullPointerException, so this callback must not run before the
        // activity's binding is set.
        if (actionListener == null) {
            T2.i.h("b");
            throw null;
        }
        ((ProgressBar) actionListener.progressBar).setVisibility(progress > 0.0f ? 0 : 8);
        ActionListener actionListener2 = websiteActivity.binding;
        if (actionListener2 == null) {
            T2.i.h("b");
            throw null;
        }
        ((ProgressBar) actionListener2.progressBar).setAlpha(progress);
        // The slide is 32 dp in pixels scaled by progress: with density 2.0 and progress 0.5 the
        // bar moves 32 pixels down.
        ActionListener actionListener3 = websiteActivity.binding;
        if (actionListener3 == null) {
            T2.i.h("b");
            throw null;
        }
        ((ProgressBar) actionListener3.progressBar)
                .setTranslationY(
                        32
                                * websiteActivity.getResources().getDisplayMetrics().density
                                * progress);
        return E2.k_2.a;
    }

    private Object applyUpdate(Object websiteObject)
    {
        Website website = (Website) websiteObject;
        T2.i.e("updated", website);

        WebsiteActivity websiteActivity = this.activity;
        // While editing, the update goes to editedWebsite and its default-merged copy; otherwise
        // it waits in pendingWebsite. localSite and site are set in both cases.
        if (WebsiteActivity.isEditing(websiteActivity)) {
            websiteActivity.editedWebsite = website;
            websiteActivity.editedMergedWebsite = SiteUtils.mergeWithDefaults(websiteActivity, website);
        } else {
            websiteActivity.pendingWebsite = website;
        }

        websiteActivity.localSite = website;

        websiteActivity.site = SiteUtils.mergeWithDefaults(websiteActivity, website);
        // Tested on the merged site rather than on the raw update.
        boolean hasProxyOrAuth = SiteUtils.hasProxyOrAuth(websiteActivity.site);
        websiteActivity.usesProxyOrAuth = hasProxyOrAuth;

        return E2.k_2.a;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                return invokeNonNull(((Number) obj).floatValue());
            default:
                return applyUpdate(obj);
        }
    }
}
