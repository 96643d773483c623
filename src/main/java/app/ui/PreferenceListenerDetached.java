package app.ui;

import android.content.ComponentCallbacks;
import android.net.Uri;

import app.anim.TaskRunner;
import app.databinding.ActionListener;
import app.guard.ActivityGuard;
import com.dormeno.app.ui.WebsiteActivity;

/**
 * Kind of PreferenceListener that nothing in this program creates (1: a WebsiteActivity owner,
 * with the other version's ActivityGuard). Moved out of PreferenceListener unchanged.
 */
final class PreferenceListenerDetached {
    static void onSharedPreferenceChanged(int kind, ComponentCallbacks target, String key) {
        switch (kind) {
            case 1:
                {
                    Uri uri = WebsiteActivity.DEFAULT_URI;
                    WebsiteActivity activity = (WebsiteActivity)target;
                    // Keys outside this pair are ignored, and so is an activity that has no
                    // website loaded yet.
                    if(F2.E_2.X0(new String[] {
                        "defaults",
                        "list"
                    }).contains(key) && activity.site != null) {
                        ActivityGuard guard = ActivityGuard.instance;
                        if(!ActivityGuard.isBlocked(activity)) {
                            // The hash comparison only short-circuits; equals decides. A "list"
                            // change is posted to the binding's view and runs later. Every other
                            // key applies settings at once. A null binding ends in a throw.
                            if(key != null && key.hashCode() == 3322014 && key.equals("list")) {
                                ActionListener listener = activity.binding;
                                if(listener == null) {
                                    T2.i.h("b");
                                    throw null;
                                }
                                TaskRunner runner = new TaskRunner(17, activity);
                                listener.view.post(runner);
                            }
                            else {
                                activity.applySettings(false);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
