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
 * (1: empty-state forward). Moved out of ConnectionAction unchanged.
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
            default:
                return Unit.INSTANCE;
        }
    }
}
