/*
 * Feeds values from a coroutine flow into one of three behaviours, picked by the kind set in each
 * constructor. Kind 0 applies compare-scan events to a CompareActivity: it rebuilds child lists in
 * the activity's path-keyed node map, updates directory states, tracks progress and collects
 * excluded entries. Kind 1 appends each emitted file to a BufferState. Kind 2 forwards each value
 * to another collector in a different coroutine context. Kinds 0 and 1 keep a timestamp in a
 * LongRef supplied by the caller, so the throttling state lasts across emits and stays visible to
 * the caller.
 */
package app.media;
import app.ui.CompareStatus;

import app.ui.BrowserViewModel;

import android.os.SystemClock;

import com.dormeno.app.ui.CompareActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CompareUpdateAction implements kotlinx.coroutines.flow.FlowCollector {
    /**
     * Chooses the branch in emit; the constructors only ever set 0, 1 or 2.
     */
    public final int kind;
    /**
     * Holds the CompareActivity for kind 0, the BufferState for kind 1, and the target coroutine
     * context for kind 2.
     */
    public final Object holder;
    /**
     * Holds the LongRef timestamp of the last UI update for kinds 0 and 1, or the wrapped
     * downstream collector for kind 2.
     */
    public final Serializable throttle;
    /**
     * Holds the CompareItem whose path prefixes every event's directory key for kind 0, the
     * BrowserViewModel for kind 1, and the captured thread-context elements for kind 2.
     */
    public final Object item;

    public CompareUpdateAction(BufferState bufferState, kotlin.jvm.internal.Ref.LongRef lastUpdate, BrowserViewModel browserViewModel) {
        this.kind = 1;
        this.holder = bufferState;
        this.throttle = lastUpdate;
        this.item = browserViewModel;
    }

    public CompareUpdateAction(CompareActivity compareActivity, CompareItem compareItem, kotlin.jvm.internal.Ref.LongRef lastUpdate) {
        this.kind = 0;
        this.holder = compareActivity;
        this.item = compareItem;
        this.throttle = lastUpdate;
    }

    /**
     * All three branches return the Unit instance, except kind 2 when the forwarded call suspends.
     */
    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Serializable serializable = this.throttle;
        Object item = this.item;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                SpanTag spanTag = (SpanTag) value;
                boolean isChildren = spanTag instanceof Children;
                CompareItem compareItem = (CompareItem) item;
                CompareActivity compareActivity = (CompareActivity) holder;
                // A Children event replaces the child list of the directory found at this item's
                // path joined with the event's directory key.
                if (isChildren) {
                    String path = compareItem.path;
                    Children children = (Children) spanTag;
                    String dirKey = children.dirKey;
                    int defaultSide = CompareActivity.DEFAULT_SIDE;
                    compareActivity.getClass();
                    String joinPath = CompareActivity.joinPath(path, dirKey);
                    HashMap hashMap = compareActivity.nodesByPath;
                    CompareItem parentItem = (CompareItem) hashMap.get(joinPath);
                    // Rows for a directory not yet in nodesByPath are dropped, so a parent's
                    // Children event must arrive before any event for its subdirectories.
                    if (parentItem != null) {
                        ArrayList arrayList = parentItem.children;
                        // Clearing first means a repeated Children event for the same directory
                        // replaces its rows instead of appending duplicates.
                        arrayList.clear();
                        Iterator it = ((List) children.rows).iterator();
                        while (it.hasNext()) {
                            CompareEntry compareEntry = (CompareEntry) it.next();
                            String childPath = CompareActivity.joinPath(joinPath, compareEntry.name);
                            // Each child sits one level deeper than its parent, so a directory at
                            // position 2 gets children at position 3.
                            CompareItem childItem = new CompareItem(childPath, compareEntry.name, parentItem.position + 1, compareEntry.isDir, compareEntry.left, compareEntry.right, compareEntry.state, false);
                            arrayList.add(childItem);
                            // Registering every child path is what lets later Children, DirDone
                            // and ExcludedEntry events for nested directories find their node.
                            hashMap.put(childPath, childItem);
                        }
                    }
                } else if (spanTag instanceof DirDone) {
                    HashMap nodes = compareActivity.nodesByPath;
                    DirDone dirDone = (DirDone) spanTag;
                    CompareItem doneItem = (CompareItem) nodes.get(CompareActivity.joinPath(compareItem.path, dirDone.dirKey));
                    if (doneItem != null) {
                        CompareStatus compareState = dirDone.state;
                        l2.h_2.e("<set-?>", compareState);
                        doneItem.state = compareState;
                        // Only a DIFF result opens the directory; any other final state leaves its
                        // expanded flag as it was.
                        if (compareState == CompareStatus.DIFF) {
                            doneItem.expanded = true;
                        }
                    }
                } else if (spanTag instanceof ProgressInfo) {
                    // Only the collector bound to the root node updates the stats, so nested
                    // collectors cannot overwrite the totals.
                    if (compareItem == compareActivity.rootNode) {
                        ProgressInfo progressInfo = (ProgressInfo) spanTag;
                        // Counts are reported relative to a baseline and clamped at zero, e.g. 120
                        // entries with scanIndex 100 give 20, while 90 would give 0.
                        int entries = progressInfo.entries - compareActivity.scanIndex;
                        if (entries < 0) {
                            entries = 0;
                        }
                        int scanCount = compareActivity.scanCount;
                        int diffs = progressInfo.diffs - scanCount;
                        if (diffs < 0) {
                            diffs = 0;
                        }
                        compareActivity.stats = ProgressInfo.copy(progressInfo, entries, diffs);
                    }
                } else if (spanTag instanceof ExcludedEntry) {
                    // Excluded entries are grouped by rule, and each group is an insertion-ordered
                    // set of (directory path, name) pairs, so a repeated exclusion is stored once.
                    HashMap cache = compareActivity.cache;
                    ExcludedEntry excludedEntry = (ExcludedEntry) spanTag;
                    String rule = excludedEntry.rule;
                    Object excluded = cache.get(rule);
                    if (excluded == null) {
                        excluded = new LinkedHashSet();
                        cache.put(rule, excluded);
                    }
                    ((LinkedHashSet) excluded).add(new kotlin.Pair(CompareActivity.joinPath(compareItem.path, excludedEntry.dirKey), excludedEntry.name));
                } else if (l2.h_2.a(spanTag, MediaTrack.INSTANCE)) {
                    String string = compareActivity.getString(2131624176);
                    l2.h_2.d("getString(...)", string);
                    compareActivity.showToast(string);
                }
                // The throttle runs after every event, whatever its type: with the last update at
                // 1000 ms, an event at 1100 skips the reload and one at 1151 reloads and stores
                // 1151.
                long currentTimeMillis = System.currentTimeMillis();
                kotlin.jvm.internal.Ref.LongRef lastUpdate = (kotlin.jvm.internal.Ref.LongRef) serializable;
                if (currentTimeMillis - lastUpdate.element > 150) {
                    lastUpdate.element = currentTimeMillis;
                    int side = CompareActivity.DEFAULT_SIDE;
                    compareActivity.reloadResults();
                }
                return unit;
            case 1:
                app.fs2.XFile xFile = (app.fs2.XFile) value;
                ((BufferState) holder).entries.add(xFile);
                // Uses the monotonic elapsed-realtime clock and refreshes at most once per 250 ms.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                kotlin.jvm.internal.Ref.LongRef lastRefresh = (kotlin.jvm.internal.Ref.LongRef) serializable;
                if (elapsedRealtime - lastRefresh.element > 250) {
                    lastRefresh.element = elapsedRealtime;
                    ((BrowserViewModel) item).refreshState();
                }
                return unit;
            default:
                // The suspension marker is passed back unchanged so the caller suspends; any other
                // result becomes Unit.
                Object result = kotlinx.coroutines.flow.internal.ChannelFlowKt.withContextUndispatched((kotlin.coroutines.CoroutineContext) holder, value, item, (kotlinx.coroutines.flow.internal.UndispatchedContextCollector$emitRef$1) serializable, continuation);
                return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
        }
    }

    /**
     * The context's thread-context elements are computed once here and reused for every forwarded
     * value.
     */
    public CompareUpdateAction(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.CoroutineContext context) {
        this.kind = 2;
        this.holder = context;
        this.item = kotlinx.coroutines.internal.ThreadContextKt.threadContextElements(context);
        this.throttle = new kotlinx.coroutines.flow.internal.UndispatchedContextCollector$emitRef$1(collector, null);
    }
}
