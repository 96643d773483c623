package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance handles one callback for its activity, and kind picks which one. Every branch
 * returns E2.k_2.a.
 */
public final class CompareActivityLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final CompareActivity activity;

    public CompareActivityLambda(CompareActivity compareActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = compareActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        final CompareActivity compareActivity = this.activity;
        switch (this.kind) {
            case 0:
                CompareOptions compareOptions = (CompareOptions) obj;
                T2.i.e("it", compareOptions);
                // Kind 0 stores the new options before passing them on, so the call below sees the
                // same options the activity holds.
                compareActivity.setOptions(compareOptions);
                CompareListStore.saveOptions(compareActivity, compareOptions);
                return E2.k_2.a;
            case 1:
                List list = (List) obj;
                T2.i.e("keys", list);
                // Keys with no entry in entryMap are dropped without notice, and the remaining
                // items keep the order of the keys.
                HashMap hashMap = compareActivity.getEntryMap();
                ArrayList arrayList = new ArrayList();
                for (Object obj2 : list) {
                    CompareEntry trackedItem = (CompareEntry) hashMap.get((String) obj2);
                    if (trackedItem != null) {
                        arrayList.add(trackedItem);
                    }
                }
                // The synced entries are compared again (a copied folder is rescanned).
                compareActivity.processSelection(arrayList);
                return E2.k_2.a;
            case 2:
                List patterns = (List) obj;
                T2.i.e("list", patterns);
                // New exclude patterns (the editor's lines) replace the old ones and are stored.
                // The scan leaves excluded names out, so the folders are compared again unless
                // the list differs only in order or duplicates.
                boolean patternsChanged = !new java.util.HashSet(compareActivity.getOptions().excludes).equals(new java.util.HashSet(patterns));
                CompareOptions withPatterns = CompareOptions.copy(compareActivity.getOptions(), 0L, false, false, 0L, 0L, false, patterns, false, 191);
                compareActivity.setOptions(withPatterns);
                CompareListStore.saveOptions(compareActivity, withPatterns);
                if (patternsChanged) {
                    compareActivity.startCompare();
                }
                return E2.k_2.a;
            case 3:
                CompareOptions newOptions = (CompareOptions) obj;
                T2.i.e("newOpts", newOptions);
                // Options from the options dialog are stored; changed ones take effect through a
                // new compare.
                boolean optionsChanged = !newOptions.equals(compareActivity.getOptions());
                compareActivity.setOptions(newOptions);
                CompareListStore.saveOptions(compareActivity, newOptions);
                if (optionsChanged) {
                    compareActivity.startCompare();
                }
                return E2.k_2.a;
            case 4:
                // A negative value selects side 1. Zero or a positive value selects side 0.
                int side = ((Number) obj).floatValue() < 0.0f ? 1 : 0;
                int i2 = CompareActivity.DEFAULT_MODE;
                compareActivity.switchPane(side);
                return E2.k_2.a;
            default:
                TransferTask transferTask = (TransferTask) obj;
                T2.i.e("it", transferTask);
                // A failed task opened from the progress screen offers retry / skip.
                UiHelpers.handleTransfer(compareActivity, transferTask, new CompareActivityTask(compareActivity, 4), new CompareActivityTask(compareActivity, 5));
                return E2.k_2.a;
        }
    }
}
