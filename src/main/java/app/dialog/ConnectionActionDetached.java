package app.dialog;

import app.ui.ConflictRequest;
import connections.ConnectionStore;
import app.fs2.TransferAction;
import app.ui.BrowserFragment;
import app.ui.FavoriteNode;
import app.ui.PaneAdapter;
import app.ui.SearchEntry;
import app.ui.SearchHit;
import app.ui.SqliteDataNode;
import app.ui.TransferTask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dormeno.app.R;
import com.dormeno.app.ui.WebsiteWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Kinds of ConnectionAction that nothing in this program creates with app.dialog.ConnectionAction
 * (1: empty-state forward, 2/3: ixdetec history open with password, 4: favourite expand with
 * password). Moved out of ConnectionAction unchanged.
 */
final class ConnectionActionDetached extends Lambda implements Function2 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    ConnectionActionDetached(Object obj, int i, Object obj2) {
        super(2);
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj4;
        // Each case casts both parameters itself, so values of another type throw
        // ClassCastException before anything runs.
        int i = this.kind;
        Object obj5 = this.argument;
        switch (i) {
            case 1:
                // Forwards the two numbers to emptyState, together with the captured node.
                int intValue = ((Number) obj).intValue();
                int intValue2 = ((Number) obj2).intValue();
                ((PaneAdapter) this.receiver).emptyState.invoke((SqliteDataNode) obj5, Integer.valueOf(intValue), Integer.valueOf(intValue2));
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                String str3 = (String) obj2;
                // The lock-path wait ends only on failure; on success the flag is left for the
                // result callback's side.
                if (!booleanValue) {
                    ((BrowserFragment) this.receiver).awaitingLockPath = false;
                }
                ((Function2) obj5).invoke(Boolean.valueOf(booleanValue), str3);
                return Unit.INSTANCE;
            case 3:
                String str4 = (String) obj;
                Function2 function2 = (Function2) obj2;
                Intrinsics.checkNotNullParameter("password", str4);
                Intrinsics.checkNotNullParameter("result", function2);
                BrowserFragment browserFragment = (BrowserFragment) this.receiver;
                // Set before addSource, so the flag is already up if the callback fires during the
                // call.
                browserFragment.awaitingLockPath = true;
                if (!browserFragment.getViewModel().addSource((HistoryEntry) obj5, str4, new ConnectionAction(browserFragment, 2, function2))) {
                    // addSource refused the request, so no callback will clear the flag; clear it
                    // here and report failure directly.
                    browserFragment.awaitingLockPath = false;
                    function2.invoke(Boolean.FALSE, browserFragment.getString(R.string.cloud_not_ready));
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
