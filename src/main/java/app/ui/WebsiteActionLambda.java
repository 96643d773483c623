/*
 * Zero-argument callbacks for WebsiteActivity, chosen by an integer. Cases 0 to 8 return an icon
 * bitmap, trigger a reload, return a site, toggle the toolbar, or return the bookmark id or
 * current URL. The default case performs the activity's deferred setup. That setup builds the site
 * from the current bookmark merged with defaults and restores saved instance-state keys. It wires
 * the toolbar menu, URL field, buttons, WebView settings and clients, then either restores saved
 * web state or loads the site address. It always finishes by removing the loading view and, once
 * started, registering the activity with WebDebugRegistry.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import androidx.core.view.ViewCompat;
import app.anim.ViewTagStore;
import app.databinding.ActionListener;
import app.dialog.Website;
import app.ui.WebDebugObserver;
import app.util.SiteUtils;

import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteWebView;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument action for {@link WebsiteActivity}; {@link #actionId} selects what {@link #invoke()} does.
 */
public final class WebsiteActionLambda extends Lambda implements Function0 {
    /**
     * Cases 0 to 8 have fixed meanings, and any other value runs the setup branch. The setup
     * itself creates instances with ids 1, 2, 3 and 4 for the refresh, picker and double-tap
     * callbacks.
     */
    public final int actionId;
    public final WebsiteActivity activity;

