/*
 * Dispatches a menu tap to one of eleven branches, chosen by the action index fixed at
 * construction; values 0 to 9 each have a case and any other value falls to the default. The
 * branches read and change state on the owning activity, such as its web view binding, stored
 * site, page-local site, inspector panel and load flags. Branches that need the current address
 * take the web view's URL and fall back to the stored site URL when the view reports none. Each
 * branch that completes returns true, so the tap counts as handled.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteWebView;

import app.dialog.Website;
import app.util.SiteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import androidx.appcompat.app.AlertDialog;

public final class WebsiteMenuHandler implements MenuItem.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick and never changes after construction. An unlisted
     * value, for example 12, runs the default branch.
     */
    public final int action;
    public final WebsiteActivity activity;

    public WebsiteMenuHandler(WebsiteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        WebsiteActivity activity = this.activity;
        switch (this.action) {
            case 0:
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                activity.showFindBar(true);
                return true;
            case 1:
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                // The pending URL is cleared and all three flags are set before loadSite runs, so
                // that call already sees the new values.
                activity.pendingUrl = null;
                activity.reloadRequested = true;
                activity.clearHistoryOnLoad = true;
                activity.loadSite(true);
                return true;
            case 2:
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                ((WebsiteWebView) activity.binding.webView).reload();
                return true;
            case 3: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                Object systemService = activity.getSystemService(ClipboardManager.class);
                String url = ((WebsiteWebView) activity.binding.webView).getUrl();
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("URL", url == null ? activity.site.url : url));
                // From API level 33 the platform shows its own notice when the clipboard changes,
                // so the toast appears only on older versions and the user is not told twice.
                if (Build.VERSION.SDK_INT < 33) {
                    Toast.makeText(activity, 2131624470, 0).show();
                }
                return true;
            }
            case 4: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                Intent type = new Intent("android.intent.action.SEND").setType("text/plain");
                String url = ((WebsiteWebView) activity.binding.webView).getUrl();
                Intent putExtra = type.putExtra("android.intent.extra.TEXT", url == null ? activity.site.url : url);
                T2.i.d("putExtra(...)", putExtra);
                // If no activity can take the send intent, the exception is caught and a toast is
                // shown, so the tap never crashes the screen.
                try {
                    activity.startActivity(Intent.createChooser(putExtra, activity.getString(2131625283)));
                    return true;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131625266, 0).show();
                    return true;
                }
            }
            case 5: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                String url = ((WebsiteWebView) activity.binding.webView).getUrl();
                if (url == null) {
                    url = activity.site.url;
                }
                // Only http and https addresses go on to the browser lookup. Any other scheme
                // leaves browsableIntent null and ends in the failure toast below.
                Uri uri = Uri.parse(url);
                Collection collection = F2.E_2.X0(new String[]{"http", "https"});
                String scheme = uri.getScheme();
                if (scheme != null) {
                    // The scheme is lowercased with the ROOT locale so that mixed-case input such
                    // as "HTTPS" still matches the lowercase entries, whatever the device
                    // language.
                    String lowerCase = scheme.toLowerCase(Locale.ROOT);
                    T2.i.d("toLowerCase(...)", lowerCase);
                    scheme = lowerCase;
                }
                Intent browsableIntent = null;
                if (collection.contains(scheme)) {
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(uri.getScheme() + "://")).addCategory("android.intent.category.BROWSABLE");
                    T2.i.d("addCategory(...)", browserIntent);
                    PackageManager packageManager = activity.getPackageManager();
                    Iterable<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(browserIntent, 65536);
                    T2.i.d("queryIntentActivities(...)", queryIntentActivities);
                    // Exported browsers other than this app, one entry per package
                    ArrayList browsers = new ArrayList();
                    for (ResolveInfo resolveInfo : queryIntentActivities) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (activityInfo.exported && !T2.i.a(activityInfo.packageName, activity.getPackageName())) {
                            browsers.add(resolveInfo);
                        }
                    }
                    // HashSet.add returns false for a package already seen, so the first activity
                    // of each package, in query order, is the one that survives.
                    HashSet packages = new HashSet();
                    ArrayList uniqueBrowsers = new ArrayList();
                    for (Object browser : browsers) {
                        if (packages.add(((ResolveInfo) browser).activityInfo.packageName)) {
                            uniqueBrowsers.add(browser);
                        }
                    }
                    // The system's own resolution of the probe names the default handler's
                    // package. When nothing resolves, or the result has no activity info,
                    // defaultPackage stays null.
                    ResolveInfo resolveActivity = packageManager.resolveActivity(browserIntent, 65536);
                    ResolveInfo match = null;
                    String defaultPackage = resolveActivity == null || resolveActivity.activityInfo == null ? null : resolveActivity.activityInfo.packageName;
                    // The default package counts only if it is among the collected browsers. This
                    // app's own package was filtered out above, so resolving to this app also
                    // leaves match null and the chooser path runs.
                    Iterator it = uniqueBrowsers.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            if (T2.i.a(((ResolveInfo) next).activityInfo.packageName, defaultPackage)) {
                                match = (ResolveInfo) next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    ResolveInfo defaultBrowser = match;
                    // Prefer the default browser; otherwise offer the remaining browsers in a chooser
                    if (defaultBrowser != null) {
                        browsableIntent = WebsiteIntents.browsableIntent(uri, defaultBrowser);
                    } else {
                        // The number of candidates decides the launch. With none, browsableIntent
                        // stays null. With exactly one, that intent is launched without a chooser.
                        // With two or more, they are wrapped in a chooser that also carries an
                        // initial-intents extra built from the list.
                        ArrayList intents = new ArrayList(F2.l_2.N0(uniqueBrowsers, 10));
                        Iterator browserIterator = uniqueBrowsers.iterator();
                        while (browserIterator.hasNext()) {
                            intents.add(WebsiteIntents.browsableIntent(uri, (ResolveInfo) browserIterator.next()));
                        }
                        int size = intents.size();
                        if (size != 0) {
                            if (size != 1) {
                                browsableIntent = Intent.createChooser((Intent) F2.j_2.b1(intents), activity.getString(2131625267)).putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) F2.j_2.Y0(1, intents).toArray(new Intent[0]));
                            } else {
                                browsableIntent = (Intent) F2.j_2.b1(intents);
                            }
                        }
                    }
                }
                // Throwing for a null intent sends the no-browser case into the same catch as a
                // failed launch, so both end with the same toast.
                try {
                    if (browsableIntent != null) {
                        activity.startActivity(browsableIntent);
                    } else {
                        throw new ActivityNotFoundException();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131625266, 0).show();
                }
                return true;
            }
            case 6: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                // The editor is prefilled with the current address and fully selected, so typing
                // replaces the whole address at once.
                EditText editText = new EditText(activity);
                editText.setInputType(17);
                editText.setSingleLine();
                String url = ((WebsiteWebView) activity.binding.webView).getUrl();
                if (url == null) {
                    url = activity.site.url;
                }
                editText.setText(url);
                editText.selectAll();
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                dialogBuilder.setTitle(2131625269);
                dialogBuilder.setView(editText);
                // Both buttons get null listeners here. UrlDialogShowListener receives the dialog,
                // editor and activity and runs once the dialog is shown, which is when AlertDialog
                // buttons exist and can be reached.
                dialogBuilder.setNegativeButton(2131624284, null);
                dialogBuilder.setPositiveButton(2131624286, null);
                AlertDialog dialog = dialogBuilder.create();
                dialog.setOnShowListener(new UrlDialogShowListener(dialog, editText, activity));
                dialog.show();
                return true;
            }
            case 7: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                String url = ((WebsiteWebView) activity.binding.webView).getUrl();
                // When normalizeUrl returns null for the current address, the stored site URL is
                // used instead, so siteUrl is never null past this point.
                String siteUrl = SiteUtils.normalizeUrl(url == null ? activity.site.url : url);
                if (siteUrl == null) {
                    siteUrl = activity.site.url;
                }
                AppHelpers appHelpers = AppHelpers.INSTANCE;
                Website website = activity.pageLocalSite;
                // An address with no host, such as one without an authority part, yields an empty
                // host string rather than null.
                String host = Uri.parse(siteUrl).getHost();
                if (host == null) {
                    host = "";
                }
                AppHelpers.showSiteEditor$default(appHelpers, activity, null, Website.copy(website, null, host, siteUrl, false, false, false, false, false, false, false, false, false, false, null, null, null, null, null, null, null, null, null, false, null, null, null, false, 134217721), null, 22);
                return true;
            }
            case 8: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                Website site = activity.site;
                // If this check on the activity fails, only a toast is shown and no icon fetch
                // starts.
                if (!u.g_2.Z(activity)) {
                    Toast.makeText(activity, 2131624698, 0).show();
                    return true;
                }
                // The same site object read at the start of this branch goes to both the fetch and
                // its callback, so both work on one site even if activity.site changes meanwhile.
                WebsiteIcons.fetchInto(site, new IconUpdateAction(activity, site, 0), activity);
                return true;
            }
            case 9: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                final WebPickerController inspectorPanel = activity.debugger;
                // With no debugger the branch never reaches the panel code: it throws, and throw
                // null raises a NullPointerException.
                if (inspectorPanel == null) {
                    T2.i.h("debugger");
                    throw null;
                }
                LinearLayout linearLayout = inspectorPanel.layout;
                // The panel's views are built on first use only
                if (inspectorPanel.tabViews.isEmpty()) {
                    Context context = inspectorPanel.activity;
                    linearLayout.setBackgroundColor(t.b_2.a(context, 2131034147));
                    View divider = new View(context);
                    divider.setBackgroundColor(t.b_2.a(context, 2131034168));
                    linearLayout.addView(divider, new LinearLayout.LayoutParams(-1, inspectorPanel.dpToPx(1)));
                    ViewGroup headerRow = inspectorPanel.createRow();
                    TextView titleView = new TextView(context);
                    titleView.setText(2131625209);
                    titleView.setTypeface(titleView.getTypeface(), 1);
                    titleView.setPadding(inspectorPanel.dpToPx(12), 0, 0, 0);
                    // A zero width with weight 1 lets the title take all the width the fixed 48 dp
                    // close button leaves free.
                    headerRow.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    TextView closeView = new TextView(context);
                    closeView.setTag(Integer.valueOf(2131624285));
                    closeView.setText("✕");
                    closeView.setContentDescription(inspectorPanel.activity.getString(2131624285));
                    closeView.setGravity(17);
                    closeView.setOnClickListener(new ActionClickListener2(14, inspectorPanel));
                    headerRow.addView(closeView, new LinearLayout.LayoutParams(inspectorPanel.dpToPx(48), -1));
                    linearLayout.addView(headerRow, new LinearLayout.LayoutParams(-1, inspectorPanel.dpToPx(36)));
                    ViewGroup tabRow = inspectorPanel.createRow();
                    // Each tab's title resource is also its identifier: it is the label's tag, the
                    // key in tabLabels and the key used in tabViews below. All these uses must
                    // stay in step, or selecting a tab finds no view.
                    Iterator tabTitles = F2.k_2.H0(new Integer[]{2131625210, 2131625281, 2131625284, 2131625215}).iterator();
                    while (tabTitles.hasNext()) {
                        final int titleRes = ((Number) tabTitles.next()).intValue();
                        TextView tabLabel = new TextView(context);
                        tabLabel.setTag(Integer.valueOf(titleRes));
                        tabLabel.setText(titleRes);
                        tabLabel.setGravity(17);
                        tabLabel.setFocusable(true);
                        tabLabel.setOnClickListener(new ClickListener(inspectorPanel, titleRes));
                        inspectorPanel.tabLabels.put(Integer.valueOf(titleRes), tabLabel);
                        tabRow.addView(tabLabel, new LinearLayout.LayoutParams(0, -1, 1.0f));
                    }
                    linearLayout.addView(tabRow, new LinearLayout.LayoutParams(-1, inspectorPanel.dpToPx(36)));
                    ViewGroup tabContainer = inspectorPanel.createColumn();
                    WebPickerController.addWeightedView(linearLayout, tabContainer);
                    LinearLayout consoleTab = inspectorPanel.createColumn();
                    TextView logView = new TextView(context);
                    logView.setTag("website_console_log");
                    logView.setTypeface(Typeface.MONOSPACE);
                    logView.setTextSize(12.0f);
                    logView.setTextIsSelectable(true);
                    logView.setPadding(inspectorPanel.dpToPx(8), inspectorPanel.dpToPx(4), inspectorPanel.dpToPx(8), inspectorPanel.dpToPx(4));
                    // The log view and its scroll container are stored on the panel so that later
                    // calls can reach them after this block has run.
                    inspectorPanel.logView = logView;
                    ScrollView logScroll = new ScrollView(context);
                    logScroll.addView(logView);
                    inspectorPanel.logScroll = logScroll;
                    WebPickerController.addWeightedView(consoleTab, logScroll);
                    consoleTab.addView(inspectorPanel.createButton(2131624414, new WebPickerAction(inspectorPanel, 0)), new LinearLayout.LayoutParams(-1, inspectorPanel.dpToPx(40)));
                    LinearLayout scriptTab = inspectorPanel.createColumn();
                    // The script and style editors are filled from the supplied site while the
                    // panel is being built.
                    EditText scriptEditor = inspectorPanel.createEditText(2131625218, ((Website) inspectorPanel.siteSupplier.invoke()).script);
                    WebPickerController.addWeightedView(scriptTab, scriptEditor);
                    ViewGroup scriptButtons = inspectorPanel.createRow();
                    scriptButtons.addView(inspectorPanel.createButton(2131625229, new ConsoleInputAction(inspectorPanel, scriptEditor, 0)), new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    scriptButtons.addView(inspectorPanel.createButton(2131625230, new ConsoleInputAction(inspectorPanel, scriptEditor, 1)), new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    scriptTab.addView(scriptButtons);
                    LinearLayout styleTab = inspectorPanel.createColumn();
                    EditText styleEditor = inspectorPanel.createEditText(2131625214, ((Website) inspectorPanel.siteSupplier.invoke()).style);
                    WebPickerController.addWeightedView(styleTab, styleEditor);
                    ViewGroup styleButtons = inspectorPanel.createRow();
                    styleButtons.addView(inspectorPanel.createButton(2131625227, new ConsoleInputAction(inspectorPanel, styleEditor, 2)), new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    styleButtons.addView(inspectorPanel.createButton(2131625228, new ConsoleInputAction(styleEditor, inspectorPanel)), new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    styleButtons.addView(inspectorPanel.createButton(2131625175, new ConsoleInputAction(inspectorPanel, styleEditor, 4)), new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    styleTab.addView(styleButtons);
                    LinearLayout elementTab = inspectorPanel.createColumn();
                    TextView infoView = new TextView(context);
                    infoView.setTag("website_element_info");
                    infoView.setTypeface(Typeface.MONOSPACE);
                    infoView.setTextSize(12.0f);
                    infoView.setTextIsSelectable(true);
                    infoView.setPadding(inspectorPanel.dpToPx(8), inspectorPanel.dpToPx(4), inspectorPanel.dpToPx(8), inspectorPanel.dpToPx(4));
                    inspectorPanel.infoText = infoView;
                    ScrollView infoScroll = new ScrollView(context);
                    infoScroll.addView(infoView);
                    WebPickerController.addWeightedView(elementTab, infoScroll);
                    ViewGroup elementButtons = inspectorPanel.createRow();
                    inspectorPanel.pickButton = inspectorPanel.createButton(2131625224, new WebPickerAction(inspectorPanel, 1));
                    inspectorPanel.parentButton = inspectorPanel.createButton(2131625226, new WebPickerAction(inspectorPanel, 2));
                    elementButtons.addView(inspectorPanel.pickButton, new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    elementButtons.addView(inspectorPanel.parentButton, new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    inspectorPanel.openButton = inspectorPanel.createButton(2131625216, new WebPickerAction(inspectorPanel, 3));
                    elementButtons.addView(inspectorPanel.openButton, new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    elementTab.addView(elementButtons);
                    ViewGroup navigationButtons = inspectorPanel.createRow();
                    inspectorPanel.childButton = inspectorPanel.createButton(2131625213, new WebPickerAction(inspectorPanel, 4));
                    inspectorPanel.siblingButton = inspectorPanel.createButton(2131625212, new WebPickerAction(inspectorPanel, 5));
                    navigationButtons.addView(inspectorPanel.childButton, new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    navigationButtons.addView(inspectorPanel.siblingButton, new LinearLayout.LayoutParams(0, inspectorPanel.dpToPx(40), 1.0f));
                    elementTab.addView(navigationButtons);
                    // Filling tabViews also marks the panel as built. On the next tap the isEmpty
                    // check fails and only the visibility, resize and log steps run, so views are
                    // never added twice.
                    inspectorPanel.tabViews.put(2131625215, elementTab);
                    inspectorPanel.tabViews.put(2131625210, consoleTab);
                    inspectorPanel.tabViews.put(2131625281, scriptTab);
                    inspectorPanel.tabViews.put(2131625284, styleTab);
                    // Tabs are attached to the container in tabViews' iteration order, each at
                    // full size. selectTab runs only after every tab is attached, so it can reach
                    // all of them.
                    Iterator tabs = inspectorPanel.tabViews.values().iterator();
                    while (tabs.hasNext()) {
                        tabContainer.addView((View) tabs.next(), new LinearLayout.LayoutParams(-1, -1));
                    }
                    inspectorPanel.selectTab(inspectorPanel.currentTab);
                }
                // These three steps run on every tap, whether the panel was just built or already
                // existed.
                linearLayout.setVisibility(0);
                inspectorPanel.resizeLayout();
                inspectorPanel.refreshLog();
                return true;
            }
            default: {
                T2.i.e("this$0", activity);
                T2.i.e("it", menuItem);
                // On a build where isDebugBuild is false, each tap flips debugFlag. Starting from
                // false, enabled becomes true, so WebView remote debugging is switched on and the
                // flag stored; the next tap turns both off again. On a build where isDebugBuild is
                // true, nothing is toggled.
                boolean debugBuild = BuildUtil.isDebugBuild();
                // Remote WebView debugging is toggled only when the build does not force it on
                if (!debugBuild) {
                    boolean enabled = !(BuildUtil.isDebugBuild() || BuildUtil.debugFlag);
                    WebView.setWebContentsDebuggingEnabled(enabled);
                    BuildUtil.debugFlag = enabled;
                }
                // The menu is refreshed after the toggle so its items reflect the new state before
                // any dialog appears.
                activity.refreshMenu();
                // A dialog appears when the build forces debugging or debugging has just been
                // switched on. Switching it off shows none, and a forced build gets its own title
                // and a message with Build.TYPE.
                if (debugBuild || BuildUtil.isDebugBuild() || BuildUtil.debugFlag) {
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                    dialogBuilder.setTitle(debugBuild ? 2131625221 : 2131625220);
                    dialogBuilder.setMessage(debugBuild ? activity.getString(2131625222, Build.TYPE) : activity.getString(2131625223));
                    dialogBuilder.setPositiveButton(android.R.string.ok, null);
                    dialogBuilder.show();
                }
                return true;
            }
        }
    }
}
