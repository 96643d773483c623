/*
 * Computes the side-by-side diff rows for DiffActivity as a coroutine body that runs to completion
 * without suspending. invokeSuspend reads the activity's left and right line lists and asks
 * LineDiff.collectEdits for a flat list of edits. It turns matches into unchanged rows and each
 * run of removals and additions into paired changed rows, then stores the rows on the activity.
 * When a SyntaxLanguage is given it also builds highlighted lines for both sides from the two keys
 * with the theme; otherwise both highlighted fields are cleared. invoke and create build a fresh
 * copy with the same captured fields for each run.
 */
package app.media;

import app.diff.DiffRow;
import app.ui.EditorTheme;
import app.ui.SyntaxLanguage;
import app.diff.LineDiff;
import com.dormeno.app.ui.DiffActivity;

import java.util.ArrayList;
import java.util.List;

public final class DiffComputeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DiffActivity activity;
    public final String newKey;
    public final String oldKey;
    public final EditorTheme callback;
    public final SyntaxLanguage dataSet;

    public DiffComputeContinuation(DiffActivity diffActivity, SyntaxLanguage viewerOptions, String str, EditorTheme hexTheme, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = diffActivity;
        dataSet = viewerOptions;
        oldKey = str;
        callback = hexTheme;
        newKey = str2;
    }

    /**
     * Runs a new copy on each call and returns Unit, since the body does all its work
     * synchronously.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        DiffComputeContinuation diffComputeContinuation = (DiffComputeContinuation) create((kotlinx.coroutines.CoroutineScope) obj, continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        diffComputeContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        EditorTheme hexTheme = callback;
        return new DiffComputeContinuation(activity, dataSet, oldKey, hexTheme, newKey, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);

        List list = activity.leftLines;
        List list2 = activity.rightLines;

        l2.h_2.e("old", list);
        l2.h_2.e("new", list2);

        // -------------------------------------------------------------
        // Compute hunks
        // -------------------------------------------------------------
        int oldSize = list.size();
        int newSize = list2.size();
        int estimatedSize = oldSize + newSize;

        // oldSize + newSize is only the starting capacity; the list grows if collectEdits adds
        // more.
        ArrayList<int[]> diff = new ArrayList<int[]>(estimatedSize);

        // Each edit is an int array of kind, old index and new index; kind 0 is a match, 1 a
        // removal, and any other value an addition.
        LineDiff.collectEdits(list, list2, 0, list.size(), 0, list2.size(), diff);

        // Pair up removed and added
        List<DiffRow> newRows = new ArrayList<DiffRow>(diff.size());

        int idx = 0;

        while (idx < diff.size()) {
            if (diff.get(idx)[0] == /* match */ 0) {
                Object obj2 = diff.get(idx);
                l2.h_2.d("get(...)", obj2);
                int[] matchEdit = (int[]) obj2;

                int oldIdx = matchEdit[/* oldIdx */ 1];
                int newIdx = matchEdit[/* newIdx */ 2];
                // Shown line numbers are 1-based, hence the +1; false marks the row as unchanged.
                newRows.add(new DiffRow(oldIdx + 1, newIdx + 1, (String) list.get(oldIdx), (String) list2.get(newIdx), false));
                idx += 1;
            } else {
                // Gathers one run of consecutive non-match edits, stopping at the next match or at
                // the end of the list.
                ArrayList removedIndices = new ArrayList();
                ArrayList addedIndices = new ArrayList();

                while (idx < diff.size()) {
                    if (diff.get(idx)[0] == /* match */ 0) {
                        break;
                    }
                    if (diff.get(idx)[0] == /* removed */ 1) {
                        removedIndices.add(diff.get(idx)[/* oldIdx */ 1]);
                    } else {
                        addedIndices.add(diff.get(idx)[/* newIdx */ 2]);
                    }
                    idx += 1;
                }

                // Pairs the k-th removal with the k-th addition, and the longer side sets the row
                // count. E.g. removals at old 4 and 5 plus one addition at new 7 give rows (5,8)
                // and (6,0).
                int max = Math.max(removedIndices.size(), addedIndices.size());

                for (int k = 0; k < max; k++) {
                    Integer oldIdx = (Integer) X1.i.b1(k, removedIndices);
                    Integer newIdx = (Integer) X1.i.b1(k, addedIndices);

                    int oldLine = oldIdx != null ? oldIdx + 1 : 0;
                    String oldText = oldIdx != null ? (String) list.get(oldIdx) : null;
                    int newLine = newIdx != null ? newIdx + 1 : 0;
                    String newText = newIdx != null ? (String) list2.get(newIdx) : null;

                    newRows.add(new DiffRow(oldLine, newLine, oldText, newText, true));
                }
            }
        }

        // Expose to DiffActivity
        activity.rows = newRows;

        // Highlighting needs a language. Without one, both highlighted fields are set to null so
        // that no highlighting from an earlier run remains.
        if (dataSet != null) {
            EditorTheme safeCallback = callback;

            SyntaxLanguage safeTheme = dataSet;

            activity.leftHighlighted = activity.buildHighlightedLines(oldKey, safeTheme, safeCallback);

            activity.rightHighlighted = activity.buildHighlightedLines(newKey, safeTheme, safeCallback);

        } else {
            activity.leftHighlighted = null;
            activity.rightHighlighted = null;
        }

        return W1.i.a;
    }
}
