package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import app.dialog.Website;

import java.util.Iterator;
import java.util.Map;

/**
 * The constructor picks the job: mode 0 applies a decoded site icon, and mode 1 sets up a media
 * metrics playback session for a player (in IconOrSessionTaskDetached, which stays out).
 */
public final class IconOrSessionTask implements Runnable {
    public final int mode;
    public final Context context;
    public final Object primary;
    public final Object secondary;
    public final boolean enabled;

    public IconOrSessionTask(Context context, Website site, Bitmap decoded, boolean enabled) {
        this.mode = 0;
        this.context = context;
        this.primary = site;
        this.secondary = decoded;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Set the icon on every tracked view whose tag still asks for this site and
                // drop the views whose tag has changed.
                Website site = (Website) primary;
                ktjvm.Intrinsics.checkNotNullParameter("$site", site);
                Bitmap decoded = (Bitmap) secondary;
                Handler handler = WebsiteIcons.mainHandler;
                Context ctx = context;
                ktjvm.Intrinsics.checkNotNull(ctx);
                Website selfSite = WebsiteIcons.findSite(ctx, site);
                // If the site is no longer found, no view is updated and no refetch starts.
                if (selfSite == null) {
                    return;
                }
                String key = "website-icon:".concat(WebsiteIcons.cacheKey(site));
                Iterator iterator = WebsiteIcons.tagMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ktjvm.Intrinsics.checkNotNullExpressionValue("next(...)", next);
                    Map.Entry entry = (Map.Entry) next;
                    // Views whose tag no longer equals the recorded value are dropped. Matching
                    // views for another site's key are kept but left untouched.
                    if (ktjvm.Intrinsics.areEqual(((ImageView) entry.getKey()).getTag(), entry.getValue())) {
                        if (ktjvm.Intrinsics.areEqual(entry.getValue(), key)) {
                            ((ImageView) entry.getKey()).setImageBitmap(decoded);
                        }
                    } else {
                        // Removing through the iterator keeps the iteration valid.
                        iterator.remove();
                    }
                }
                // The refetch uses the application context, so the request does not hold on to the
                // caller's context.
                if (enabled) {
                    Context appCtx = ctx.getApplicationContext();
                    ktjvm.Intrinsics.checkNotNull(appCtx);
                    WebsiteIcons.fetchInto(selfSite, new IconUpdateAction(appCtx, selfSite, 1), appCtx);
                    return;
                }
                return;

        }
    }
}
