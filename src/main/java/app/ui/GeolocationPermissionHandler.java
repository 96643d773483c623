/*
 * Drives a website screen's answers to WebView geolocation prompts. One request at a time is held
 * in pendingRequest, together with its dialog. handlePromptResult applies the user's choice only
 * to that request and can save the choice on the matching stored site. It then either answers the
 * WebView callback or, when location permission is missing, starts the runtime permission request
 * whose result goes to the registered CallbackHandler. dismissRequest denies and clears whatever
 * is pending, and every path that answers the callback first clears pendingRequest, dialogShowing
 * and dialog together.
 */
package app.ui;

import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;
import android.widget.Toast;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AlertDialog;
import app.ui.listeners.CallbackHandler;
import app.secure.SecureStore;
import androidx.core.content.ContextCompat;
import app.dialog.PermissionState;
import app.dialog.Website;
import app.fs2.XFile;
import app.util.SiteSaveException;
import app.util.SiteUtils;
import com.dormeno.app.ui.WebsiteActivity;

import java.io.Serializable;
import java.util.List;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;

public final class GeolocationPermissionHandler {
    public Object activity;
    /**
     * Supplies the current site id for findConnection; source supplies the address checked for the
     * same origin.
     */
    public Serializable provider;
    public final Serializable source;
    /**
     * Registered in the constructor, so the handler must be built before the activity starts, as
     * the Activity Result API requires.
     */
    public final Object permissionLauncher;
    public Object pendingRequest;
    public Object dialog;
    public boolean permissionRequested;
    public boolean dialogShowing;

    /** dialogShowing: a prompt for pendingRequest is on screen. */
    public boolean getPrompting() {
        return this.dialogShowing;
    }

    public void setPrompting(boolean prompting) {
        this.dialogShowing = prompting;
    }

    /** permissionRequested: the location permissions are being asked for. */
    public boolean getActive() {
        return this.permissionRequested;
    }

    public void setActive(boolean active) {
        this.permissionRequested = active;
    }

    /** The website screen the prompts are shown on. */
    public Object getHost() {
        return this.activity;
    }

    public GeolocationPermissionHandler(WebsiteActivity activity, WebsiteActionLambda provider, WebsiteActionLambda source) {
        this.activity = activity;
        this.provider = provider;
        this.source = source;
        this.permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CallbackHandler(11, this));
    }

    public static final void handlePromptResult(GeolocationPermissionHandler handler, GeolocationRequest request, CheckBox box, String pageUrl, Website site, boolean allow) {
        GeolocationRequest current = (GeolocationRequest) handler.pendingRequest;
        WebsiteActivity activity = (WebsiteActivity) handler.activity;
        // An answer for a request that has since been replaced or cleared is ignored.
        if (current != request) {
            return;
        }
        // Dropped before the readiness check, so the not-ready path below denies the request
        // without dismissing any dialog.
        handler.dialog = null;
        if (!handler.isActivityReady()) {
            handler.dismissRequest();
            return;
        }
        // Remember the answer for the saved site when asked to
        if (box != null && box.isChecked()) {
            Website saved = handler.findConnection(pageUrl);
            if (saved != null) {
                String siteId = site != null ? site.id : null;
                // The found site is updated only after its id is checked against the id of site,
                // which is null when site is null.
                if (!T2.i.a(saved.id, siteId)) {
                    saved = null;
                }
                if (saved != null) {
                    try {
                        SiteUtils.saveSite(activity,
                                Website.copy(saved, null, null, null, false, false, false, false, false, false, false,
                                false, false, false, null, null, null, null, null, null, null, null, null, false, null,
                                null, allow ? PermissionState.ALLOW : PermissionState.DENY, false, 100663295));
                    } catch (SiteSaveException ex) {
                        // A failed save only shows a toast; the WebView is still answered below.
                        Toast.makeText(activity, 2131624065, 0).show();
                    }
                }
            }
        }
        String origin = (String) request.origin;
        GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) request.callback;
        if (allow) {
            if (handler.hasLocationPermission()) {
                handler.pendingRequest = null;
                handler.dialogShowing = false;
                AlertDialog shown = (AlertDialog) handler.dialog;
                if (shown != null) {
                    shown.dismiss();
                }
                handler.dialog = null;
                // The third argument, false, tells WebView not to retain this decision.
                callback.invoke(origin, true, false);
            } else {
                // The request stays pending and the WebView is not answered here;
                // permissionRequested marks the outstanding permission request.
                handler.permissionRequested = true;
                String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                ((ActivityResultLauncher) handler.permissionLauncher).launch(permissions);
            }
        } else {
            handler.pendingRequest = null;
            handler.dialogShowing = false;
            AlertDialog shown = (AlertDialog) handler.dialog;
            if (shown != null) {
                shown.dismiss();
            }
            handler.dialog = null;
            callback.invoke(origin, false, false);
        }
    }

    // Saved site with the current id whose address covers the page and shares the source origin
    public Website findConnection(String pageUrl) {
        String currentSiteId = (String) ((WebsiteActionLambda) provider).invoke();
        // No current site id means no match, and the saved sites are not loaded.
        if (currentSiteId == null) {
            return null;
        }
        List sites = SiteUtils.loadSites((WebsiteActivity) activity);
        for (Object obj : sites) {
            Website s = (Website) obj;
            if (T2.i.a(s.id, currentSiteId)) {
                kotlin.text.Regex tokenPattern = SiteUtils.TOKEN_PATTERN;
                String url = s.url;
                // The first site with the current id whose address prefixes the page and shares
                // the source's origin is returned.
                if (SiteUtils.startsWithPrefix(url, pageUrl)
                        && SiteUtils.sameOrigin(url, (String) ((WebsiteActionLambda) source).invoke())) {
                    return (Website) obj;
                }
            }
        }
        return null;
    }

    public boolean isActivityReady() {
        WebsiteActivity activity = (WebsiteActivity) this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // Any state below RESUMED, such as STARTED or CREATED, counts as not ready.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            return false;
        }
        SecureStore checks = SecureStore.INSTANCE;
        // A locked secure store also makes the screen not ready.
        if (SecureStore.isLocked(activity)) {
            return false;
        }
        return true;
    }

    public boolean hasLocationPermission() {
        List p = F2.k_2.H0(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        if (!p.isEmpty()) {
            for (Object pStr : p) {
                String permission = (String) pStr;
                // 0 is PERMISSION_GRANTED, and either permission alone, even coarse only, is
                // enough.
                if (ContextCompat.checkSelfPermission((WebsiteActivity) activity, permission) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dismissRequest() {
        // Captured before the fields are cleared so the request can still be denied; with nothing
        // pending, the call only resets state.
        GeolocationRequest pending = (GeolocationRequest) pendingRequest;
        pendingRequest = null;
        dialogShowing = false;
        AlertDialog shown = (AlertDialog) dialog;
        if (shown != null) {
            shown.dismiss();
        }
        dialog = null;
        if (pending != null) {
            ((GeolocationPermissions.Callback) pending.callback).invoke((String) pending.origin, false, false);
        }
    }
}
