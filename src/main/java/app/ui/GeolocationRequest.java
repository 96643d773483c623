package app.ui;

import android.webkit.GeolocationPermissions;

/**
 * One WebView geolocation request waiting for an answer: the asking origin and the WebView's
 * callback. GeolocationPermissionHandler keeps it as pendingRequest; answers are matched by
 * identity, so a stale dialog's answer is dropped.
 */
public final class GeolocationRequest {
    public final String origin;
    public final GeolocationPermissions.Callback callback;

    public GeolocationRequest(String origin, GeolocationPermissions.Callback callback) {
        this.origin = origin;
        this.callback = callback;
    }
}
