package com.dormeno.app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.databinding.ActionListener;
import app.dialog.SearchProviders;
import app.dialog.ThemeActivity;
import app.dialog.Website;
import common.DownloadPrompt;
import app.ui.BackgroundWebsite;
import app.ui.BuildUtil;
import app.ui.HostRules;
import app.ui.PreferenceListener;
import app.ui.WebDebugRegistry;
import app.ui.WebPickerController;
import app.ui.GeolocationPermissionHandler;
import app.ui.WebPermissionHandler;
import app.ui.WebsiteActionLambda;
import app.ui.WebsiteChromeHandler;
import app.ui.WebsiteRegistry;
import app.util.SiteUtils;

import com.dormeno.app.R;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * The built-in web view. It is started only through app.ui.WebsiteIntents: data twig://website/&lt;id&gt;
 * opens a saved website, an http(s) address opens that page ("external mode"), and SEARCH_URI with the
 * extra search_address opens the search window on that address. Every intent carries
 * FLAG_ACTIVITY_NEW_DOCUMENT, so each site runs as its own document in recents.
 *
 * The session setup (site, web view settings, clients, toolbar menu, saved state) is the default action
 * of WebsiteActionLambda; the menu items are WebsiteMenuHandler, the find bar WebsiteClickListener /
 * ActivityTextWatcher / EditorActionListener / FindResultListener, the element picker WebPickerController,
 * downloads DownloadHandler with DownloadPrompt as the save prompt.
 */
public class WebsiteActivity extends ThemeActivity {
    /** Data of the search window (WebsiteIntents.searchIntent); the address is in the search_address extra. */
    public static final Uri SEARCH_URI = new Uri.Builder().scheme("twig").authority("search").build();
    // The callers read the companion through this name before using the activity.
    public static final Uri DEFAULT_URI = SEARCH_URI;

    /** The view binding; b is the same object under the name the Kotlin clients use. */
    public ActionListener binding;
    public ActionListener b;

    /** The saved website as stored (localSite) and merged with the defaults (site). */
    public Website localSite;
    public Website site;
    /** The site with the address of the current page attached, raw and merged. */
    public Website pageLocalSite;
    public Website pageSite;
    /** While the site settings are being edited: the edited copies; otherwise an update waits in pendingWebsite. */
    public Website editedWebsite;
    public Website editedMergedWebsite;
    public Website pendingWebsite;
    public boolean usesProxyOrAuth;

    public Bundle savedState;
    public String pendingUrl;
    public boolean reloadRequested;
    public boolean clearHistoryOnLoad;
    public boolean pendingReload;
    public boolean loadFailed;
    public boolean backgroundNotificationRequested;
    public Boolean toolbarVisibleOverride;
    public boolean immersiveFullscreen;
    public boolean isFullscreenByDoubleTap;
    /** The address of the current main-frame page. */
    public String root;
    /** The web view's own user agent, read during setup. */
    public String userAgent;
    public HostRules blockedRules = HostRules.EMPTY;
    /**
     * The element picker and debug console (console log, script/style editors, element tab); the
     * callers also call it InspectorPanel. Built by the session setup.
     */
    public WebPickerController debugger;
    /** The last menu item (remote debugging); refreshMenu keeps its check mark. */
    public MenuItem currentItem;
    public View loadingView;
    public View pendingView;
    public Bitmap favicon;
    public Bitmap pendingBitmap;
    public Object pendingKey;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback fileCallback;
    public ActivityResultLauncher<Intent> fileChooser;
    public GeolocationPermissionHandler geolocationPrompt;
    public WebPermissionHandler permissionManager;
    public DownloadPrompt downloads;
    /** Pending certificate prompts, by handler. */
    public final Map sslJobs = new HashMap();
    /** Follows changes of the saved sites and their defaults (twig_websites), from onCreate to onDestroy. */
    public final PreferenceListener preferenceListener = new PreferenceListener(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        prepareSession();
        this.downloads = new DownloadPrompt(this);
        this.permissionManager = new WebPermissionHandler(this, new WebsiteActionLambda(this, 6), new WebsiteActionLambda(this, 5));
        this.geolocationPrompt = new GeolocationPermissionHandler(this, new WebsiteActionLambda(this, 8), new WebsiteActionLambda(this, 7));
        this.fileChooser = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WebsiteChromeHandler(this));
        // Any action id above 8 runs the whole session setup. It runs once the window is up, so it
        // finds the activity started (debug registration) and resumed (onResumeApply).
        final WebsiteActionLambda setup = new WebsiteActionLambda(this, 9);
        this.binding.root.post(setup::invoke);
        getSharedPreferences("twig_websites", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A document is reused for the same site (documentLaunchMode intoExisting): a changed address
        // or search request starts the session over.
        Uri old = getIntent().getData();
        setIntent(intent);
        if (isSearchMode() || old == null || !old.equals(intent.getData())) {
            recreate();
        }
    }

