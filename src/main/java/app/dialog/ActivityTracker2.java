/*
 * Tracks live activities and applies the saved theme. Once the singleton instance is registered as
 * lifecycle callbacks, creation adds each activity to the shared activities set and destruction
 * removes it, while the other callbacks only check their arguments. The set is backed by a
 * WeakHashMap, so an activity that is garbage collected without a destroy callback also drops out.
 * applyTheme does not touch the tracking and reads one preference.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import checks.Checks;

/**
 * Keeps weak references to all created [Activity] instances until they are destroyed.
 */
public final class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Single shared instance; the tracked state lives in the static set, so every registered
     * instance would add to the same set.
     */
    public static final ActivityTracker2 instance = new ActivityTracker2();

    /**
     * Weak keys: being held here does not keep an activity from being collected, so the set can
     * shrink without any callback running.
     */
    public static final Set activities =
            Collections.newSetFromMap(new WeakHashMap());

    /** Applies the theme selected by the saved theme mode to [context]. */
    public static void applyTheme(Context context) {
        // Mode 0 opens the private preference file; a missing key yields -1, which falls to the
        // last branch below.
        int theme = context.getSharedPreferences("twig_prefs", 0)
                .getInt("theme_mode", -1);
        // Modes 3 and 4 each pick their own style resource; every other value, including the -1
        // default, picks the third.
        int resId = theme == 3 ? 2131689746 : theme == 4 ? 2131689748 : 2131689745;
        // The style only affects views inflated after this call, so it must run before the
        // activity builds its layout.
        context.setTheme(resId);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Checks.notNullParam("activity", activity);
        activities.add(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Checks.notNullParam("activity", activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Checks.notNullParam("activity", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Checks.notNullParam("activity", activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Checks.notNullParam("activity", activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Checks.notNullParam("activity", activity);
        Checks.notNullParam("state", bundle);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Checks.notNullParam("activity", activity);
        activities.remove(activity);
    }
}
