/*
 * Keeps a weak reference to the activity that is currently resumed. When that same activity
 * pauses, it clears the reference and dismisses the shared static dialog. Only the pause and
 * resume callbacks do anything; the other callbacks just reject null arguments. A separate static
 * factory builds a CertificateStore from the application's private preferences, passing the caller
 * as a weak activity reference when the caller is an activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.common.CertificateStore;
import androidx.appcompat.app.AlertDialog;
import runtime.Intrinsics;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared dialog that onActivityPaused dismisses when the tracked activity pauses; nothing in
     * this class assigns it.
     */
    public static AlertDialog dialog;
    public static final ActivityTracker instance = new ActivityTracker();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the tracker never keeps a finished activity alive; it starts empty and is replaced
     * on each resume.
     */
    public static WeakReference resumedActivity = new WeakReference(null);
    public static final Object lock = new Object();

    public static CertificateStore createCertificateStore(Context context) {
        Intrinsics.checkNotNullParameter("ctx", context);
        // Preferences come from the application context in private mode (0), so they are not tied
        // to the calling activity; only the optional weak activity reference is.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("twig_certificates", 0);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return new CertificateStore(prefs, 5, activity != null ? new WeakReference(activity) : null);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter("activity", activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
        // Identity check: only a pause of the tracked activity acts, and pauses of any other
        // activity leave the reference and the dialog untouched.
        if (resumedActivity.get() == activity) {
            resumedActivity.clear();
            AlertDialog current = dialog;
            if (current != null) {
                current.dismiss();
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
        resumedActivity = new WeakReference(activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter("activity", activity);
        Intrinsics.checkNotNullParameter("state", bundle);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
    }
}