    /** Inflates the binding once and makes it the content view. */
    public void prepareSession() {
        if (this.binding != null) {
            return;
        }
        ActionListener inflated = ActionListener.inflate(getLayoutInflater());
        this.binding = inflated;
        this.b = inflated;
        setContentView(inflated.root);
    }

    /** True for a page that is not a saved website: an http(s) address or the search window. */
    public boolean isExternalMode() {
        Uri data = getIntent().getData();
        return data == null || !"twig".equals(data.getScheme()) || !"website".equals(data.getHost());
    }

    public boolean isSearchMode() {
        return SEARCH_URI.equals(getIntent().getData());
    }

    /** The site this document shows, from the intent; null when it cannot be found. */
    public Website currentSite() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        if (!isExternalMode()) {
            String id = data.getLastPathSegment();
            for (Object item : SiteUtils.loadSites(this)) {
                Website website = (Website) item;
                if (website.id.equals(id)) {
                    return website;
                }
            }
            return null;
        }
        String url;
        String name;
        if (isSearchMode()) {
            String address = intent.getStringExtra("search_address");
            url = address != null ? SiteUtils.parseHttpUrl(address) : null;
            if (url == null) {
                url = SearchProviders.getHomeUrl(this);
            }
            name = getString(R.string.u6_search);
        } else {
            url = SiteUtils.parseHttpUrl(data.toString());
            if (url == null) {
                return null;
            }
            String host = Uri.parse(url).getHost();
            name = host != null ? host : getString(R.string.u6_website);
        }
        // Every setting but name and address takes its default (mask bits as Website.copy).
        return new Website(name, url, false, false, false, false, false, false, false, false, "", "", "", "", "", false,
                8 | 16 | 32 | 128 | 256 | 512 | 1024 | 4096 | 16384 | 32768 | 65536 | 131072 | 262144 | 4194304);
    }

    /** The element picker's flag: a saved website is written back to the list, an external page is not. */
    public static Boolean resolveSite(WebsiteActivity activity) {
        return Boolean.valueOf(!activity.isExternalMode());
    }

    public static boolean isEditing(WebsiteActivity activity) {
        return activity.editedWebsite != null;
    }

    /** Runs when the activity reaches RESUMED with a session: applies a site update that waited, resumes the web view. */
    public static void onResumeApply(WebsiteActivity activity) {
        if (activity.binding == null || activity.site == null) {
            return;
        }
        Website pending = activity.pendingWebsite;
        if (pending != null) {
            activity.pendingWebsite = null;
            activity.localSite = pending;
            activity.site = SiteUtils.mergeWithDefaults(activity, pending);
            activity.applySettings(false);
        }
        activity.binding.webView.onResume();
        activity.binding.webView.resumeTimers();
    }

    /** The find bar's text changed: searches the page for it, or clears the matches when empty. */
    public static void onTextEdited(WebsiteActivity activity) {
        ActionListener binding = activity.binding;
        if (binding == null) {
            return;
        }
        String text = binding.searchInput.getText().toString();
        if (text.isEmpty()) {
            binding.webView.clearMatches();
            binding.matchCount.setText("");
        } else {
            binding.webView.findAllAsync(text);
        }
    }

    public void updateFindResults() {
        onTextEdited(this);
    }

    public void showFindBar(boolean focus) {
        setFindBarVisible(true);
        if (focus) {
            this.binding.searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this.binding.searchInput, 0);
            }
        }
        updateFindResults();
    }

    public void setFindBarVisible(boolean visible) {
        ActionListener binding = this.binding;
        binding.searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            binding.webView.clearMatches();
            binding.matchCount.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
            }
        }
    }

    /** The toolbar's navigation button: back in the page history, else close the document. */
    public void V() {
        if (this.customView != null) {
            hideCustomView(true);
        } else if (this.binding != null && this.binding.searchBar.getVisibility() == View.VISIBLE) {
            setFindBarVisible(false);
        } else if (this.binding != null && this.binding.webView.canGoBack()) {
            this.binding.webView.goBack();
        } else {
            finish();
        }
    }

    /** The user agent the page is loaded with: the site's own, else the web view's. */
    public String userAgent() {
        Website website = this.pageSite;
        if (website != null && website.userAgent.length() != 0) {
            return website.userAgent;
        }
        return this.userAgent;
    }

    /** Loads url with the page site's headers. */
    public void loadUrl(String url) {
        showUrl(url, false);
        WebView webView = this.binding.webView;
        String agent = userAgent();
        if (agent != null && !agent.equals(webView.getSettings().getUserAgentString())) {
            webView.getSettings().setUserAgentString(agent);
        }
        Map headers = this.pageSite != null ? SiteUtils.requestHeaders(this.pageSite, url) : null;
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Loads the site again. With fromStart (or a pending reload request) the site's address, or a pending
     * address, is loaded anew; otherwise the current page is reloaded.
     */
    public void loadSite(boolean fromStart) {
        if (this.site == null || this.binding == null) {
            return;
        }
        if (fromStart || this.reloadRequested) {
            this.reloadRequested = false;
            String url = this.pendingUrl != null ? this.pendingUrl : this.site.url;
            this.pendingUrl = null;
            this.binding.webView.stopLoading();
            loadUrl(url);
        } else {
            this.binding.webView.reload();
        }
    }

    /** Records the address of the page now shown; a page on another address gets its own page site. */
    public void showUrl(String url, boolean load) {
        if (url == null) {
            return;
        }
        this.root = url;
        Website local = this.localSite;
        if (local != null) {
            Website attached = SiteUtils.attachAddress(this, local, url, isExternalMode());
            if (attached != null) {
                this.pageLocalSite = attached;
                this.pageSite = SiteUtils.mergeWithDefaults(this, attached);
            }
        }
        if (load) {
            loadUrl(url);
        }
    }

    /** A new main-frame navigation started. */
    public void onNavigationStarted() {
        setLoading(true);
        syncPageState();
    }

    /** Loading finished (or stopped): the progress and pull indicator go away. */
    public void updateLoadState(boolean finished) {
        setLoading(!finished && this.binding != null && this.binding.webView.getProgress() < 100);
        refreshMenu();
    }

    public void setLoading(boolean loading) {
        ActionListener binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.progressBar.setAlpha(1.0f);
        binding.progressBar.setTranslationY(0.0f);
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** After a page finished: drops the history once a reload from the start asked for it. */
    public void syncNavigationState() {
        if (this.clearHistoryOnLoad && this.binding != null) {
            this.clearHistoryOnLoad = false;
            this.binding.webView.clearHistory();
        }
    }

    /** Applies the page site's touch settings to the web view. */
    public void syncPageState() {
        Website website = this.pageSite;
        if (website == null || this.binding == null) {
            return;
        }
        WebsiteWebView webView = this.binding.webView;
        webView.setPullToRefresh(website.pullToRefresh);
        webView.setDoubleTapToolbar(website.doubleTapToolbar);
        webView.setLockScrollAxis(website.lockScrollAxis);
    }

    /** Applies the (merged) site settings to the web view and window; with reload the page loads again. */
    public void applySettings(boolean reload) {
        if (this.localSite != null) {
            this.site = SiteUtils.mergeWithDefaults(this, this.localSite);
        }
        if (this.pageLocalSite != null) {
            this.pageSite = SiteUtils.mergeWithDefaults(this, this.pageLocalSite);
        }
        Website website = this.pageSite;
        if (website == null || this.binding == null) {
            return;
        }
        WebSettings settings = this.binding.webView.getSettings();
        String agent = userAgent();
        if (agent != null) {
            settings.setUserAgentString(agent);
        }
        settings.setUseWideViewPort(website.desktopSite);
        settings.setLoadWithOverviewMode(website.desktopSite);
        if (website.blockScreenshots) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setRequestedOrientation(website.orientation.requested);
        syncPageState();
        updateTitle();
        updateChrome(false);
        if (reload) {
            this.binding.webView.reload();
        }
    }

    /** Shows or hides the toolbar: a double-tap override wins over the site's fullscreen setting. */
    public void updateChrome(boolean requestInsets) {
        ActionListener binding = this.binding;
        if (binding == null) {
            return;
        }
        boolean fullscreen = this.immersiveFullscreen || (this.pageSite != null && this.pageSite.fullscreen);
        boolean visible = this.toolbarVisibleOverride != null ? this.toolbarVisibleOverride.booleanValue() : !fullscreen;
        binding.toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateSystemBars();
        if (requestInsets) {
            ViewCompat.requestApplyInsets(binding.root);
        }
    }

    /** Hides the status and navigation bars as the site (or a fullscreen video) asks. */
    public void updateSystemBars() {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        boolean video = this.customView != null;
        Website website = this.pageSite;
        boolean hideStatus = video || this.immersiveFullscreen || (website != null && website.hideStatusBar);
        boolean hideNavigation = video || this.immersiveFullscreen || (website != null && website.hideNavigationBar);
        if (hideStatus) {
            controller.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars());
        }
        if (hideNavigation) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /** Leaves a fullscreen video: the frame goes, the page comes back, and the web view is told. */
    public void hideCustomView(boolean notify) {
        View view = this.customView;
        if (view == null) {
            return;
        }
        this.customView = null;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        WebChromeClient.CustomViewCallback callback = this.customViewCallback;
        this.customViewCallback = null;
        if (notify && callback != null) {
            callback.onCustomViewHidden();
        }
        if (this.binding != null) {
            this.binding.contentView.setVisibility(View.VISIBLE);
        }
        updateSystemBars();
    }

    /** The window title and the recents entry: the site's name with the page icon. */
    public void updateTitle() {
        Website website = this.site;
        if (website == null) {
            return;
        }
        setTitle(website.name);
        if (this.binding != null) {
            this.binding.toolbar.setTitle(website.name);
        }
        Bitmap icon = this.pendingBitmap != null ? this.pendingBitmap : this.favicon;
        setTaskDescription(new ActivityManager.TaskDescription(website.name, icon));
        refreshMenu();
    }

    /** A new page icon arrived (WebsiteChromeClient.onReceivedIcon). */
    public void updateFavicon() {
        updateIcon();
    }

    /** Shows the site icon (a loaded icon first, else the page favicon) in the toolbar and recents. */
    public void updateIcon() {
        Bitmap icon = this.pendingBitmap != null ? this.pendingBitmap : this.favicon;
        if (icon != null && this.binding != null) {
            this.binding.toolbar.setLogo(new BitmapDrawable(getResources(), icon));
        }
        Website website = this.site;
        if (website != null) {
            setTaskDescription(new ActivityManager.TaskDescription(website.name, icon));
        }
    }

    /** The remote-debugging item shows whether web contents debugging is on. */
    public void refreshMenu() {
        MenuItem item = this.currentItem;
        if (item == null) {
            return;
        }
        item.setCheckable(true);
        item.setChecked(BuildUtil.isDebugBuild() || BuildUtil.debugFlag);
    }

    /** After a recreate: the page is reloaded so the restored state is current. */
    public void restoreSelection(boolean reload) {
        if (reload && this.binding != null) {
            this.binding.webView.reload();
        }
    }

    /** Asks whether to open a page whose certificate is not trusted; the prompt stays in sslJobs until answered. */
    public void confirmCertificate(SslErrorHandler handler, WebView view, Object store, String hostPort, X509Certificate certificate, String storedHash) {
        if (isFinishing() || isDestroyed()) {
            this.sslJobs.remove(handler);
            handler.cancel();
            return;
        }
        String fingerprint;
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            StringBuilder sb = new StringBuilder();
            for (byte part : digest) {
                if (sb.length() != 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", part));
            }
            fingerprint = sb.toString();
        } catch (Exception e) {
            fingerprint = String.valueOf(e.getMessage());
        }
        final boolean[] answered = {false};
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                .setTitle(R.string.u6_cert_title)
                .setMessage(getString(R.string.u6_cert_message, hostPort, fingerprint))
                .setPositiveButton(R.string.u6_cert_proceed, (dialog, which) -> {
                    answered[0] = true;
                    this.sslJobs.remove(handler);
                    handler.proceed();
                    view.clearSslPreferences();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    if (!answered[0]) {
                        this.sslJobs.remove(handler);
                        handler.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.site != null) {
            onResumeApply(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back in front: the document no longer counts as running in the background.
        if (WebsiteRegistry.activeWebsites.remove(this) != null) {
            refreshBackgroundService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A saved site that may run in the background keeps its page alive under the background
        // service's notification; close-all finishes it through WebsiteRegistry.
        Website website = this.site;
        if (website != null && website.allowBackgroundRunning && !isExternalMode() && !isFinishing() && this.localSite != null) {
            WebsiteRegistry.activeWebsites.put(this, new BackgroundWebsite(this.localSite.id, website.name));
            refreshBackgroundService();
        }
    }

    /** Starts the background service, which shows (or drops) the notification for the running sites. */
    private void refreshBackgroundService() {
        Intent intent = new Intent().setClassName(this, "com.dormeno.app.ui.WebsiteBackgroundService");
        try {
            if (WebsiteRegistry.activeWebsites.isEmpty()) {
                startService(intent);
            } else {
                androidx.core.content.ContextCompat.startForegroundService(this, intent);
            }
        } catch (RuntimeException e) {
            // Starting a service from the background may be refused; the page then just pauses.
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A site allowed to run in the background keeps its page going.
        if (this.binding != null && (this.site == null || !this.site.allowBackgroundRunning)) {
            this.binding.webView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.binding == null || this.localSite == null) {
            return;
        }
        outState.putString("bookmark_url", this.localSite.url);
        String url = this.binding.webView.getUrl();
        if (url != null) {
            outState.putString("page_url", url);
        }
        if (this.pageSite != null) {
            outState.putString("website_request_key", SiteUtils.siteKey(this.pageSite));
        }
        outState.putBoolean("background_notification_requested", this.backgroundNotificationRequested);
        if (this.toolbarVisibleOverride != null) {
            outState.putBoolean("toolbar_visible_override", this.toolbarVisibleOverride.booleanValue());
        }
        outState.putBoolean("immersive_fullscreen", this.immersiveFullscreen);
        outState.putBoolean("fullscreen_from_toolbar", this.isFullscreenByDoubleTap);
        this.binding.webView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("twig_websites", 0).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if (WebsiteRegistry.activeWebsites.remove(this) != null) {
            refreshBackgroundService();
        }
        WebDebugRegistry.owners.remove(this);
        hideCustomView(true);
        ValueCallback callback = this.fileCallback;
        this.fileCallback = null;
        if (callback != null) {
            callback.onReceiveValue(null);
        }
        for (Object handler : this.sslJobs.keySet().toArray()) {
            ((SslErrorHandler) handler).cancel();
        }
        this.sslJobs.clear();
        if (this.binding != null) {
            WebView webView = this.binding.webView;
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
