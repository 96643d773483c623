/*
 * Tracks open WebsiteActivity screens in a weak map to their BackgroundWebsite state and closes
 * them by id. It refreshes the background service's notification afterwards.
 */
package app.ui;

import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteBackgroundService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class WebsiteRegistry {
    public static WebsiteBackgroundService backgroundService;
    /**
     * Weak keys let a destroyed activity drop out without explicit removal.
     */
    public static final WeakHashMap activeWebsites = new WeakHashMap();

    public static void closeWebsites(String str) {
        Set<WebsiteActivity> keySet = activeWebsites.keySet();
        T2.i.d("<get-keys>(...)", keySet);
        ArrayList arrayList = new ArrayList();
        // A null id selects every activity. Otherwise only activities whose state id equals it are
        // selected, and those with no state stay open.
        for (Object obj : F2.j_2.v1(keySet)) {
            if (str != null) {
                BackgroundWebsite websiteState = (BackgroundWebsite) activeWebsites.get((WebsiteActivity) obj);
                if (!T2.i.a(websiteState != null ? websiteState.id : null, str)) {
                    continue;
                }
            }
            arrayList.add(obj);
        }
        // Targets are gathered first and removed from the map before finish is called on them.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            activeWebsites.remove((WebsiteActivity) it.next());
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ((WebsiteActivity) it2.next()).finish();
        }
        WebsiteBackgroundService websiteBackgroundService = backgroundService;
        if (websiteBackgroundService != null) {
            websiteBackgroundService.refreshNotification();
        }
    }
}