    public WebsiteActionLambda(WebsiteActivity activity, int actionId) {
        super(0);
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No case falls through. Cases 5 and 7 have identical bodies, as do 6 and 8.
        switch (this.actionId) {
            case 0:
                // A null bitmap throws IllegalArgumentException instead of returning null, so a
                // caller of case 0 always gets a Bitmap or an exception.
                Bitmap bitmap = WebsiteIcons.drawableBitmap(this.activity, 2131165424);
                if (bitmap != null) {
                    return bitmap;
                }
                throw new IllegalArgumentException("Required value was null.");
            case 1:
                // Case 1 reloads the WebView, and setup registers it as the WebView's refresh
                // callback. An unset binding throws an uninitialized-property exception named b.
                ActionListener actionListener = this.activity.binding;
                if (actionListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ((WebsiteWebView) actionListener.webView).reload();
                return Unit.INSTANCE;
            case 2:
                // Case 2 returns pageLocalSite, which setup assigns before building the picker
                // controller that receives this callback. Invoking it earlier throws.
                Website website = this.activity.pageLocalSite;
                if (website != null) {
                    return website;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pageLocalSite");
                throw null;
            case 3:
                return WebsiteActivity.resolveSite(this.activity);
            case 4:
                WebsiteActivity websiteActivity = this.activity;
                ActionListener actionListener2 = websiteActivity.binding;
                if (actionListener2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // View.VISIBLE is 0, so a visible toolbar stores false and a hidden one stores
                // true; each call therefore flips the requested visibility. updateChrome(true)
                // then applies it. Setup installs this case as the WebView's double-tap handler.
                websiteActivity.toolbarVisibleOverride = ((Toolbar) actionListener2.toolbar).getVisibility() != 0;
                websiteActivity.updateChrome(true);
                return Unit.INSTANCE;
            case 5:
                Uri uri = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity websiteActivity2 = this.activity;
                // Returns the stored bookmark's id. It returns null in external mode or when
                // localSite is unset.
                if (websiteActivity2.isExternalMode()) {
                    return null;
                }
                Website website2 = websiteActivity2.localSite;
                if (website2 != null) {
                    return website2.id;
                }
                return null;
            case 6:
                // Unlike case 1, a missing binding gives null here rather than throwing.
                ActionListener actionListener3 = this.activity.binding;
                if (actionListener3 == null) {
                    return null;
                }
                return ((WebsiteWebView) actionListener3.webView).getUrl();
            case 7:
                Uri uri2 = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity websiteActivity3 = this.activity;
                if (websiteActivity3.isExternalMode()) {
                    return null;
                }
                Website website3 = websiteActivity3.localSite;
                if (website3 != null) {
                    return website3.id;
                }
                return null;
            case 8:
                ActionListener actionListener4 = this.activity.binding;
                if (actionListener4 == null) {
                    return null;
                }
                return ((WebsiteWebView) actionListener4.webView).getUrl();
            default:
                // The deferred setup returns Unit on every path. It does nothing when the activity
                // is finishing or destroyed, so no listeners are attached and no page is loaded
                // into an activity that is going away.
                Unit unit = Unit.INSTANCE;
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // prepareSession runs on every invocation that passes the check above,
                    // including those where site is already set.
                    this.activity.prepareSession();
                    WebsiteActivity websiteActivity4 = this.activity;
                    // site acts as a once-only guard, because it is assigned only at the end of a
                    // successful setup. After that, later invocations skip to the finishing steps
                    // below.
                    if (websiteActivity4.site == null) {
                        // Saved instance state, which is null on a fresh launch. Every read below
                        // treats a null bundle as having no saved value.
                        Bundle bundle = websiteActivity4.savedState;
                        Website currentSite = websiteActivity4.currentSite();
                        // The bookmark is merged with defaults only when it exists, so a missing
                        // bookmark leaves merge null.
                        Website merge = currentSite != null ? SiteUtils.mergeWithDefaults(websiteActivity4, currentSite) : null;
                        // A missing bookmark, or a merged url that does not parse as an HTTP
                        // address, shows a short toast and finishes the activity. site stays null
                        // in that case.
                        if (merge == null || SiteUtils.parseHttpUrl(merge.url) == null) {
                            Toast.makeText(websiteActivity4, 2131625264, 0).show();
                            websiteActivity4.finish();
                        } else {
                            if (currentSite == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            // localSite keeps the bookmark as stored, while site holds its copy
                            // merged with defaults.
                            websiteActivity4.localSite = currentSite;
                            websiteActivity4.site = merge;
                            // The saved page is only reused when it belongs to the same bookmark
                            String string = null;
                            if (bundle != null) {
                                String bookmarkUrl = bundle.getString("bookmark_url");
                                Website bookmarkSite = websiteActivity4.localSite;
                                if (bookmarkSite == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("localSite");
                                    throw null;
                                }
                                // For example, a bundle whose bookmark_url equals localSite.url
                                // yields its page_url. A bundle saved for a different bookmark is
                                // ignored entirely.
                                BaseBundle pageBundle = Intrinsics.areEqual(bookmarkUrl, bookmarkSite.url) ? bundle : null;
                                if (pageBundle != null) {
                                    string = pageBundle.getString("page_url");
                                }
                            }
                            // The bookmark's own url is used when there is no bundle, the bundle
                            // belongs to another bookmark, or no page_url was saved.
                            if (string == null) {
                                Website fallbackSite = websiteActivity4.localSite;
                                if (fallbackSite == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("localSite");
                                    throw null;
                                }
                                string = fallbackSite.url;
                            }
                            Intrinsics.checkNotNull(string);
                            Website website4 = websiteActivity4.localSite;
                            if (website4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("localSite");
                                throw null;
                            }
                            // The chosen address is attached to the stored bookmark to form
                            // pageLocalSite, and pageSite is that result merged with defaults.
                            // Page-level settings below, such as fullscreen, blocked requests and
                            // the request check, read pageSite rather than site.
                            Website attachAddress = SiteUtils.attachAddress(websiteActivity4, website4, string, websiteActivity4.isExternalMode());
                            websiteActivity4.pageLocalSite = attachAddress;
                            websiteActivity4.pageSite = SiteUtils.mergeWithDefaults(websiteActivity4, attachAddress);
                            // The observer is added once per activity, because site guards this
                            // whole block.
                            websiteActivity4.getLifecycle().addObserver(new WebDebugObserver(websiteActivity4));
                            HostRules hostRules = HostRules.EMPTY;
                            Website website5 = websiteActivity4.pageSite;
                            if (website5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                throw null;
                            }
                            // A null parse result falls back to HostRules.EMPTY, so blockedRules
                            // is never null after setup.
                            HostRules parseAllowedHosts = AppHelpers.parseAllowedHosts(website5.blockedRequests);
                            if (parseAllowedHosts == null) {
                                parseAllowedHosts = HostRules.EMPTY;
                            }
                            websiteActivity4.blockedRules = parseAllowedHosts;
                            ActionListener actionListener5 = websiteActivity4.binding;
                            if (actionListener5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            LinearLayout linearLayout = (LinearLayout) actionListener5.container;
                            if (actionListener5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // The picker controller receives the container, the WebView, callback
                            // 2 (page local site), callback 3 (resolved site) and an
                            // ActivityUpdateHandler with id 1.
                            WebPickerController webPickerController = new WebPickerController(websiteActivity4, linearLayout, (WebsiteWebView) actionListener5.webView, new WebsiteActionLambda(websiteActivity4, 2), new WebsiteActionLambda(websiteActivity4, 3), new ActivityUpdateHandler(websiteActivity4, 1));
                            websiteActivity4.debugger = webPickerController;
                            // Bundle.getBoolean returns false for a missing key, so a fresh launch
                            // or an unsaved flag both give false.
                            websiteActivity4.backgroundNotificationRequested = bundle != null ? bundle.getBoolean("background_notification_requested") : false;
                            // The override has three states: null when the key was never saved,
                            // otherwise the saved Boolean. containsKey is needed because
                            // getBoolean alone would turn a missing key into false and force a
                            // value.
                            BaseBundle overrideBundle = (bundle != null && bundle.containsKey("toolbar_visible_override")) ? bundle : null;
                            websiteActivity4.toolbarVisibleOverride = overrideBundle != null ? Boolean.valueOf(overrideBundle.getBoolean("toolbar_visible_override")) : null;
                            ActionListener actionListener6 = websiteActivity4.binding;
                            if (actionListener6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener6.webView).setOnDoubleTapToolbar(new WebsiteActionLambda(websiteActivity4, 4));
                            // With a bundle, an absent immersive_fullscreen key falls back to the
                            // page site's openFullscreen. Without a bundle, openFullscreen is used
                            // directly.
                            boolean z;
                            if (bundle != null) {
                                Website website6 = websiteActivity4.pageSite;
                                if (website6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                    throw null;
                                }
                                z = bundle.getBoolean("immersive_fullscreen", website6.openFullscreen);
                            } else {
                                Website website7 = websiteActivity4.pageSite;
                                if (website7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                    throw null;
                                }
                                z = website7.openFullscreen;
                            }
                            websiteActivity4.immersiveFullscreen = z;
                            // This flag is true only when fullscreen is on and a bundle saved
                            // fullscreen_from_toolbar as true. For example, openFullscreen true on
                            // a fresh launch gives immersiveFullscreen true but this flag false.
                            websiteActivity4.isFullscreenByDoubleTap = z && bundle != null && bundle.getBoolean("fullscreen_from_toolbar");
                            Website website8 = websiteActivity4.site;
                            if (website8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("site");
                                throw null;
                            }
                            // The activity title and the toolbar title both use the merged site's
                            // name.
                            websiteActivity4.setTitle(website8.name);
                            ActionListener actionListener7 = websiteActivity4.binding;
                            if (actionListener7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            Toolbar toolbar = (Toolbar) actionListener7.toolbar;
                            Website website9 = websiteActivity4.site;
                            if (website9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("site");
                                throw null;
                            }
                            toolbar.setTitle(website9.name);
                            ActionListener actionListener8 = websiteActivity4.binding;
                            if (actionListener8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener8.toolbar).setNavigationOnClickListener(new WebsiteClickListener(websiteActivity4, 0));
                            ActionListener actionListener9 = websiteActivity4.binding;
                            if (actionListener9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // This is the only menu item given an icon. Show-as-action value 2 is
                            // MenuItem.SHOW_AS_ACTION_ALWAYS, so it stays in the toolbar instead
                            // of the overflow.
                            MenuItem add = ((Toolbar) actionListener9.toolbar).getMenu().add(2131625181);
                            add.setIcon(2131165386);
                            add.setShowAsAction(2);
                            add.setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 0));
                            ActionListener actionListener10 = websiteActivity4.binding;
                            if (actionListener10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((EditText) actionListener10.urlField).addTextChangedListener(new ActivityTextWatcher(websiteActivity4, 3));
                            ActionListener actionListener11 = websiteActivity4.binding;
                            if (actionListener11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((EditText) actionListener11.urlField).setOnEditorActionListener(new EditorActionListener(websiteActivity4, 3));
                            ActionListener actionListener12 = websiteActivity4.binding;
                            if (actionListener12 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // The refresh, back and menu buttons use WebsiteClickListener ids 1, 2
                            // and 3. Id 0 is the toolbar navigation click set above.
                            actionListener12.refreshButton.setOnClickListener(new WebsiteClickListener(websiteActivity4, 1));
                            ActionListener actionListener13 = websiteActivity4.binding;
                            if (actionListener13 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            actionListener13.backButton.setOnClickListener(new WebsiteClickListener(websiteActivity4, 2));
                            ActionListener actionListener14 = websiteActivity4.binding;
                            if (actionListener14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            actionListener14.menuButton.setOnClickListener(new WebsiteClickListener(websiteActivity4, 3));
                            ActionListener actionListener15 = websiteActivity4.binding;
                            if (actionListener15 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener15.webView).setFindListener(new FindResultListener(websiteActivity4, 1));
                            ActionListener actionListener16 = websiteActivity4.binding;
                            if (actionListener16 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener16.toolbar).getMenu().add(2131625246).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 1));
                            ActionListener actionListener17 = websiteActivity4.binding;
                            if (actionListener17 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener17.toolbar).getMenu().add(2131624002).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 2));
                            ActionListener actionListener18 = websiteActivity4.binding;
                            if (actionListener18 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener18.toolbar).getMenu().add(2131625207).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 3));
                            ActionListener actionListener19 = websiteActivity4.binding;
                            if (actionListener19 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener19.toolbar).getMenu().add(2131625283).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 4));
                            ActionListener actionListener20 = websiteActivity4.binding;
                            if (actionListener20 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener20.toolbar).getMenu().add(2131625267).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 5));
                            // External mode adds two items with handlers 6 and 7, and otherwise
                            // one item with handler 8 is added. Handlers 9 and 10 follow in both
                            // modes.
                            if (websiteActivity4.isExternalMode()) {
                                ActionListener actionListener21 = websiteActivity4.binding;
                                if (actionListener21 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                ((Toolbar) actionListener21.toolbar).getMenu().add(2131625269).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 6));
                                ActionListener actionListener22 = websiteActivity4.binding;
                                if (actionListener22 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                ((Toolbar) actionListener22.toolbar).getMenu().add(2131625190).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 7));
                            } else {
                                ActionListener actionListener23 = websiteActivity4.binding;
                                if (actionListener23 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                ((Toolbar) actionListener23.toolbar).getMenu().add(2131624001).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 8));
                            }
                            ActionListener actionListener24 = websiteActivity4.binding;
                            if (actionListener24 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((Toolbar) actionListener24.toolbar).getMenu().add(2131625209).setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 9));
                            ActionListener actionListener25 = websiteActivity4.binding;
                            if (actionListener25 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // The last item is kept in currentItem before updateTitle runs.
                            MenuItem add2 = ((Toolbar) actionListener25.toolbar).getMenu().add(2131625220);
                            add2.setOnMenuItemClickListener(new WebsiteMenuHandler(websiteActivity4, 10));
                            websiteActivity4.currentItem = add2;
                            websiteActivity4.updateTitle();
                            ActionListener actionListener26 = websiteActivity4.binding;
                            if (actionListener26 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            LinearLayout linearLayout2 = actionListener26.root;
                            WebsiteChromeHandler websiteChromeHandler = new WebsiteChromeHandler(websiteActivity4);
                            WeakHashMap weakHashMap = ViewTagStore.tags;
                            // Window insets applied to the root layout are handled by
                            // WebsiteChromeHandler.
                            ViewCompat.setOnApplyWindowInsetsListener(linearLayout2, websiteChromeHandler);
                            ActionListener actionListener27 = websiteActivity4.binding;
                            if (actionListener27 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener27.webView).clearSslPreferences();
                            ActionListener actionListener28 = websiteActivity4.binding;
                            if (actionListener28 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // JavaScript, DOM storage and geolocation are enabled, and media may
                            // play without a user gesture. File and content URL access are off,
                            // and pinch zoom is on with the on-screen zoom buttons hidden.
                            WebSettings settings = ((WebsiteWebView) actionListener28.webView).getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setMediaPlaybackRequiresUserGesture(false);
                            settings.setAllowFileAccess(false);
                            settings.setAllowContentAccess(false);
                            settings.setBuiltInZoomControls(true);
                            settings.setDisplayZoomControls(false);
                            ActionListener actionListener29 = websiteActivity4.binding;
                            if (actionListener29 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // The string is read after the settings above are applied and is
                            // checked non-null before being stored in userAgent.
                            String userAgentString = ((WebsiteWebView) actionListener29.webView).getSettings().getUserAgentString();
                            Intrinsics.checkNotNullExpressionValue(userAgentString, "getUserAgentString(...)");
                            websiteActivity4.userAgent = userAgentString;
                            ActionListener actionListener30 = websiteActivity4.binding;
                            if (actionListener30 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener30.webView).setOnPullProgress(new ActivityUpdateHandler(websiteActivity4, 0));
                            ActionListener actionListener31 = websiteActivity4.binding;
                            if (actionListener31 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener31.webView).setOnRefresh(new WebsiteActionLambda(websiteActivity4, 1));
                            // This runs after the toolbar override and fullscreen flags above have
                            // been restored.
                            websiteActivity4.updateChrome(true);
                            // CookieManager is process-wide, so this accepts cookies for every
                            // WebView in the app, not only this one.
                            CookieManager.getInstance().setAcceptCookie(true);
                            ActionListener actionListener32 = websiteActivity4.binding;
                            if (actionListener32 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener32.webView).setDownloadListener(new DownloadHandler(websiteActivity4));
                            ActionListener actionListener33 = websiteActivity4.binding;
                            if (actionListener33 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener33.webView).setWebViewClient(new ViewerWebClient(websiteActivity4, 1));
                            ActionListener actionListener34 = websiteActivity4.binding;
                            if (actionListener34 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ((WebsiteWebView) actionListener34.webView).setWebChromeClient(new WebsiteChromeClient(websiteActivity4));
                            // Passing the activity as lifecycle owner ties the callback to it; the
                            // dispatcher removes it when the activity is destroyed.
                            websiteActivity4.getOnBackPressedDispatcher().addCallback(websiteActivity4, new BackCallbackHandler(websiteActivity4));
                            // Saved web state may only be restored when it was made with the same request settings
                            String str2;
                            boolean z2;
                            // Without a saved request key, restoring is allowed only when the page
                            // site has an empty user agent, headers, script, basic auth username
                            // and basic auth password. With a key, it must equal
                            // SiteUtils.siteKey of the current page site.
                            if (bundle == null || (str2 = bundle.getString("website_request_key")) == null) {
                                Website website10 = websiteActivity4.pageSite;
                                if (website10 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                    throw null;
                                }
                                if (website10.userAgent.length() == 0) {
                                    Website website11 = websiteActivity4.pageSite;
                                    if (website11 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                        throw null;
                                    }
                                    if (website11.headers.length() == 0) {
                                        Website website12 = websiteActivity4.pageSite;
                                        if (website12 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                            throw null;
                                        }
                                        if (website12.script.length() == 0) {
                                            Website website13 = websiteActivity4.pageSite;
                                            if (website13 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                                throw null;
                                            }
                                            if (website13.basicAuthUsername.length() == 0) {
                                                Website website14 = websiteActivity4.pageSite;
                                                if (website14 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                                    throw null;
                                                }
                                                z2 = website14.basicAuthPassword.length() == 0;
                                            } else {
                                                z2 = false;
                                            }
                                        } else {
                                            z2 = false;
                                        }
                                    } else {
                                        z2 = false;
                                    }
                                } else {
                                    z2 = false;
                                }
                            } else {
                                kotlin.text.Regex tokenPattern = SiteUtils.TOKEN_PATTERN;
                                Website website15 = websiteActivity4.pageSite;
                                if (website15 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("pageSite");
                                    throw null;
                                }
                                // The bundle key is compared exactly with a key computed freshly
                                // from the current pageSite. Any change between saving and
                                // restoring that alters siteKey therefore blocks the restore.
                                z2 = str2.equals(SiteUtils.siteKey(website15));
                            }
                            // This check compares with site.url, the merged copy, whereas page_url
                            // selection above compared with localSite.url.
                            String string2 = bundle != null ? bundle.getString("bookmark_url") : null;
                            Website website16 = websiteActivity4.site;
                            if (website16 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("site");
                                throw null;
                            }
                            // Saved web state is restored only when both conditions hold: the
                            // saved bookmark_url equals site.url, and the request check
                            // passed. Otherwise the site address loads fresh.
                            if (!Intrinsics.areEqual(string2, website16.url) || !z2) {
                                Website website17 = websiteActivity4.site;
                                if (website17 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("site");
                                    throw null;
                                }
                                websiteActivity4.loadUrl(website17.url);
                            } else {
                                ActionListener actionListener35 = websiteActivity4.binding;
                                if (actionListener35 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                    throw null;
                                }
                                // WebView.restoreState returns null when it cannot restore a
                                // back/forward list. In that case the site address loads as on a
                                // fresh start.
                                if (((WebsiteWebView) actionListener35.webView).restoreState(bundle) == null) {
                                    Website website18 = websiteActivity4.site;
                                    if (website18 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("site");
                                        throw null;
                                    }
                                    websiteActivity4.loadUrl(website18.url);
                                }
                            }
                        }
                        // savedState is cleared on both the success path and the finishing path,
                        // so a bundle is consumed by at most one setup.
                        this.activity.savedState = null;
                    }
                    // These steps run on every invocation that reaches them, not only the first.
                    // Finishing is checked again because the setup above may have called finish().
                    if (!this.activity.isFinishing()) {
                        WebsiteActivity websiteActivity5 = this.activity;
                        // The flag is cleared before restoreSelection(true), so a later invocation
                        // does not repeat the reload.
                        if (websiteActivity5.pendingReload) {
                            websiteActivity5.pendingReload = false;
                            websiteActivity5.restoreSelection(true);
                        }
                        if (!this.activity.isFinishing()) {
                            // Removes the loading placeholder from its ViewGroup parent, if it has
                            // one, and then clears the field in either case.
                            View view = this.activity.loadingView;
                            if (view != null) {
                                ViewParent parent = view.getParent();
                                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                                if (viewGroup != null) {
                                    viewGroup.removeView(view);
                                }
                            }
                            this.activity.loadingView = null;
                            ActionListener actionListener36 = this.activity.binding;
                            if (actionListener36 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            // Value 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, which returns the
                            // root and pendingView to default accessibility handling.
                            actionListener36.root.setImportantForAccessibility(0);
                            View view2 = this.activity.pendingView;
                            if (view2 != null) {
                                view2.setImportantForAccessibility(0);
                            }
                            // Lifecycle.State values are ordered, so compareTo at or above STARTED
                            // covers both STARTED and RESUMED.
                            if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                WeakHashMap registeredOwners = WebDebugRegistry.owners;
                                WebsiteActivity websiteActivity6 = this.activity;
                                Intrinsics.checkNotNullParameter(websiteActivity6, "owner");
                                WeakHashMap weakHashMap2 = WebDebugRegistry.owners;
                                // When no owner is registered yet, WebView contents debugging and
                                // BuildUtil.debugFlag are turned off before this activity is
                                // added. The map is weak-keyed, so an activity drops out once it
                                // is garbage-collected.
                                if (weakHashMap2.isEmpty()) {
                                    WebView.setWebContentsDebuggingEnabled(false);
                                    BuildUtil.debugFlag = false;
                                }
                                // Unit is only a placeholder value, and the map is used as a set
                                // of owners.
                                weakHashMap2.put(websiteActivity6, unit);
                                this.activity.updateTitle();
                            }
                            // Resume-time work is applied right away when the lifecycle is already
                            // RESUMED.
                            if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                                WebsiteActivity.onResumeApply(this.activity);
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
