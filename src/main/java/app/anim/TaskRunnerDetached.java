package app.anim;

import web.WebsiteGuard;

import android.net.Uri;

import com.dormeno.app.ui.WebsiteActivity;

/**
 * Task of TaskRunner that nothing in this program creates (17: the other version's website
 * settings refresh with its WebsiteGuard; only PreferenceListenerDetached creates it). Moved out of
 * TaskRunner unchanged.
 */
final class TaskRunnerDetached {
    final int taskId;
    final Object target;

    TaskRunnerDetached(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    void run() {
        switch (this.taskId) {
            case 17: {
                Uri defaultUri = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity websiteActivity = (WebsiteActivity) this.target;
                // Nothing is touched once the activity is destroyed or finishing. Loading is
                // turned off only when the guard rejects the activity.
                if (!websiteActivity.isDestroyed() && !websiteActivity.isFinishing()) {
                    WebsiteGuard websiteGuard = WebsiteGuard.INSTANCE;
                    if (!WebsiteGuard.isAllowed(websiteActivity)) {
                        websiteActivity.setLoading(false);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
