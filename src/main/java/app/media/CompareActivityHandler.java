/*
 * One Function1 class holds five callbacks for a CompareActivity, and the kind field fixed at
 * construction picks which one runs. Cases 0 and 3 install new compare options: case 0 only
 * re-applies them, while case 3 restarts the comparison. Case 1 turns a list of keys into items,
 * case 2 rewrites the exclude patterns, and the default case handles a TransferState. Every branch
 * works directly on fields of the activity in this$0, such as compareOptions, resultState, cache,
 * nodesByPath, the scan counters and compareJob. Case 1 and the default case work as a pair: while
 * a transfer is active, case 1 parks its selection in resultState, and the default case later
 * applies it and clears it.
 */
package app.media;
import app.ui.SortComparator;

import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CompareActivityHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch of invoke; every value other than 0 to 3 falls through to the
     * TransferState branch.
     */
    public final int kind;
    /**
     * The activity whose state all branches read and overwrite.
     */
    public final CompareActivity this$0;

    public CompareActivityHandler(CompareActivity compareActivity, int i) {
        super(1);
        this.kind = i;
        this.this$0 = compareActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CompareOptions compareOptions = (CompareOptions) obj;
                l2.h_2.e("it", compareOptions);
                CompareActivity compareActivity = this.this$0;
                // The options are replaced wholesale and then applied through
                // DefaultNames.applyOptions, without starting a new comparison (compare case 3).
                compareActivity.compareOptions = compareOptions;
                DefaultNames.applyOptions(compareActivity, compareOptions);
                return W1.i.a;
            case 1:
                List list = (List) obj;
                l2.h_2.e("keys", list);
                CompareActivity compareActivity2 = this.this$0;
                ArrayList arrayList2 = new ArrayList();
                // Keys missing from nodesByPath are skipped silently, so the result can be shorter
                // than the input, and items keep the order of the key list.
                for (Object key : list) {
                    CompareItem compareItem = (CompareItem) compareActivity2.nodesByPath.get(key);
                    if (compareItem != null) {
                        arrayList2.add(compareItem);
                    }
                }
                TransferManager transferManager = TransferManager.INSTANCE;
                // While a transfer is active, the selection is only stored in resultState and a
                // popup is prepared; the default case applies it once the transfer reports back.
                if (TransferManager.active != null) {
                    compareActivity2.resultState = arrayList2;
                    compareActivity2.initPopup();
                } else {
                    int i = CompareActivity.DEFAULT_SIDE;
                    compareActivity2.applySelected(arrayList2);
                }
                return W1.i.a;
            case 2:
                List list2 = (List) obj;
                l2.h_2.e("list", list2);
                CompareActivity compareActivity3 = this.this$0;
                // The old excludes and the new list are turned into sets, so the two loops below
                // are plain membership diffs. Example: old [a, b] and new [b, c] give added [c] in
                // arrayList3 and removed [a] in arrayList4.
                Set set = X1.i.q1(compareActivity3.compareOptions.excludes);
                Set set2 = X1.i.q1(list2);
                ArrayList arrayList3 = new ArrayList();
                for (Object added : list2) {
                    if (!set.contains((String) added)) {
                        arrayList3.add(added);
                    }
                }
                Iterable iterable = compareActivity3.compareOptions.excludes;
                ArrayList arrayList4 = new ArrayList();
                for (Object removed : iterable) {
                    if (!set2.contains((String) removed)) {
                        arrayList4.add(removed);
                    }
                }
                // The options are swapped in and applied even when the set of patterns is
                // unchanged, for example when the same patterns are only reordered.
                CompareOptions copy = CompareOptions.copy(compareActivity3.compareOptions, 0L, false, false, 0L, 0L, false, list2, false, 191);
                compareActivity3.compareOptions = copy;
                DefaultNames.applyOptions(compareActivity3, copy);
                // If no pattern was added or removed, nothing below runs.
                if (!arrayList3.isEmpty() || !arrayList4.isEmpty()) {
                    // cache maps each exclude pattern to the (path part, name) pairs it has
                    // hidden; the removal branch reads it back to restore entries.
                    HashMap hashMap3 = compareActivity3.cache;
                    if (!arrayList3.isEmpty()) {
                        // Drop the nodes matched by the newly added exclude patterns, remembering them per pattern
                        HashMap hashMap2 = compareActivity3.nodesByPath;
                        Collection<CompareItem> values = hashMap2.values();
                        l2.h_2.d("<get-values>(...)", values);
                        ArrayList arrayList5 = new ArrayList();
                        for (Object obj2 : values) {
                            CompareItem candidate = (CompareItem) obj2;
                            // Items with an empty key are never matched.
                            if (candidate.key.length() > 0 && FileUtilsKt.matchFirstPattern(candidate.name, candidate.key, arrayList3) != null) {
                                arrayList5.add(obj2);
                            }
                        }
                        // Matches are handled in the order given by SortComparator(0), not in map
                        // order.
                        List sortedBy = X1.i.k1(arrayList5, new SortComparator(0));
                        for (Object sorted : sortedBy) {
                            CompareItem compareItem2 = (CompareItem) sorted;
                            // Only items that are still the mapped value for their key are
                            // handled; a removeNode earlier in this loop may already have taken
                            // the key out.
                            if (hashMap2.get(compareItem2.key) == compareItem2) {
                                String str = compareItem2.name;
                                String str2 = compareItem2.key;
                                // The item is matched again to learn which added pattern hits it
                                // first, and the entry is recorded under that pattern only.
                                String matchFirstPattern = FileUtilsKt.matchFirstPattern(str, str2, arrayList3);
                                if (matchFirstPattern != null) {
                                    // The pair stored here is later split, and its first part is
                                    // put back together with the name through
                                    // CompareActivity.joinPath for rematching.
                                    Object obj3 = hashMap3.get(matchFirstPattern);
                                    if (obj3 == null) {
                                        obj3 = new LinkedHashSet();
                                        hashMap3.put(matchFirstPattern, obj3);
                                    }
                                    ((LinkedHashSet) obj3).add(new kotlin.Pair(t2.j_2.m1(str2, '/', ""), str));
                                }
                                // removeNode yields a pair of ints, which are added to scanIndex
                                // and scanCount respectively.
                                kotlin.Pair removeNode = compareActivity3.removeNode(compareItem2);
                                int intValue = ((Number) removeNode.getFirst()).intValue();
                                int intValue2 = ((Number) removeNode.getSecond()).intValue();
                                compareActivity3.scanIndex = intValue + compareActivity3.scanIndex;
                                compareActivity3.scanCount += intValue2;
                            }
                        }
                    }
                    // With additions only, stats and results refresh right away; the else branch
                    // calls neither method and hands the restored entries to a new PairCompareTask
                    // instead.
                    if (arrayList4.isEmpty()) {
                        compareActivity3.updateStats();
                        compareActivity3.reloadResults();
                    } else {
                        // Bring back the entries of the removed patterns that no remaining pattern excludes
                        ArrayList arrayList6 = new ArrayList();
                        for (Object pattern : arrayList4) {
                            // Each removed pattern's cache entry is taken out; a pattern that
                            // never hid anything contributes an empty set.
                            Set set3 = (Set) hashMap3.remove((String) pattern);
                            if (set3 == null) {
                                set3 = kotlin.collections.EmptySet.INSTANCE;
                            }
                            X1.p_2.S0(set3, arrayList6);
                        }
                        ArrayList arrayList7 = new ArrayList();
                        for (Object entry : arrayList6) {
                            kotlin.Pair pair2 = (kotlin.Pair) entry;
                            String str3 = (String) pair2.getFirst();
                            String str4 = (String) pair2.getSecond();
                            // An entry is restored only if no pattern in the new list still
                            // matches its rebuilt path.
                            if (FileUtilsKt.matchFirstPattern(str4, CompareActivity.joinPath(str3, str4), list2) == null) {
                                arrayList7.add(entry);
                            }
                        }
                        // Any running compare job is cancelled first, so compareJob holds only the
                        // newest job.
                        kotlinx.coroutines.Job job = compareActivity3.compareJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                        // The new job is built around PairCompareTask with the entries to restore
                        // and is stored in compareJob.
                        compareActivity3.compareJob = u2.w_2.k(androidx.lifecycle.O_2.e(compareActivity3), null, new PairCompareTask(null, compareActivity3, arrayList7), 3);
                    }
                }
                return W1.i.a;
            case 3:
                CompareOptions compareOptions2 = (CompareOptions) obj;
                l2.h_2.e("newOpts", compareOptions2);
                CompareActivity compareActivity4 = this.this$0;
                compareActivity4.compareOptions = compareOptions2;
                // Unlike case 0, the new options trigger a full startCompare.
                compareActivity4.startCompare();
                return W1.i.a;
            default:
                TransferState transferState = (TransferState) obj;
                l2.h_2.e("it", transferState);
                CompareActivity compareActivity5 = this.this$0;
                W1.e_2 result = transferState.result;
                // When transferState.result is null, or yields no throwable with a message, the
                // scan_failed string is shown instead.
                Throwable exceptionOf = result != null ? W1.e_2.a(result.X) : null;
                String string = exceptionOf != null ? exceptionOf.getMessage() : null;
                if (string == null) {
                    string = compareActivity5.getString(R.string.scan_failed);
                    l2.h_2.d("getString(...)", string);
                }
                int i2 = CompareActivity.DEFAULT_SIDE;
                compareActivity5.showToast(string);
                // The selection parked by case 1 is applied and then reset to empty, so a later
                // report cannot apply it a second time.
                compareActivity5.applySelected(compareActivity5.resultState);
                compareActivity5.resultState = kotlin.collections.EmptyList.INSTANCE;
                return W1.i.a;
        }
    }
}
