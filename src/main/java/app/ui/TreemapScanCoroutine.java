package app.ui;

import app.fs2.XFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block BrowserFragment.showTreemap launches: builds the storage-usage tree of dir
 * with the pane's ArchiveTreeLoader on a worker thread, then, back on the main thread, makes it
 * the only treemap level and shows it. The scan stops early when hideTreemap marks the loader
 * cancelled; a result that arrives for a loader the pane no longer holds is dropped.
 */
public final class TreemapScanCoroutine implements Function2<Object, Object, Object> {
    public final BrowserFragment fragment;
    public final ArchiveTreeLoader loader;
    public final XFile dir;

    public TreemapScanCoroutine(BrowserFragment fragment, ArchiveTreeLoader loader, XFile dir, Continuation completion) {
        this.fragment = fragment;
        this.loader = loader;
        this.dir = dir;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        new Thread(() -> {
            SearchEntry root = null;
            Throwable failure = null;
            try {
                root = loader.loadTree(dir);
            } catch (Throwable e) {
                failure = e;
            }
            SearchEntry tree = root;
            Throwable error = failure;
            fragment.mainHandler.post(() -> deliver(tree, error));
        }, "twig-treemap").start();
        return Unit.INSTANCE;
    }

    private void deliver(SearchEntry root, Throwable error) {
        if (loader.cancelled || fragment.tileCache != loader || fragment.binding == null) {
            return;
        }
        if (error != null || root == null) {
            String message = error != null ? error.getMessage() : null;
            fragment.showToast(message != null ? message : fragment.getString(2131624241));
            fragment.hideTreemap();
            return;
        }
        fragment.treemapStack.clear();
        fragment.treemapStack.add(root);
        fragment.showTreemapTop();
    }
}
