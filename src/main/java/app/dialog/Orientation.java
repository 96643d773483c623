package app.dialog;

import android.content.pm.ActivityInfo;

/**
 * The screen orientation a website asks for (Website.orientation). SYSTEM, the default, follows the
 * device; the code names no other constant, so PORTRAIT and LANDSCAPE are the two fixed choices
 * written here. requested is the ActivityInfo value that WebsiteActivity hands to
 * setRequestedOrientation; the name is what the website list stores.
 */
public enum Orientation {
    SYSTEM(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    public final int requested;

    Orientation(int requested) {
        this.requested = requested;
    }
}
