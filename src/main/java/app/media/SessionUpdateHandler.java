/*
 * A callback for a BrowserFragment that rewrites a stored CompareSession: kind 0 replaces its
 * options, and any other kind replaces its name. Both branches load the whole stored session list
 * through NodeStateHelper and replace every entry whose comparisonKey equals the given session's.
 * Each then saves the full list back in its original order. Only the rename branch asks the view
 * model to refresh afterwards.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.BrowserFragment;
import android.app.Application;
import android.content.Context;

import app.dialogs.CompareSession;
import app.storage.NodeStateHelper;

import java.util.ArrayList;

public final class SessionUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final CompareSession $session;
    public final BrowserFragment this$0;

    public SessionUpdateHandler(BrowserFragment fileBrowserFragment, CompareSession compareSession, int i) {
        super(1);
        this.kind = i;
        this.this$0 = fileBrowserFragment;
        this.$session = compareSession;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CompareOptions compareOptions = (CompareOptions) obj;
                l2.h_2.e("o", compareOptions);
                BrowserFragment fileBrowserFragment = this.this$0;
                Context context = fileBrowserFragment.x();
                CompareSession compareSession = this.$session;
                l2.h_2.e("s", compareSession);
                Iterable load = NodeStateHelper.load(context);
                ArrayList arrayList = new ArrayList(X1.k_2.Q0(load, 10));
                for (Object next : load) {
                    CompareSession stored = (CompareSession) next;
                    // Every matching entry is rewritten, not only the first; if none matches, the
                    // list is saved unchanged.
                    if (l2.h_2.a(stored.comparisonKey(), compareSession.comparisonKey())) {
                        stored = CompareSession.copy(stored, null, compareOptions, 7);
                    }
                    arrayList.add(stored);
                }
                NodeStateHelper.save(context, arrayList);
                return W1.i.a;
            default:
                String str = (String) obj;
                l2.h_2.e("name", str);
                BrowserViewModel browserModel = this.this$0.getViewModel();
                CompareSession compareSession2 = this.$session;
                l2.h_2.e("session", compareSession2);
                // The rename branch uses the view model's Application as context, while the
                // options branch uses the fragment's context.
                Application application = browserModel.e();
                Iterable load2 = NodeStateHelper.load(application);
                ArrayList arrayList2 = new ArrayList(X1.k_2.Q0(load2, 10));
                for (Object next2 : load2) {
                    CompareSession stored2 = (CompareSession) next2;
                    if (l2.h_2.a(stored2.comparisonKey(), compareSession2.comparisonKey())) {
                        stored2 = CompareSession.copy(stored2, str, null, 14);
                    }
                    arrayList2.add(stored2);
                }
                NodeStateHelper.save(application, arrayList2);
                // Refresh happens after the save, so the view model reloads state that already
                // contains the new name.
                browserModel.refreshState();
                return W1.i.a;
        }
    }
}
