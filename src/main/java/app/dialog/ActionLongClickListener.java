/*
 * Maps a long press on one of the main screen's action views to an action, chosen by the integer
 * kind fixed at construction. Most branches look up the pane named by the activity's activePane
 * and forward one call to that BrowserFragment, doing nothing when no fragment is returned. Other
 * branches call the activity itself or start another activity. The selection branch and the cache
 * branch first build their inputs, then hand them to a SelectionTask or a CopyTask. Every branch
 * returns true, so each long press is reported to Android as consumed.
 */
package app.dialog;

import app.data.AccessChecker;
import app.ui.BrowserFragment;
import app.data.CopyTask;
import app.data.FileOpener;
import app.data.SchemeRegistry;
import app.data.SelectionTask;
import app.dialog.StorageAccess;
import app.fs2.XFile;
import app.cache.CacheConfig;
import app.cache.CacheManager;
import app.cache.Dir;
import app.cache.NullTransform;
import app.util.HashUtils;
import app.store.ConnectionStore;
import app.setup.ClientSetup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.WebSearchActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds no state beyond its two final fields, so one listener can stay attached to a view and
 * serve every long press on it.
 */
public final class ActionLongClickListener implements View.OnLongClickListener {
    /**
     * Chooses the branch in onLongClick: 0 through 20 have their own cases, and any other value
     * falls to the default, which creates an entry.
     */
    public final int kind;
    public final MainActivity activity;

