/*
 * Handles long presses on the main menu. One listener class serves every button, and the id given
 * at construction picks the branch that onLongClick runs. Most branches look up the active
 * BrowserFragment through getPane(activePane) and do nothing when it is null. The rest act on the
 * activity itself or start another screen. Several branches check the selection first and either
 * show a message or silently return when it does not qualify. Two branches hand their work to a
 * task object, LoadTracksTask or ResultDialogTask. Every branch returns true, so each long press
 * is reported as consumed.
 */
package app.dialog;

import app.util.HashUtils;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import app.executor.ExecutorHolder;
import app.share.ComparisonUtils;
import app.sqlite.DirectoryLink;
import app.sqlite.EmptyDirectory;
import app.sqlite.ShareController;
import app.sqlite.ShareSettings;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.DiffUtils;
import app.ui.LoadTracksTask;
import app.ui.ResultDialogTask;
import app.ui.ThumbnailCache;
import app.ui.UiHelpers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.WebSearchActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class MainMenuLongClickListener implements View.OnLongClickListener {
    /**
     * Picks the action. Values 0 through 21 have their own branches, and any other value falls to
     * the default branch.
     */
    public final int id;
    public final MainActivity activity;

    public MainMenuLongClickListener(MainActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.id) {
            case 0:
                int i = MainActivity.noFlags;
                MainActivity mainActivity = this.activity;
                // Restores the active pane's scroll position, the same call that case 18 makes. A
                // missing pane is ignored.
                BrowserFragment browserFragment = mainActivity.getPane(mainActivity.activePane);
                if (browserFragment != null) {
                    browserFragment.restoreScrollPosition();
                }
                return true;
            case 1:
                int i2 = MainActivity.noFlags;
                MainActivity mainActivity2 = this.activity;
                T2.i.e("this$0", mainActivity2);
                // Cases 1 and 3 both call moveSelection with true as the second argument. They
                // differ only in the first flag: false here, true in case 3.
                BrowserFragment browserFragment2 = mainActivity2.getPane(mainActivity2.activePane);
                if (browserFragment2 != null) {
                    browserFragment2.moveSelection(false, true);
                }
                return true;
            case 2:
                int i3 = MainActivity.noFlags;
                MainActivity mainActivity3 = this.activity;
                T2.i.e("this$0", mainActivity3);
                // Cases 2, 4 and 6 all pass true, to calculateSizes, compressSelection and
                // extractSelected respectively, on the active pane.
                BrowserFragment browserFragment3 = mainActivity3.getPane(mainActivity3.activePane);
                if (browserFragment3 != null) {
                    browserFragment3.calculateSizes(true);
                }
                return true;
            case 3:
                int i4 = MainActivity.noFlags;
                MainActivity mainActivity4 = this.activity;
                T2.i.e("this$0", mainActivity4);
                BrowserFragment browserFragment4 = mainActivity4.getPane(mainActivity4.activePane);
                if (browserFragment4 != null) {
                    browserFragment4.moveSelection(true, true);
                }
                return true;
            case 4:
                int i5 = MainActivity.noFlags;
                MainActivity mainActivity5 = this.activity;
                T2.i.e("this$0", mainActivity5);
                BrowserFragment browserFragment5 = mainActivity5.getPane(mainActivity5.activePane);
                if (browserFragment5 != null) {
                    browserFragment5.compressSelection(true);
                }
                return true;
            case 5:
                int i6 = MainActivity.noFlags;
                MainActivity mainActivity6 = this.activity;
                T2.i.e("this$0", mainActivity6);
                BrowserFragment browserFragment6 = mainActivity6.getPane(mainActivity6.activePane);
                if (browserFragment6 != null) {
                    // Entries are collected with false here, while the delete branch uses true.
                    // Duplicates are then dropped, so selecting the same file twice yields one
                    // track.
                    ArrayList collectSelectedEntries = browserFragment6.collectSelectedEntries(false);
                    HashSet hashSet = new HashSet();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : collectSelectedEntries) {
                        XFile xFile = (XFile) obj;
                        // keep only the first entry per scheme and path
                        if (hashSet.add(new kotlin.Pair(xFile.scheme, xFile.path))) {
                            arrayList.add(obj);
                        }
                    }
                    // If nothing is left after deduplication, the user sees nothing_selected and
                    // no task starts.
                    if (arrayList.isEmpty()) {
                        HashUtils.showMessage(browserFragment6, R.string.nothing_selected, "getString(...)");
                    } else {
                        if (!arrayList.isEmpty()) {
                            // If even one entry fails LoadTracksTask.isPlayable, the whole request
                            // is dropped without a message. For example, with three entries where
                            // only the third fails the check, nothing is loaded.
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                if (!LoadTracksTask.isPlayable((XFile) it.next())) {
                                    return true;
                                }
                            }
                        }
                        BrowserViewModel viewModel = browserFragment6.getViewModel();
                        // The map capacity is computed from the list and never set below 16. A
                        // LinkedHashMap keeps the files in selection order, each mapped to the
                        // track that the view model's trackOf returns for it.
                        int capacity = F2.A_2.r0(F2.l_2.N0(arrayList, 10));
                        if (capacity < 16) {
                            capacity = 16;
                        }
                        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
                        for (Object obj2 : arrayList) {
                            linkedHashMap.put(obj2, viewModel.trackOf((XFile) obj2));
                        }
                        // The selection is cleared before LoadTracksTask is created. The task
                        // receives the fragment, its context, the deduplicated list and the
                        // file-to-track map.
                        browserFragment6.clearSelection();
                        Context fragmentContext = browserFragment6.requireContext();
                        c3.x_2.p(androidx.lifecycle.U_2.e(browserFragment6.getViewLifecycleOwner()), null, null, new LoadTracksTask(browserFragment6, fragmentContext, arrayList, linkedHashMap, null), 3);
                    }
                }
                return true;
            case 6:
                int i7 = MainActivity.noFlags;
                MainActivity mainActivity7 = this.activity;
                T2.i.e("this$0", mainActivity7);
                BrowserFragment browserFragment7 = mainActivity7.getPane(mainActivity7.activePane);
                if (browserFragment7 != null) {
                    browserFragment7.extractSelected(true);
                }
                return true;
            case 7:
                int i8 = MainActivity.noFlags;
                T2.i.e("this$0", this.activity);
                // Needs no pane: it asks the activity to start a comparison, passing true.
                this.activity.startCompare(true);
                return true;
            case 8:
                int i9 = MainActivity.noFlags;
                // result keeps the shared unit object when startActivity returns normally. If the
                // launch throws, for example because no activity handles the intent, the error is
                // caught and result becomes T3.d_2.t's return value for it.
                Object unit = E2.k_2.a;
                Context context = this.activity;
                T2.i.e("this$0", context);
                Object result;
                try {
                    context.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                    result = unit;
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // fall back to the memory card settings screen
                if (E2.g_2.a(result) != null) {
                    try {
                        context.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                    } catch (Throwable th) {
                        unit = T3.d_2.t(th);
                    }
                    result = unit;
                }
                // The same test is applied to the fallback's outcome, or to the first outcome when
                // no fallback ran, to decide whether to show the not_supported toast.
                if (E2.g_2.a(result) != null) {
                    Toast.makeText(context, R.string.not_supported, 0).show();
                }
                return true;
            case 9:
                int i10 = MainActivity.noFlags;
                T2.i.e("this$0", this.activity);
                // Opens the app's own WebSearchActivity by class, with the web search action set
                // on the intent.
                this.activity.startActivity(new Intent(this.activity, WebSearchActivity.class).setAction("android.intent.action.WEB_SEARCH"));
                return true;
            case 10:
                int i11 = MainActivity.noFlags;
                MainActivity mainActivity8 = this.activity;
                T2.i.e("this$0", mainActivity8);
                BrowserFragment browserFragment8 = mainActivity8.getPane(mainActivity8.activePane);
                if (browserFragment8 != null) {
                    browserFragment8.showHistoryDialog(true);
                }
                return true;
            case 11:
                int i12 = MainActivity.noFlags;
                MainActivity mainActivity9 = this.activity;
                T2.i.e("this$0", mainActivity9);
                // Leaves the app through DiffUtils.exitApp. Case 15, by contrast, shows the exit
                // dialog with false.
                DiffUtils.exitApp(mainActivity9);
                return true;
            case 12:
                MainActivity mainActivity10 = this.activity;
                int i13 = MainActivity.noFlags;
                T2.i.e("this$0", mainActivity10);
                BrowserFragment browserFragment9 = mainActivity10.getPane(mainActivity10.activePane);
                // The file selected in the active pane, or null when there is no pane or no
                // selection. It becomes the share target and is also passed to the result task.
                XFile xFile2 = browserFragment9 != null ? browserFragment9.getViewModel().selectedFile : null;
                ShareController shareController = ShareController.INSTANCE;
                // Works as a toggle. If a share is running (ShareController.current is set), it is
                // stopped with the application context and a removed toast is shown. Otherwise a
                // new share is configured.
                if (ShareController.current != null) {
                    Context applicationContext = mainActivity10.getApplicationContext();
                    T2.i.d("getApplicationContext(...)", applicationContext);
                    shareController.stop(applicationContext);
                    Toast.makeText(mainActivity10, R.string.share_message_removed, 0).show();
                } else {
                    ShareSettings shareSettings = ComparisonUtils.loadShareSettings(mainActivity10);
                    // The saved settings are copied with only the target changed. The target
                    // becomes the selected file's entry info when a file is selected, and
                    // otherwise stays the stored target.
                    ShareSettings updatedSettings = ShareSettings.copy$default(shareSettings, xFile2 != null ? UiHelpers.buildEntryInfo(mainActivity10, xFile2) : shareSettings.target, false, 0, null, null, null, 62);
                    Context applicationContext2 = mainActivity10.getApplicationContext();
                    ExecutorHolder executorHolder = updatedSettings.target;
                    String str;
                    // The label comes from the target type. A DirectoryLink supplies its own
                    // label, EmptyDirectory uses the expire_mode_on_exit string, and any other
                    // target type throws NoWhenBranchMatchedException.
                    if (executorHolder instanceof DirectoryLink) {
                        str = ((DirectoryLink) executorHolder).label;
                    } else {
                        if (!T2.i.a(executorHolder, EmptyDirectory.INSTANCE)) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        String string = mainActivity10.getString(R.string.expire_mode_on_exit);
                        T2.i.d("getString(...)", string);
                        str = string;
                    }
                    T2.i.b(applicationContext2);
                    // Settings are saved before ResultDialogTask is created. The task gets the
                    // application context, the new settings, the label, true, the activity and the
                    // selected file.
                    ComparisonUtils.saveShareSettings(applicationContext2, updatedSettings);
                    c3.x_2.p(androidx.lifecycle.U_2.e(mainActivity10), null, null, new ResultDialogTask(applicationContext2, updatedSettings, str, true, mainActivity10, xFile2, null), 3);
                }
                return true;
            case 13:
                int i14 = MainActivity.noFlags;
                MainActivity mainActivity11 = this.activity;
                T2.i.e("this$0", mainActivity11);
                BrowserFragment browserFragment10 = mainActivity11.getPane(mainActivity11.activePane);
                if (browserFragment10 != null) {
                    browserFragment10.openCurrentFile();
                }
                return true;
            case 14:
                int i15 = MainActivity.noFlags;
                Context playerContext = this.activity;
                T2.i.e("this$0", playerContext);
                // Starts the music player with auto_play set to true in the intent extras.
                playerContext.startActivity(new Intent(playerContext, MusicPlayerActivity.class).putExtra("auto_play", true));
                return true;
            case 15:
                int i16 = MainActivity.noFlags;
                MainActivity mainActivity12 = this.activity;
                T2.i.e("this$0", mainActivity12);
                mainActivity12.showExitDialog(false);
                return true;
            case 16:
                int i17 = MainActivity.noFlags;
                MainActivity mainActivity13 = this.activity;
                T2.i.e("this$0", mainActivity13);
                BrowserFragment browserFragment11 = mainActivity13.getPane(mainActivity13.activePane);
                if (browserFragment11 != null) {
                    browserFragment11.transferSelection(true);
                }
                return true;
            case 17:
                int i18 = MainActivity.noFlags;
                MainActivity mainActivity14 = this.activity;
                T2.i.e("this$0", mainActivity14);
                // Acts on the activity itself rather than on the active pane.
                mainActivity14.mirrorToOtherPane();
                return true;
            case 18:
                int i19 = MainActivity.noFlags;
                MainActivity mainActivity15 = this.activity;
                T2.i.e("this$0", mainActivity15);
                BrowserFragment browserFragment12 = mainActivity15.getPane(mainActivity15.activePane);
                if (browserFragment12 != null) {
                    browserFragment12.restoreScrollPosition();
                }
                return true;
            case 19:
                int i20 = MainActivity.noFlags;
                MainActivity mainActivity16 = this.activity;
                T2.i.e("this$0", mainActivity16);
                // Asks the activity to show the target picker, passing true.
                mainActivity16.showTargetPicker(true);
                return true;
            case 20:
                int i21 = MainActivity.noFlags;
                MainActivity mainActivity17 = this.activity;
                T2.i.e("this$0", mainActivity17);
                BrowserFragment browserFragment13 = mainActivity17.getPane(mainActivity17.activePane);
                if (browserFragment13 != null) {
                    // Delete collects entries with true. An empty result shows nothing_selected
                    // and stops there.
                    ArrayList collectSelectedEntries2 = browserFragment13.collectSelectedEntries(true);
                    if (collectSelectedEntries2.isEmpty()) {
                        HashUtils.showMessage(browserFragment13, R.string.nothing_selected, "getString(...)");
                    } else {
                        if (!collectSelectedEntries2.isEmpty()) {
                            // Any unreadable entry cancels the whole delete without a message.
                            Iterator it2 = collectSelectedEntries2.iterator();
                            while (it2.hasNext()) {
                                if (!((XFile) it2.next()).canRead) {
                                    return true;
                                }
                            }
                        }
                        if (!collectSelectedEntries2.isEmpty()) {
                            // Deletion runs on the whole list as soon as one entry is a directory
                            // or is found in ThumbnailCache. If no entry qualifies, nothing
                            // happens. For example, two plain files missing from the cache delete
                            // nothing, while adding one folder to them deletes all three.
                            Iterator it3 = collectSelectedEntries2.iterator();
                            while (it3.hasNext()) {
                                XFile xFile3 = (XFile) it3.next();
                                if (!xFile3.isDir) {
                                    ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
                                    if (!ThumbnailCache.contains(xFile3)) {
                                        continue;
                                    }
                                }
                                browserFragment13.deleteSelectedEntries(collectSelectedEntries2);
                                return true;
                            }
                        }
                    }
                }
                return true;
            case 21:
                int i22 = MainActivity.noFlags;
                MainActivity mainActivity18 = this.activity;
                T2.i.e("this$0", mainActivity18);
                BrowserFragment browserFragment14 = mainActivity18.getPane(mainActivity18.activePane);
                if (browserFragment14 != null) {
                    XFile xFile4 = browserFragment14.getViewModel().selectedFile;
                    // Rename needs a selected file. With none, no_file_selected is shown. A file
                    // that fails isRenameSupported is left alone without a message.
                    if (xFile4 == null) {
                        HashUtils.showMessage(browserFragment14, R.string.no_file_selected, "getString(...)");
                    } else if (FileSourceFactory.isRenameSupported(xFile4)) {
                        browserFragment14.promptRename(xFile4);
                    }
                }
                return true;
            default:
                int i23 = MainActivity.noFlags;
                MainActivity mainActivity19 = this.activity;
                T2.i.e("this$0", mainActivity19);
                // Reached for every id outside 0 through 21. It opens the select dialog on the
                // active pane with true.
                BrowserFragment browserFragment15 = mainActivity19.getPane(mainActivity19.activePane);
                if (browserFragment15 != null) {
                    browserFragment15.showSelectDialog(true);
                }
                return true;
        }
    }
}
