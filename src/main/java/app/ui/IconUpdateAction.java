/*
 * Takes a bitmap icon for a website and applies it to that site's launcher shortcut. Both kinds
 * reload the saved sites and take the first one whose id and url equal the captured website. Kind
 * 0 then requests a pinned shortcut built from it, and any other kind updates shortcuts with it,
 * logging failures instead of throwing. When no saved site matches, nothing is done and Unit is
 * returned.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.Iterator;

import app.common.CloseableUtil;
import app.dialog.Website;
import app.util.SiteUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IconUpdateAction extends Lambda implements Function1 {
    public final int kind;
    public final Context context;
    public final Website website;

    public IconUpdateAction(Context context, Website website, int i) {
        super(1);
        this.kind = i;
        this.context = context;
        this.website = website;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                Context context = this.context;
                Iterator it = SiteUtils.loadSites(context).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // A search that ends without a match sets obj to null, so the loop
                        // variable doubles as the result.
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    Website website = this.website;
                    // Both id and url must be equal, so a saved site with the same id but a
                    // different url does not count as a match.
                    if (Intrinsics.areEqual(((Website) obj).id, website.id) && Intrinsics.areEqual(((Website) obj).url, website.url)) {
                        break;
                    }
                }
                Website match = (Website) obj;
                if (match != null) {
                    // No callback intent is passed, so this code gets no notice of whether the pin
                    // request was accepted.
                    androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut(context, AppHelpers.createSiteShortcut(context, match, bitmap), null);
                }
                return Unit.INSTANCE;
            }
            // Uses the same lookup as kind 0, but passes the built shortcut to updateShortcuts
            // instead of requesting a pin.
            default: {
                Bitmap bitmap = (Bitmap) obj;
                Context context = this.context;
                Iterator it = SiteUtils.loadSites(context).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    Website website = this.website;
                    if (Intrinsics.areEqual(((Website) obj).id, website.id) && Intrinsics.areEqual(((Website) obj).url, website.url)) {
                        break;
                    }
                }
                Website match = (Website) obj;
                if (match != null) {
                    // Any exception from the update is caught and logged under "WebsiteIcons", so
                    // it never reaches the caller.
                    try {
                        androidx.core.content.pm.ShortcutManagerCompat.updateShortcuts(context, java.util.Collections.singletonList(AppHelpers.createSiteShortcut(context, match, bitmap)));
                    } catch (Exception e) {
                        Log.w("WebsiteIcons", "Could not update website shortcut", e);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