    /**
     * The activity is kept for the listener's lifetime, and activePane is read from it on each
     * press rather than captured here.
     */
    public ActionLongClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Object result;
        XFile fileItem;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                int count = MainActivity.noFlags;
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.goHome();
                }
                return true;
            }
            case 1: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.changeSort(true);
                }
                return true;
            }
            case 2: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.createEntry(true, true);
                }
                return true;
            }
            case 3: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.selectAll(true);
                }
                return true;
            }
            case 4: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    ArrayList selected = fragment.selectedItems(false);
                    HashSet hashSet = new HashSet();
                    ArrayList arrayList = new ArrayList();
                    // Drop duplicates that share the same path and volume
                    for (Object obj : selected) {
                        XFile item = (XFile) obj;
                        // The key is the pair of path and scheme, so two XFile objects for the
                        // same path on the same scheme count once even if they are different
                        // instances. For example, selecting a, a again and b on one scheme keeps
                        // the first a and then b, in their original order.
                        if (hashSet.add(new kotlin.Pair(item.path, item.scheme))) {
                            arrayList.add(obj);
                        }
                    }
                    // Empty here means nothing was selected, because deduplication never empties a
                    // non-empty list.
                    if (arrayList.isEmpty()) {
                        HashUtils.showMessage(fragment, 2131624592, "getString(...)");
                    } else {
                        // Only go on when every item is readable
                        if (!arrayList.isEmpty()) {
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                // One unreadable item ends the whole action without a message;
                                // nothing has been changed yet at this point.
                                if (!ConnectionStore.canRead((XFile) it.next())) {
                                    return true;
                                }
                            }
                        }
                        SchemeRegistry model = fragment.model();
                        int capacity = F2.A_2.z0(F2.l_2.s0(arrayList, 10));
                        // The computed capacity is floored at 16, and LinkedHashMap keeps the
                        // items in selection order.
                        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                        for (Object obj2 : arrayList) {
                            // Each item's state is read from the model before prepareItems runs,
                            // so the task receives the states as they were at the moment of the
                            // press.
                            linkedHashMap.put(obj2, model.stateOf((XFile) obj2));
                        }
                        fragment.prepareItems(arrayList);
                        Context context = fragment.requireContext();
                        // The task receives the same deduplicated list that prepareItems saw,
                        // together with the state map built above.
                        c3.x_2.q(androidx.lifecycle.U_2.e(fragment.n()), null, null, new SelectionTask(fragment, context, arrayList, linkedHashMap, null), 3);
                    }
                }
                return true;
            }
            case 5: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.toggleHidden(true);
                }
                return true;
            }
            case 6: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                mainActivity.toggleBookmarks(true);
                return true;
            }
            case 7: {
                int count = MainActivity.noFlags;
                Object unit = E2.k_2.a;
                Context context = this.activity;
                T2.i.e("this$0", context);
                // startActivity throws ActivityNotFoundException when no app handles the action;
                // the catch turns that into an error result instead of letting the press crash.
                try {
                    context.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                    result = unit;
                } catch (Throwable error) {
                    result = T3.d_2.t(error);
                }
                // Fall back to the memory card settings when the first screen can't be opened
                if (E2.g_2.a(result) != null) {
                    try {
                        context.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                    } catch (Throwable error) {
                        unit = T3.d_2.t(error);
                    }
                    // From here on, result reflects only the second attempt: unit if it succeeded,
                    // or the value built from its error otherwise.
                    result = unit;
                }
                // A toast appears only after the fallback has been tried and its result still
                // fails the same check the first attempt failed.
                if (E2.g_2.a(result) != null) {
                    Toast.makeText(context, 2131624321, 0).show();
                }
                return true;
            }
            case 8: {
                int count = MainActivity.noFlags;
                Context context = this.activity;
                T2.i.e("this$0", context);
                // WebSearchActivity is named explicitly while the web-search action is also set,
                // so the intent goes to that activity and is not resolved across apps.
                context.startActivity(new Intent(context, WebSearchActivity.class).setAction("android.intent.action.WEB_SEARCH"));
                return true;
            }
            case 9: {
                int count = MainActivity.noFlags;
                MainActivity activity = this.activity;
                T2.i.e("this$0", activity);
                BrowserFragment fragment = activity.getPane(activity.activePane);
                if (fragment != null) {
                    fragment.openSearch(true);
                }
                return true;
            }
            case 10: {
                MainActivity activity = this.activity;
                int count = MainActivity.noFlags;
                T2.i.e("this$0", activity);
                BrowserFragment fragment = activity.getPane(activity.activePane);
                if (fragment != null) {
                    // With no active pane, fileItem stays null, and the saved configuration's
                    // store is used below.
                    fileItem = fragment.model().currentFolder;
                } else {
                    fileItem = null;
                }
                CacheManager manager = CacheManager.INSTANCE;
                // Acts as a toggle on CacheManager.cache. When it is set, the press stops it
                // through the application context and shows a toast. When it is null, a
                // configuration is built and a CopyTask is started.
                if (CacheManager.cache != null) {
                    Context applicationContext = activity.getApplicationContext();
                    T2.i.d("getApplicationContext(...)", applicationContext);
                    manager.stop(applicationContext);
                    Toast.makeText(activity, 2131624959, 0).show();
                } else {
                    CacheConfig saved = ClientSetup.load(activity);
                    // The store comes from the current folder when there is one, otherwise from
                    // the saved configuration. The remaining arguments are passed as literals.
                    CacheConfig config = CacheConfig.copyWith(saved, fileItem != null ? FileOpener.storeFor(activity, fileItem) : saved.store, false, 0, null, null, null, 62);
                    Context applicationContext = activity.getApplicationContext();
                    ConnectionStore connectionStore = config.store;
                    String label;
                    if (connectionStore instanceof Dir) {
                        label = ((Dir) connectionStore).label;
                    } else {
                        // Only Dir and NullTransform stores are handled, and any other store type
                        // throws NoWhenBranchMatchedException out of the long-click handler. A Dir
                        // supplies its own label, while NullTransform uses a string resource.
                        if (!T2.i.a(connectionStore, NullTransform.INSTANCE)) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        label = activity.getString(2131624954);
                        T2.i.d("getString(...)", label);
                    }
                    T2.i.b(applicationContext);
                    // The configuration is saved before the task starts, so the task and any later
                    // load see the store that was just chosen.
                    ClientSetup.save(applicationContext, config);
                    c3.x_2.q(androidx.lifecycle.U_2.e(activity), null, null, new CopyTask(applicationContext, config, label, true, activity, fileItem, null), 3);
                }
                return true;
            }
            case 11: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                StorageAccess.open(mainActivity);
                return true;
            }
            case 12: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.showHistory();
                }
                return true;
            }
            case 13: {
                int count = MainActivity.noFlags;
                Context context = this.activity;
                T2.i.e("this$0", context);
                // The auto_play extra is set to true, so the player receives it when it starts.
                context.startActivity(new Intent(context, MusicPlayerActivity.class).putExtra("auto_play", true));
                return true;
            }
            case 14: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                // toggleDrawer receives false, where the other toggles in this switch receive
                // true.
                mainActivity.toggleDrawer(false);
                return true;
            }
            case 15: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.changeView(true);
                }
                return true;
            }
            case 16: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                mainActivity.showOverview();
                return true;
            }
            case 17: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.goHome();
                }
                return true;
            }
            case 18: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                mainActivity.toggleFilter(true);
                return true;
            }
            case 19: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    // Unlike kind 4, no deduplication happens here, and the check below tests each
                    // item's accessible flag instead of calling ConnectionStore.canRead.
                    ArrayList selected = fragment.selectedItems(true);
                    if (selected.isEmpty()) {
                        HashUtils.showMessage(fragment, 2131624592, "getString(...)");
                    } else {
                        // Only go on when every selected item is accessible
                        if (!selected.isEmpty()) {
                            Iterator it = selected.iterator();
                            while (it.hasNext()) {
                                if (!((XFile) it.next()).accessible) {
                                    return true;
                                }
                            }
                        }
                        if (!selected.isEmpty()) {
                            Iterator it = selected.iterator();
                            // Looks for the first item that is a directory, or a plain file that
                            // AccessChecker.canHandle accepts; rejected files are skipped. For
                            // example, selecting an unhandled file x and a folder y skips x, then
                            // y triggers runBatch once with the full selection, x included. If no
                            // item qualifies, nothing runs and no message is shown.
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                XFile item = (XFile) it.next();
                                if (!item.isDir) {
                                    AccessChecker accessChecker = AccessChecker.INSTANCE;
                                    if (!AccessChecker.canHandle(item)) {
                                        continue;
                                    }
                                }
                                fragment.runBatch(selected);
                                break;
                            }
                        }
                    }
                }
                return true;
            }
            case 20: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    XFile folder = fragment.model().currentFolder;
                    // A null current folder gets a message, while a folder that fails canWrite is
                    // ignored without one.
                    if (folder == null) {
                        HashUtils.showMessage(fragment, 2131624593, "getString(...)");
                    } else if (ConnectionStore.canWrite(folder)) {
                        fragment.createIn(folder);
                    }
                }
                return true;
            }
            // Any kind outside 0 to 20 lands here and calls createEntry with false as its first
            // argument, where kind 2 passes true.
            default: {
                int count = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity);
                BrowserFragment fragment = mainActivity.getPane(mainActivity.activePane);
                if (fragment != null) {
                    fragment.createEntry(false, true);
                }
                return true;
            }
        }
    }
}
