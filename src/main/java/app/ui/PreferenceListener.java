/*
 * Reacts to shared-preference changes in a way chosen by kind, acting on the component held as
 * target, which is cast to the type each kind expects. Kind 0 asks a browser fragment's view model
 * to rebuild its list. Kind 1 has a website activity react to the "defaults" and "list" keys. Any
 * other kind treats target as the background service. On a "list" change it checks every activity
 * in WebsiteRegistry.activeWebsites against the stored sites, keeps or drops each one, and then
 * refreshes the registered service's notification.
 */
package app.ui;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;
import android.net.Uri;

import app.anim.TaskRunner;
import app.databinding.ActionListener;
import app.dialog.Website;
import app.guard.ActivityGuard;
import app.util.SiteUtils;
import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteBackgroundService;
import com.dormeno.app.ui.WebsiteWebView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.lifecycle.Lifecycle;

public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final ComponentCallbacks target;

    public PreferenceListener(ComponentCallbacks callbacks, int kind) {
        this.kind = kind;
        this.target = callbacks;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        ComponentCallbacks target = this.target;
        switch (this.kind) {
            // The cast requires a BrowserFragment target for kind 0; any other component throws
            // ClassCastException here.
            case 0:
                ((BrowserFragment)target).getViewModel().rebuildList();
                return;
            case 1:
                {
                    Uri uri = WebsiteActivity.DEFAULT_URI;
                    WebsiteActivity activity = (WebsiteActivity)target;
                    // Only the keys "defaults" and "list" are handled, and only once the activity
                    // has a site and ActivityGuard.isBlocked reports false.
                    if(F2.E_2.X0(new String[] {
                        "defaults",
                        "list"
                    }).contains(key) && activity.site != null) {
                        ActivityGuard guard = ActivityGuard.instance;
                        if(!ActivityGuard.isBlocked(activity)) {
                            // The hash test only narrows the check and equals decides, so only the
                            // exact key "list" posts a TaskRunner of kind 17; given the key filter
                            // above, the else branch means "defaults", which calls
                            // applySettings(false) directly.
                            if(key != null && key.hashCode() == 3322014 && key.equals("list")) {
                                ActionListener listener = activity.binding;
                                if(listener == null) {
                                    T2.i.h("b");
                                    throw null;
                                }
                                TaskRunner runner = new TaskRunner(17, activity);
                                // Posting to the bound view defers the runner to the view's
                                // message queue instead of running it inside this listener call.
                                listener.view.post(runner);
                            }
                            else {
                                activity.applySettings(false);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    WebsiteBackgroundService service = (WebsiteBackgroundService)target;
                    // Every key other than "list" returns at once, so no reconciliation takes
                    // place.
                    if(key == null || key.hashCode() != 3322014 || !key.equals("list")) {
                        return;
                    }
                    WeakHashMap websites = WebsiteRegistry.activeWebsites;
                    Iterable sites = SiteUtils.loadSites(service);
                    // The map's capacity comes from the sites through F2.l_2.N0 with 10 and then
                    // F2.A_2.r0, and is raised to at least 16.
                    int expected = F2.l_2.N0(sites, 10);
                    int capacity = F2.A_2.r0(expected);
                    if(capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap linkedMap = new LinkedHashMap(capacity);
                    // Sites are indexed by id; when two sites share an id the later one replaces
                    // the value but keeps the first one's position in the LinkedHashMap.
                    for(Object item : sites) {
                        Object site;
                        Object value = site = item;
                        linkedMap.put(((Website)site).id, value);
                    }
                    WeakHashMap refs = WebsiteRegistry.activeWebsites;
                    Set keys = refs.keySet();
                    T2.i.d("<get-keys>(...)", keys);
                    // The loop replaces and removes entries of refs, so it walks the list returned
                    // by F2.j_2.v1 for the key set rather than the set itself.
                    for(Object item2 : (List)F2.j_2.v1(keys)) {
                        WebsiteActivity websiteRef = (WebsiteActivity)item2;
                        BackgroundWebsite entry = (BackgroundWebsite)refs.get(websiteRef);
                        // An activity stays registered only if its entry's id still names a stored
                        // site with allowBackgroundRunning set; an activity with no entry looks up
                        // null.
                        Website site2 = (Website)linkedMap.get((entry == null ? null : entry.id));
                        boolean keep = site2 != null;
                        if(keep) {
                            keep = site2.allowBackgroundRunning;
                        }
                        if(keep) {
                            String name = site2.name;
                            String id = site2.id;
                            // A kept activity gets a new entry built from the site's current id
                            // and name, so a renamed site is registered under its new name.
                            refs.put(websiteRef, new BackgroundWebsite(id, name));
                        }
                        else {
                            refs.remove(websiteRef);
                            Website config = websiteRef.site;
                            if(config != null) {
                                // A dropped activity's own site, when present, is replaced by a
                                // Website.copy result built with mostly default arguments and a
                                // fixed mask.
                                websiteRef.site = Website.copy(config, null, null, null, false, false, false, false, false, false, false, false, false, false, null, null, null, null, null, null, null, null, null, false, null, null, null, false, 134217663);
                            }
                            // The web view of a dropped activity is paused only if a binding
                            // exists and the lifecycle state is below RESUMED; a resumed activity
                            // keeps running.
                            if(websiteRef.binding != null && websiteRef.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
                                ActionListener listener2 = websiteRef.binding;
                                if(listener2 == null) {
                                    T2.i.h("b");
                                    throw null;
                                }
                                ((WebsiteWebView)listener2.webView).onPause();
                            }
                        }
                    }
                    // After all activities are checked, the registered background service, if any,
                    // refreshes its notification.
                    WebsiteBackgroundService ref = WebsiteRegistry.backgroundService;
                    if(ref != null) {
                        ref.refreshNotification();
                        return;
                    }
                    return;
                }
        }
    }
}
