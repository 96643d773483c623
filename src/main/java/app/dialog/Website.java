/*
 * Holds one site's complete settings as an immutable value: its id, name and address, ten display
 * and behaviour flags, a screen orientation, eight text settings from script to basicAuthPassword,
 * a screenshot flag, three permission states and applyToDomain. Every field is final, so changes
 * go through copy, which starts from an existing site and uses a bit mask to choose which
 * arguments to take. The two short constructors mint a fresh random UUID as the id and fill in
 * defaults through a second mask with the same bit layout. equals, hashCode and toString all walk
 * the same 27 fields in declaration order.
 */
package app.dialog;

import app.util.HashUtils;

import T2.Intrinsics;
import java.util.UUID;

public final class Website {

    /**
     * A new random UUID string when built by the short constructors, so two sites with the same
     * name and url still differ in equals.
     */
    public final String id;

    public final String name;

    public final String url;

    /**
     * In the short constructors this flag's effective value is also the default for hideStatusBar
     * and hideNavigationBar.
     */
    public final boolean fullscreen;
    public final boolean pullToRefresh;
    /**
     * The only flag whose default in the short constructors is true.
     */
    public final boolean doubleTapToolbar;
    /**
     * Always false from the short constructors, which take no parameter for it; only the main
     * constructor or copy can set it.
     */
    public final boolean allowBackgroundRunning;
    public final boolean hideStatusBar;
    public final boolean hideNavigationBar;
    public final boolean disableTextSelection;
    public final boolean lockScrollAxis;
    /**
     * Likewise always false from the short constructors.
     */
    public final boolean desktopSite;
    public final boolean openFullscreen;

    /**
     * Always Orientation.SYSTEM from the short constructors; copy requires it to be non-null.
     */
    public final Orientation orientation;

    public final String script;

    public final String style;

    public final String hiddenElements;

    public final String blockedRequests;

    public final String userAgent;

    /**
     * Headers and both basic auth strings are always empty from the short constructors.
     */
    public final String headers;

    public final String basicAuthUsername;

    public final String basicAuthPassword;

    public final boolean blockScreenshots;

    /**
     * Each permission state is ASK from the short constructors.
     */
    public final PermissionState microphonePermission;

    public final PermissionState cameraPermission;

    public final PermissionState locationPermission;

    /**
     * False from the short constructors; compared and hashed like every other field.
     */
    public final boolean applyToDomain;

    /**
     * The eight text settings from script to basicAuthPassword are null-checked, and those checks
     * all run before any field is assigned.
     */
    public Website(String id, String name, String url, boolean fullscreen, boolean pullToRefresh, boolean doubleTapToolbar, boolean allowBackgroundRunning, boolean hideStatusBar, boolean hideNavigationBar, boolean disableTextSelection, boolean lockScrollAxis, boolean desktopSite, boolean openFullscreen, Orientation orientation, String script, String style, String hiddenElements, String blockedRequests, String userAgent, String headers, String basicAuthUsername, String basicAuthPassword, boolean blockScreenshots, PermissionState microphonePermission, PermissionState cameraPermission, PermissionState locationPermission, boolean applyToDomain) {
        Intrinsics.checkNotNullParameter("script", script);
        Intrinsics.checkNotNullParameter("style", style);
        Intrinsics.checkNotNullParameter("hiddenElements", hiddenElements);
        Intrinsics.checkNotNullParameter("blockedRequests", blockedRequests);
        Intrinsics.checkNotNullParameter("userAgent", userAgent);
        Intrinsics.checkNotNullParameter("headers", headers);
        Intrinsics.checkNotNullParameter("basicAuthUsername", basicAuthUsername);
        Intrinsics.checkNotNullParameter("basicAuthPassword", basicAuthPassword);
        this.id = id;
        this.name = name;
        this.url = url;
        this.fullscreen = fullscreen;
        this.pullToRefresh = pullToRefresh;
        this.doubleTapToolbar = doubleTapToolbar;
        this.allowBackgroundRunning = allowBackgroundRunning;
        this.hideStatusBar = hideStatusBar;
        this.hideNavigationBar = hideNavigationBar;
        this.disableTextSelection = disableTextSelection;
        this.lockScrollAxis = lockScrollAxis;
        this.desktopSite = desktopSite;
        this.openFullscreen = openFullscreen;
        this.orientation = orientation;
        this.script = script;
        this.style = style;
        this.hiddenElements = hiddenElements;
        this.blockedRequests = blockedRequests;
        this.userAgent = userAgent;
        this.headers = headers;
        this.basicAuthUsername = basicAuthUsername;
        this.basicAuthPassword = basicAuthPassword;
        this.blockScreenshots = blockScreenshots;
        this.microphonePermission = microphonePermission;
        this.cameraPermission = cameraPermission;
        this.locationPermission = locationPermission;
        this.applyToDomain = applyToDomain;
    }

