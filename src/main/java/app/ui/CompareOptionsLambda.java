/*
 * Applies a change to the compare screen's options, with the branch chosen by kind. Kind 2 takes a
 * new list of exclude patterns and stores it in the activity's options. It then updates the shown
 * tree in place: it hides and counts the tracked items that added patterns now match, and it
 * rescans the items that only removed patterns had hidden. Kind 3 replaces the whole options
 * object and lets the activity apply it.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Kinds 2 (exclude patterns changed: rescan what they affect) and 3 (new options applied) of
 * CompareActivityLambda, moved out unchanged. They use another CompareActivity version's members
 * (itemsByPath, excludedByPattern, applyOptions ...) and nothing in the program creates these kinds.
 */
public final class CompareOptionsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch of invoke; any kind other than 2 or 3 changes nothing and returns at
     * once.
     */
    public final int kind;
    public final CompareActivity activity;

    public CompareOptionsLambda(CompareActivity compareActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = compareActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        final CompareActivity compareActivity = this.activity;
        switch (this.kind) {
            case 2:
                List list2 = (List) obj;
                T2.i.e("list", list2);
                // Both pattern lists are read before options is replaced, so the two loops below
                // compare the old list with the new one. For example, old [*.tmp, build] and new
                // [build, *.log] give added [*.log] and removed [*.tmp].
                Set previousExcludes = F2.j_2.y1(compareActivity.options.excludes);
                Set currentExcludes = F2.j_2.y1(list2);
                ArrayList arrayList2 = new ArrayList();
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!previousExcludes.contains((String) next)) {
                        arrayList2.add(next);
                    }
                }
                Iterable iterable = compareActivity.options.excludes;
                ArrayList arrayList3 = new ArrayList();
                for (Object obj3 : iterable) {
                    if (!currentExcludes.contains((String) obj3)) {
                        arrayList3.add(obj3);
                    }
                }
                // The new list is stored before the early exit below, so a list with no added or
                // removed pattern, such as a reordering, is still saved.
                compareActivity.options = CompareOptions.copy$default(compareActivity.options, 0L, false, false, 0L, 0L, false, list2, false, 191);
                ShizukuConnectTask.onOptionsChanged(compareActivity, compareActivity.options);
                // With nothing added and nothing removed, the tree and the excluded counts are
                // left as they are.
                if (!arrayList2.isEmpty() || !arrayList3.isEmpty()) {
                    if (!arrayList2.isEmpty()) {
                        HashMap hashMap2 = compareActivity.itemsByPath;
                        Iterable values = hashMap2.values();
                        T2.i.d("<get-values>(...)", values);
                        ArrayList arrayList4 = new ArrayList();
                        for (Object obj4 : values) {
                            TrackedItem trackedItem2 = (TrackedItem) obj4;
                            // Items with an empty key are never matched against the added
                            // patterns, so they are neither hidden nor counted here.
                            if (trackedItem2.key.length() > 0) {
                                String str = trackedItem2.name;
                                T2.i.e("name", str);
                                String str2 = trackedItem2.key;
                                T2.i.e("relPath", str2);
                                if (DiffUtils.matchPattern(str, str2, arrayList2) != null) {
                                    arrayList4.add(obj4);
                                }
                            }
                        }
                        Iterator it2 = ((List) F2.j_2.r1(arrayList4, new SortComparator(0))).iterator();
                        while (it2.hasNext()) {
                            TrackedItem trackedItem3 = (TrackedItem) it2.next();
                            // Only an item that is still the map's entry for its key is hidden and
                            // counted; a stale item whose key now maps to another object is passed
                            // over.
                            if (hashMap2.get(trackedItem3.key) == trackedItem3) {
                                String str3 = trackedItem3.name;
                                String str4 = trackedItem3.key;
                                String pattern = DiffUtils.matchPattern(str3, str4, arrayList2);
                                if (pattern != null) {
                                    // The hidden item is recorded under the pattern that matched
                                    // it, so that removing that pattern later can find the item
                                    // and rescan it.
                                    Object obj5 = compareActivity.excludedByPattern.get(pattern);
                                    if (obj5 == null) {
                                        obj5 = new LinkedHashSet();
                                        compareActivity.excludedByPattern.put(pattern, obj5);
                                    }
                                    ((Set) obj5).add(new kotlin.Pair(b3.j_2.n1(str4, '/', ""), str3));
                                }
                                // countExcluded returns the left and right amounts this item adds
                                // to the per-side excluded totals, which only grow in this branch.
                                kotlin.Pair counts = compareActivity.countExcluded(trackedItem3);
                                int intValue = ((Number) counts.getFirst()).intValue();
                                int intValue2 = ((Number) counts.getSecond()).intValue();
                                compareActivity.excludedLeft += intValue;
                                compareActivity.excludedRight += intValue2;
                            }
                        }
                    }
                    // When no pattern was removed, the list and summary are rebuilt from the
                    // updated state; otherwise no rebuild happens here and the rescan job is
                    // started instead.
                    if (arrayList3.isEmpty()) {
                        compareActivity.rebuildList();
                        compareActivity.updateSummary();
                    } else {
                        ArrayList arrayList5 = new ArrayList();
                        Iterator it3 = arrayList3.iterator();
                        while (it3.hasNext()) {
                            // Removing each pattern's set forgets what that pattern hid; a pattern
                            // that hid nothing adds an empty set.
                            Set set = (Set) compareActivity.excludedByPattern.remove((String) it3.next());
                            if (set == null) {
                                set = kotlin.collections.EmptySet.INSTANCE;
                            }
                            F2.q_2.P0(arrayList5, set);
                        }
                        ArrayList arrayList6 = new ArrayList();
                        for (Object obj6 : arrayList5) {
                            kotlin.Pair pair = (kotlin.Pair) obj6;
                            String str5 = (String) pair.getFirst();
                            String str6 = (String) pair.getSecond();
                            // An item that one of the current patterns still matches stays hidden,
                            // so only items hidden by nothing but removed patterns are rescanned.
                            // In the example, an item hidden by *.tmp that is also named *.log is
                            // not rescanned.
                            if (DiffUtils.matchPattern(str6, CompareActivity.joinPath(str5, str6), list2) == null) {
                                arrayList6.add(obj6);
                            }
                        }
                        // Any running compare job is cancelled first so that only one job works on
                        // the tree; the new job is kept in compareJob for the next cancel.
                        kotlinx.coroutines.Job job = compareActivity.compareJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                        compareActivity.compareJob = c3.x_2.p(androidx.lifecycle.U_2.e(compareActivity), null, null, new CompareItemsTask(null, compareActivity, arrayList6), 3);
                    }
                }
                return E2.k_2.a;
            // Kind 3 replaces the options object as a whole and leaves every follow-up to
            // applyOptions.
            case 3:
                CompareOptions compareOptions2 = (CompareOptions) obj;
                T2.i.e("newOpts", compareOptions2);
                compareActivity.options = compareOptions2;
                compareActivity.applyOptions();
                return E2.k_2.a;
            default:
                return E2.k_2.a;
        }
    }
}
