package app.ui;

import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dormeno.app.ui.WebsiteActivity;

/**
 * Registers a website document in WebDebugRegistry once it has started (the session setup does it
 * at once when the activity is already started): the first one switches web contents debugging
 * off until the menu's debug toggle turns it on. The document leaves the registry when destroyed.
 */
public final class WebDebugObserver implements DefaultLifecycleObserver {
    public final WebsiteActivity activity;

    public WebDebugObserver(WebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (WebDebugRegistry.owners.containsKey(this.activity)) {
            return;
        }
        if (WebDebugRegistry.owners.isEmpty()) {
            WebView.setWebContentsDebuggingEnabled(false);
            BuildUtil.debugFlag = false;
        }
        WebDebugRegistry.owners.put(this.activity, kotlin.Unit.INSTANCE);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        WebDebugRegistry.owners.remove(this.activity);
    }
}