    /** The site's user script (script), as Kotlin callers name it. */
    public final String getUserScript() {
        return this.script;
    }

    /** The site's extra request headers text (headers). */
    public final String getExtraHeaders() {
        return this.headers;
    }

    // Each set bit in mask keeps the website's own value for the matching argument.
    public static Website copy(Website website, String id, String name, String url, boolean fullscreen, boolean pullToRefresh, boolean doubleTapToolbar, boolean allowBackgroundRunning, boolean hideStatusBar, boolean hideNavigationBar, boolean disableTextSelection, boolean lockScrollAxis, boolean desktopSite, boolean openFullscreen, Orientation orientation, String script, String style, String hiddenElements, String blockedRequests, String userAgent, String headers, String basicAuthUsername, String basicAuthPassword, boolean blockScreenshots, PermissionState microphonePermission, PermissionState cameraPermission, PermissionState locationPermission, boolean applyToDomain, int mask) {
        // Bits follow parameter order, from id (1) up to applyToDomain (67108864), one per field.
        // For example, mask 7 keeps id, name and url and takes everything else from the arguments,
        // while changing only the url means passing every bit but 4, that is 134217727 - 4 =
        // 134217723, so the url argument is used and the other 26 values come from website.
        id = (mask & 1) != 0 ? website.id : id;
        name = (mask & 2) != 0 ? website.name : name;
        url = (mask & 4) != 0 ? website.url : url;
        fullscreen = (mask & 8) != 0 ? website.fullscreen : fullscreen;
        pullToRefresh = (mask & 16) != 0 ? website.pullToRefresh : pullToRefresh;
        doubleTapToolbar = (mask & 32) != 0 ? website.doubleTapToolbar : doubleTapToolbar;
        allowBackgroundRunning = (mask & 64) != 0 ? website.allowBackgroundRunning : allowBackgroundRunning;
        hideStatusBar = (mask & 128) != 0 ? website.hideStatusBar : hideStatusBar;
        hideNavigationBar = (mask & 256) != 0 ? website.hideNavigationBar : hideNavigationBar;
        disableTextSelection = (mask & 512) != 0 ? website.disableTextSelection : disableTextSelection;
        lockScrollAxis = (mask & 1024) != 0 ? website.lockScrollAxis : lockScrollAxis;
        desktopSite = (mask & 2048) != 0 ? website.desktopSite : desktopSite;
        openFullscreen = (mask & 4096) != 0 ? website.openFullscreen : openFullscreen;
        orientation = (mask & 8192) != 0 ? website.orientation : orientation;
        script = (mask & 16384) != 0 ? website.script : script;
        style = (mask & 32768) != 0 ? website.style : style;
        hiddenElements = (mask & 65536) != 0 ? website.hiddenElements : hiddenElements;
        blockedRequests = (mask & 131072) != 0 ? website.blockedRequests : blockedRequests;
        userAgent = (mask & 262144) != 0 ? website.userAgent : userAgent;
        headers = (mask & 524288) != 0 ? website.headers : headers;
        basicAuthUsername = (mask & 1048576) != 0 ? website.basicAuthUsername : basicAuthUsername;
        basicAuthPassword = (mask & 2097152) != 0 ? website.basicAuthPassword : basicAuthPassword;
        blockScreenshots = (mask & 4194304) != 0 ? website.blockScreenshots : blockScreenshots;
        microphonePermission = (mask & 8388608) != 0 ? website.microphonePermission : microphonePermission;
        cameraPermission = (mask & 16777216) != 0 ? website.cameraPermission : cameraPermission;
        locationPermission = (mask & 33554432) != 0 ? website.locationPermission : locationPermission;
        applyToDomain = (mask & 67108864) != 0 ? website.applyToDomain : applyToDomain;
        // The checks run on merged values, so a null argument is accepted wherever its bit is set,
        // because the website's own value has already replaced it.
        Intrinsics.checkNotNullParameter("id", id);
        Intrinsics.checkNotNullParameter("name", name);
        Intrinsics.checkNotNullParameter("url", url);
        Intrinsics.checkNotNullParameter("orientation", orientation);
        Intrinsics.checkNotNullParameter("script", script);
        Intrinsics.checkNotNullParameter("style", style);
        Intrinsics.checkNotNullParameter("hiddenElements", hiddenElements);
        Intrinsics.checkNotNullParameter("blockedRequests", blockedRequests);
        Intrinsics.checkNotNullParameter("userAgent", userAgent);
        Intrinsics.checkNotNullParameter("headers", headers);
        Intrinsics.checkNotNullParameter("basicAuthUsername", basicAuthUsername);
        Intrinsics.checkNotNullParameter("basicAuthPassword", basicAuthPassword);
        Intrinsics.checkNotNullParameter("microphonePermission", microphonePermission);
        Intrinsics.checkNotNullParameter("cameraPermission", cameraPermission);
        Intrinsics.checkNotNullParameter("locationPermission", locationPermission);
        // Builds a fresh instance; website itself is left as it was, since its fields are final.
        return new Website(id, name, url, fullscreen, pullToRefresh, doubleTapToolbar, allowBackgroundRunning, hideStatusBar, hideNavigationBar, disableTextSelection, lockScrollAxis, desktopSite, openFullscreen, orientation, script, style, hiddenElements, blockedRequests, userAgent, headers, basicAuthUsername, basicAuthPassword, blockScreenshots, microphonePermission, cameraPermission, locationPermission, applyToDomain);
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference counts as equal without comparing the 27 fields.
        if (this == other) {
            return true;
        }
        if (!(other instanceof Website)) {
            return false;
        }
        Website website = (Website) other;
        // Any differing field makes the sites unequal, so the id alone separates two otherwise
        // identical sites. Text fields go through Intrinsics.areEqual, while booleans, orientation
        // and permission states are compared with !=.
        if (!Intrinsics.areEqual(this.id, website.id) || !Intrinsics.areEqual(this.name, website.name) || !Intrinsics.areEqual(this.url, website.url) || this.fullscreen != website.fullscreen || this.pullToRefresh != website.pullToRefresh || this.doubleTapToolbar != website.doubleTapToolbar || this.allowBackgroundRunning != website.allowBackgroundRunning || this.hideStatusBar != website.hideStatusBar || this.hideNavigationBar != website.hideNavigationBar || this.disableTextSelection != website.disableTextSelection || this.lockScrollAxis != website.lockScrollAxis || this.desktopSite != website.desktopSite || this.openFullscreen != website.openFullscreen || this.orientation != website.orientation || !Intrinsics.areEqual(this.script, website.script) || !Intrinsics.areEqual(this.style, website.style) || !Intrinsics.areEqual(this.hiddenElements, website.hiddenElements) || !Intrinsics.areEqual(this.blockedRequests, website.blockedRequests) || !Intrinsics.areEqual(this.userAgent, website.userAgent) || !Intrinsics.areEqual(this.headers, website.headers) || !Intrinsics.areEqual(this.basicAuthUsername, website.basicAuthUsername) || !Intrinsics.areEqual(this.basicAuthPassword, website.basicAuthPassword) || this.blockScreenshots != website.blockScreenshots || this.microphonePermission != website.microphonePermission || this.cameraPermission != website.cameraPermission || this.locationPermission != website.locationPermission || this.applyToDomain != website.applyToDomain) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the running hash with the id's hash times 31; each later field folds in with the
        // same multiplier, so the result depends on field order and int overflow simply wraps. The
        // fields hashed are exactly those equals compares, which keeps equal sites hashing equal.
        int hash = this.id.hashCode() * 31;
        hash = HashUtils.combineHash(this.name, hash, 31);
        hash = HashUtils.combineHash(this.url, hash, 31);
        hash = HashUtils.combineBoolean(hash, 31, this.fullscreen);
        hash = HashUtils.combineBoolean(hash, 31, this.pullToRefresh);
        hash = HashUtils.combineBoolean(hash, 31, this.doubleTapToolbar);
        hash = HashUtils.combineBoolean(hash, 31, this.allowBackgroundRunning);
        hash = HashUtils.combineBoolean(hash, 31, this.hideStatusBar);
        hash = HashUtils.combineBoolean(hash, 31, this.hideNavigationBar);
        hash = HashUtils.combineBoolean(hash, 31, this.disableTextSelection);
        hash = HashUtils.combineBoolean(hash, 31, this.lockScrollAxis);
        hash = HashUtils.combineBoolean(hash, 31, this.desktopSite);
        hash = HashUtils.combineBoolean(hash, 31, this.openFullscreen);
        // Written out, each step is (fieldHash + hash) * 31; with a running hash of 10 and an
        // orientation hash of 5 this gives (5 + 10) * 31 = 465.
        hash = (this.orientation.hashCode() + hash) * 31;
        hash = HashUtils.combineHash(this.script, hash, 31);
        hash = HashUtils.combineHash(this.style, hash, 31);
        hash = HashUtils.combineHash(this.hiddenElements, hash, 31);
        hash = HashUtils.combineHash(this.blockedRequests, hash, 31);
        hash = HashUtils.combineHash(this.userAgent, hash, 31);
        hash = HashUtils.combineHash(this.headers, hash, 31);
        hash = HashUtils.combineHash(this.basicAuthUsername, hash, 31);
        hash = HashUtils.combineHash(this.basicAuthPassword, hash, 31);
        hash = HashUtils.combineBoolean(hash, 31, this.blockScreenshots);
        hash = (this.microphonePermission.hashCode() + hash) * 31;
        hash = (this.cameraPermission.hashCode() + hash) * 31;
        hash = (this.locationPermission.hashCode() + hash) * 31;
        // The last field is added without a further multiply; Boolean.hashCode gives 1231 for true
        // and 1237 for false.
        return Boolean.hashCode(this.applyToDomain) + hash;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in declaration order, starting with Website(id=;
        // HashUtils.append receives the builder, applyToDomain and the closing parenthesis.
        return HashUtils.append(new StringBuilder("Website(id=").append(this.id).append(", name=").append(this.name).append(", url=")
                .append(this.url).append(", fullscreen=").append(this.fullscreen).append(", pullToRefresh=").append(this.pullToRefresh)
                .append(", doubleTapToolbar=").append(this.doubleTapToolbar).append(", allowBackgroundRunning=").append(this.allowBackgroundRunning)
                .append(", hideStatusBar=").append(this.hideStatusBar).append(", hideNavigationBar=").append(this.hideNavigationBar)
                .append(", disableTextSelection=").append(this.disableTextSelection).append(", lockScrollAxis=").append(this.lockScrollAxis)
                .append(", desktopSite=").append(this.desktopSite).append(", openFullscreen=").append(this.openFullscreen).append(", orientation=")
                .append(this.orientation).append(", script=").append(this.script).append(", style=").append(this.style).append(", hiddenElements=")
                .append(this.hiddenElements).append(", blockedRequests=").append(this.blockedRequests).append(", userAgent=").append(this.userAgent).append(", headers=")
                .append(this.headers).append(", basicAuthUsername=").append(this.basicAuthUsername).append(", basicAuthPassword=").append(this.basicAuthPassword)
                .append(", blockScreenshots=").append(this.blockScreenshots).append(", microphonePermission=").append(this.microphonePermission)
                .append(", cameraPermission=").append(this.cameraPermission).append(", locationPermission=").append(this.locationPermission)
                .append(", applyToDomain="), this.applyToDomain, ")");
    }

    /** A new site with this name and address and every other setting at its default. */
    public Website(String name, String url) {
        // The 14 bits sum to 4708280 and cover each of the 14 parameters after name and url, so
        // all the false and empty placeholders passed here are swapped for defaults;
        // doubleTapToolbar therefore comes out true even though false is passed.
        this(name, url, false, false, false, false, false, false, false, false, "", "", "", "", "", false,
                8 | 16 | 32 | 128 | 256 | 512 | 1024 | 4096 | 16384 | 32768 | 65536 | 131072 | 262144 | 4194304);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public Website(String name, String url, boolean fullscreen, boolean pullToRefresh, boolean doubleTapToolbar, boolean hideStatusBar, boolean hideNavigationBar, boolean disableTextSelection, boolean lockScrollAxis, boolean openFullscreen, String script, String style, String hiddenElements, String blockedRequests, String userAgent, boolean blockScreenshots, int mask) {
        // Every call draws a new random UUID for the id. The bits match copy's layout, but id,
        // name, url, allowBackgroundRunning, desktopSite, orientation, headers, both auth strings,
        // the permissions and applyToDomain are not masked here, so bits 1, 2, 4, 64, 2048, 8192,
        // 524288 to 2097152 and 8388608 upward have no effect. hideStatusBar and hideNavigationBar
        // default to the effective fullscreen: mask 128 with fullscreen true hides the status bar,
        // while mask 136 makes both fullscreen and hideStatusBar false.
        this(UUID.randomUUID().toString(), name, url,
                (mask & 8) != 0 ? false : fullscreen,
                (mask & 16) != 0 ? false : pullToRefresh,
                (mask & 32) != 0 ? true : doubleTapToolbar,
                false,
                (mask & 128) != 0 ? ((mask & 8) != 0 ? false : fullscreen) : hideStatusBar,
                (mask & 256) != 0 ? ((mask & 8) != 0 ? false : fullscreen) : hideNavigationBar,
                (mask & 512) != 0 ? false : disableTextSelection,
                (mask & 1024) != 0 ? false : lockScrollAxis,
                false,
                (mask & 4096) != 0 ? false : openFullscreen,
                Orientation.SYSTEM,
                (mask & 16384) != 0 ? "" : script,
                (mask & 32768) != 0 ? "" : style,
                (mask & 65536) != 0 ? "" : hiddenElements,
                (mask & 131072) != 0 ? "" : blockedRequests,
                (mask & 262144) != 0 ? "" : userAgent,
                "", "", "",
                (mask & 4194304) != 0 ? false : blockScreenshots,
                PermissionState.ASK, PermissionState.ASK, PermissionState.ASK, false);
    }
}
