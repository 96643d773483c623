/*
 * Decides WebView permission requests from a WebsiteActivity page by mapping camera and microphone
 * resources to Android runtime permissions. handleRequest grants at once when nothing is missing
 * and otherwise launches a runtime request. onPromptResult can save the user's choice onto the
 * matching saved Website before it passes the granted list on. The pending request sits in
 * listeners, the prompt dialog in taskQueue and the resource list in requestedPermissions; reset
 * clears all three.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.PermissionRequest;
import android.widget.CheckBox;
import android.widget.Toast;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormeno.app.ui.WebsiteActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.secure.SecureStore;
import app.secure.KeyUnavailableException;
import app.dialog.PermissionState;
import app.dialog.Website;
import app.util.SiteUtils;
import app.ui.listeners.CallbackHandler;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.HandlerWrapper;

// The constructors taking a Thread reuse these fields for thread-confined listener dispatch.
public final class WebPermissionHandler {

    /**
     * Set true when a runtime permission request is launched.
     */
    public boolean paused;
    public final Object owner;

    public final Object urlProvider;

    public final Object originProvider;

    /**
     * Starts as an empty list; grantAvailable reads it to re-check which resources can now be
     * granted.
     */
    public Object requestedPermissions;
    public final Object permissionLauncher;

    /**
     * Holds the pending PermissionRequest; onPromptResult drops results whose request no longer
     * matches it.
     */
    public Object listeners;
    /**
     * Holds the prompt AlertDialog, which reset dismisses.
     */
    public Object taskQueue;
    /**
     * Gate for grantAvailable, cleared by reset.
     */
    public boolean debugChecks;

    public WebPermissionHandler(WebsiteActivity activity, WebsiteActionLambda urlProvider, WebsiteActionLambda originProvider) {
        this.owner = activity;
        this.urlProvider = urlProvider;
        this.originProvider = originProvider;
        this.requestedPermissions = kotlin.collections.EmptyList.INSTANCE;
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so this handler must be built during the activity's setup.
        this.permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CallbackHandler(12, this));
    }

    /**
     * AUDIO_CAPTURE gives RECORD_AUDIO, VIDEO_CAPTURE gives CAMERA, and any other resource gives
     * null.
     */
    public static String toAndroidPermission(String resource) {
        return T2.i.a(resource, "android.webkit.resource.AUDIO_CAPTURE") ? "android.permission.RECORD_AUDIO" : T2.i.a(resource, "android.webkit.resource.VIDEO_CAPTURE") ? "android.permission.CAMERA" : null;
    }

    /**
     * A null website, a null stored state or any other resource falls back to ASK.
     */
    public static PermissionState getPermissionSetting(Website website, String resource) {
        PermissionState permissionState = null;
        if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
            if (website != null) {
                permissionState = website.microphonePermission;
            }
        } else if (resource.equals("android.webkit.resource.VIDEO_CAPTURE") && website != null) {
            permissionState = website.cameraPermission;
        }
        return permissionState == null ? PermissionState.ASK : permissionState;
    }

    public static final void onPromptResult(WebPermissionHandler handler, PermissionRequest permissionRequest, CheckBox checkBox, Website website, ArrayList requested, List granted) {
        // The dialog has already answered, so its reference is dropped before any reset could
        // dismiss it again.
        handler.taskQueue = null;
        WebsiteActivity activity = (WebsiteActivity) handler.owner;
        // A result for a request that has been replaced or cleared is ignored.
        if ((PermissionRequest) handler.listeners != permissionRequest) {
            return;
        }
        // When the activity is finishing, not resumed or locked, the pending request is denied.
        if (!handler.isHostReady()) {
            handler.denyPending();
            return;
        }
        // A choice is stored only when the remember box is checked and the saved site found for
        // the origin is the one shown.
        if (checkBox != null && checkBox.isChecked()) {
            Website match = handler.findMatchingSetting(permissionRequest);
            if (match != null) {
                String shownId = null;
                if (website != null) {
                    shownId = website.id;
                }
                if (T2.i.a(match.id, shownId)) {
                    if (match != null) {
                        // For each resource, requested and granted gives ALLOW, requested but not
                        // granted gives DENY, and not requested keeps the stored value. For
                        // example, requesting AUDIO and VIDEO with only AUDIO granted saves
                        // microphone ALLOW and camera DENY.
                        Website updated = Website.copy(match, null, null, null, false, false, false, false, false, false, false, false, false, false, null, null, null, null, null, null, null, null, null, false, requested.contains("android.webkit.resource.AUDIO_CAPTURE") ? granted.contains("android.webkit.resource.AUDIO_CAPTURE") ? PermissionState.ALLOW : PermissionState.DENY : match.microphonePermission, requested.contains("android.webkit.resource.VIDEO_CAPTURE") ? granted.contains("android.webkit.resource.VIDEO_CAPTURE") ? PermissionState.ALLOW : PermissionState.DENY : match.cameraPermission, null, false, 109051903);
                        try {
                            SiteUtils.saveSite(activity, updated);
                        } catch (KeyUnavailableException e) {
                            Toast.makeText(activity, 2131624065, 0).show();
                        }
                    }
                }
            }
        }
        handler.handleRequest(permissionRequest, granted);
    }

    /**
     * Example: for [AUDIO_CAPTURE], a RECORD_AUDIO check that returns 0 leaves nothing pending, so
     * the resource is granted straight away. If the check returns non-zero, RECORD_AUDIO is
     * requested from the system and the answer is left to the launcher's callback.
     */
    public void handleRequest(PermissionRequest request, List permissions) {
        this.requestedPermissions = permissions;
        ArrayList pending = new ArrayList();
        for (Object obj : permissions) {
            String s = toAndroidPermission((String) obj);
            // Unmapped resources count as pending here but are dropped in the next loop, so they
            // never trigger a launch.
            if (s == null || Y.i.i((WebsiteActivity) owner, s) != 0) {
                pending.add(obj);
            }
        }
        ArrayList androidPendingPermissions = new ArrayList();

        for (String s : (ArrayList<String>) pending) {
            String s2 = toAndroidPermission(s);
            if (s2 != null) {
                androidPendingPermissions.add(s2);
            }
        }
        if (androidPendingPermissions.isEmpty()) {
            reset();
            if (permissions.isEmpty()) {
                request.deny();
            } else {
                request.grant((String[]) permissions.toArray(new String[0]));
            }
        } else {
            this.paused = true;
            String[] androidPermissionArray = (String[]) androidPendingPermissions.toArray(new String[0]);
            ((ActivityResultLauncher) this.permissionLauncher).launch(androidPermissionArray);
        }
    }

    public boolean isHostReady() {
        WebsiteActivity activity = (WebsiteActivity) this.owner;
        // RESUMED is the highest lifecycle state, so this test holds only while the activity is
        // resumed.
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            SecureStore lock = SecureStore.INSTANCE;
            if (!SecureStore.isLocked(activity)) {
                return true;
            }
        }
        return false;
    }

    public void denyPending() {
        // Taken before reset clears the field, so the deny still reaches the request.
        PermissionRequest pendingRequest = (PermissionRequest) this.listeners;
        reset();
        if (pendingRequest != null) {
            pendingRequest.deny();
        }
    }

    public void reset() {
        this.listeners = null;
        this.requestedPermissions = kotlin.collections.EmptyList.INSTANCE;
        this.debugChecks = false;
        AlertDialog dialog = (AlertDialog) this.taskQueue;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.taskQueue = null;
    }

    public void grantAvailable() {
        // Only mapped resources whose Android permission check returns 0 are granted, and unmapped
        // ones are left out; state is reset before the request is answered.
        if (this.debugChecks && isHostReady()) {
            PermissionRequest request = (PermissionRequest) listeners;
            if (request == null) {
                return;
            }

            ArrayList granted = new ArrayList();
            for (Object permission : (Iterable) requestedPermissions) {
                String androidPermission = toAndroidPermission((String) permission);
                if (androidPermission != null && Y.i.i((WebsiteActivity) owner, androidPermission) == 0) {
                    granted.add(permission);
                }
            }
            reset();
            if (granted.isEmpty()) {
                request.deny();
            } else {
                request.grant((String[]) granted.toArray(new String[0]));
            }
        }
    }

    public Website findMatchingSetting(PermissionRequest permissionRequest) {
        // Returns null when the provider yields no id. Otherwise it returns the first saved site
        // with that id whose url passes both the origin prefix test and the sameOrigin test
        // against originProvider's value.
        String currentId = (String) ((WebsiteActionLambda) this.urlProvider).invoke();
        if (currentId == null) {
            return null;
        }
        for (Object obj : SiteUtils.loadSites((WebsiteActivity) this.owner)) {
            Website site = (Website) obj;
            if (T2.i.a(site.id, currentId)) {
                kotlin.text.Regex pattern = SiteUtils.TOKEN_PATTERN;
                String origin = permissionRequest.getOrigin().toString();
                String siteUrl = site.url;
                if (SiteUtils.startsWithPrefix(siteUrl, origin) && SiteUtils.sameOrigin(siteUrl, (String) ((WebsiteActionLambda) this.originProvider).invoke())) {
                    return (Website) obj;
                }
            }
        }
        return null;
    }

}
