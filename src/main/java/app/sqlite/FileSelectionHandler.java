/*
 * Applies a pattern-based selection to the browser pane after checking that the pane is still in
 * the state it was in for the target file. invoke acts only if all of these hold: the fragment has
 * a view and an adapter, it is not in selection mode, and the activity is not moving items. The
 * fragment's selected file must also match the target by scheme and path. Finally, the parent row
 * found in the adapter's current list must have the same key as the expected row. It then saves
 * the file and folder choices and the recent-pattern list to the "twig_prefs" preferences. Last,
 * it asks the adapter to select the matching rows and shows a message when nothing was selected.
 */
package app.sqlite;

import app.util.HashUtils;

import app.dialog.CallbackAdapter2;
import app.dialog.CallbackLambda;
import app.dialog.PatternSelection;

import app.fs2.FileCopy;
import app.fs2.FileSystem;
import app.fs2.XFile;

import app.share.PlaylistExportPanel;

import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.PaneAdapter;
import app.ui.GlobCompiler;
import com.dormeno.app.MainActivity;
import app.ui.SelectionMode;
import app.ui.TreeItem;

import app.util2.AppUtils;

import app.util3.FileUtils;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class FileSelectionHandler
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function3 {
    /**
     * Chooses the branch in invoke. Every value reaches the default branch.
     */
    public final int kind;
    public final Object owner;
    public final XFile target;
    /**
     * In the default branch, owner is cast to BrowserFragment, context to Context, and extra to
     * TreeItem.
     */
    public final Object context;
    public final Object extra;

    public FileSelectionHandler(Object object, XFile xFile, Object object2, Object object3, int n) {
        super(3);
        this.kind = n;
        this.owner = object;
        this.target = xFile;
        this.context = object2;
        this.extra = object3;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        switch (this.kind) {
            // Kind 0 (storing an uploaded part for the other version's web share) is in FileSelectionHandlerDetached.
            default: {
                SelectionMode selectionMode = (SelectionMode)object;
                String pattern = (String)object2;
                PatternSelection patternSelection = (PatternSelection)object3;
                T2.i.e("action", selectionMode);
                BrowserFragment browserFragment = (BrowserFragment)this.owner;
                // If any of these conditions fails, the callback does nothing and returns the same
                // value as every other path.
                if (browserFragment.getView() != null && browserFragment.adapter != null && !browserFragment.selectionMode) {
                    MainActivity mediaController = browserFragment.getParentActivity();
                    // Skipped entirely while the activity is in move mode.
                    if (mediaController != null && mediaController.isMoveModeActive()) {
                        return E2.k_2.a;
                    }
                    XFile selectedFile = browserFragment.getViewModel().selectedFile;
                    if (selectedFile == null) {
                        return E2.k_2.a;
                    }
                    XFile xFile = this.target;
                    // The fragment's current selection must equal the target on both scheme and
                    // path. If either differs, the selection is not applied.
                    if (!T2.i.a(selectedFile.scheme, xFile.scheme)) {
                        return E2.k_2.a;
                    }
                    if (!T2.i.a(selectedFile.path, xFile.path)) {
                        return E2.k_2.a;
                    }
                    BrowserViewModel browserViewModel = browserFragment.getViewModel();
                    PaneAdapter fileAdapter = browserFragment.adapter;
                    if (fileAdapter == null) {
                        T2.i.h("adapter");
                        throw null;
                    }
                    List currentList = fileAdapter.getCurrentList();
                    T2.i.d("getCurrentList(...)", currentList);
                    // The parent row is looked up among the rows the adapter shows right now. It
                    // then has to carry the same key as the extra row, so a pane that has since
                    // moved elsewhere is left alone.
                    TreeItem treeItem = browserViewModel.findParentRow(currentList);
                    if (treeItem == null) {
                        return E2.k_2.a;
                    }
                    if (!T2.i.a(treeItem.getKey(), ((TreeItem)this.extra).getKey())) {
                        treeItem = null;
                    }
                    if (treeItem == null) {
                        return E2.k_2.a;
                    }
                    Context appContext = (Context)this.context;
                    // The file and folder choices are saved even when no pattern was given.
                    appContext.getSharedPreferences("twig_prefs", 0).edit().putBoolean("pattern_select_files", patternSelection.files).putBoolean("pattern_select_folders", patternSelection.folders).apply();
                    // A null pattern gives a null matcher, and CallbackLambda receives both the
                    // selection choices and that matcher.
                    kotlin.jvm.functions.Function1 matcher = pattern != null ? GlobCompiler.compileQuery(pattern) : null;
                    if (pattern != null) {
                        // The newest pattern goes first; at most 20 are remembered.
                        List list = u.g_2.c0(pattern);
                        Iterable iterable = FileUtils.loadSelectionPatterns(appContext);
                        ArrayList others = new ArrayList();
                        // Earlier copies of the same pattern are dropped before the new one goes
                        // in front. For example, saved ["*.jpg", "*.png"] plus a new "*.png"
                        // becomes ["*.png", "*.jpg"].
                        for (Object saved : iterable) {
                            if (!T2.i.a(saved, pattern)) {
                                others.add(saved);
                            }
                        }
                        list = F2.j_2.s1(F2.j_2.l1(list, others), 20);
                        appContext.getSharedPreferences("twig_prefs", 0).edit().putString("selection_patterns", new JSONArray(list).toString()).apply();
                    }
                    PaneAdapter adapter = browserFragment.adapter;
                    if (adapter == null) {
                        T2.i.h("adapter");
                        throw null;
                    }
                    // selectByScheme is given the expected row, the target's scheme, the row
                    // filter and the action's checked state. A result of zero shows a message from
                    // a string resource.
                    if (adapter.selectByScheme(treeItem, xFile.scheme, (kotlin.jvm.functions.Function1) new CallbackLambda(patternSelection, 12, matcher), new CallbackAdapter2(1, selectionMode, SelectionMode.class, "checked", "checked(Z)Z", 0, 7)) == 0) {
                        HashUtils.showMessage(browserFragment, 2131624681, "getString(...)");
                    }
                }
                return E2.k_2.a;
            }
        }
    }
}
