/*
 * Packs several unrelated two-argument callbacks into one Function2, chosen by the kind fixed at
 * construction, with the receiver and argument as captured values whose types depend on that kind.
 * invoke casts both call arguments and the captured values for the chosen kind, and each branch
 * returns Unit.INSTANCE. Kind 0 saves refreshed session credentials to ConnectionStore, kinds 3
 * and 2 run a password unlock through the view model while tracking BrowserFragment's
 * awaitingLockPath flag, and kind 6 builds colored search hits. The remaining kinds forward to a
 * pane adapter, the view model, a transfer queue or a web view. A kind paired with the wrong
 * captured types fails with ClassCastException only when invoked, not when built.
 */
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
 * Two-argument callbacks; {@link #kind} selects which one runs, {@link #receiver} and
 * {@link #argument} are the values it captured.
 */
public final class ConnectionAction extends Lambda implements Function2 {
    /**
     * Selects the branch of invoke; kinds 0 to 6 have their own case and every other value takes
     * the double-tap branch.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Argument order differs from field order: the receiver comes first and the kind second, as in
     * new ConnectionAction(browserFragment, 2, function2).
     */
    public ConnectionAction(Object obj, int i, Object obj2) {
        super(2);
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj4;
        int i = this.kind;
        Object obj5 = this.argument;
        switch (i) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                Intrinsics.checkNotNullParameter("t", str);
                Intrinsics.checkNotNullParameter("u", str2);
                ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
                Iterator it = ConnectionStore.load((Context) this.receiver).iterator();
                // Linear search of the stored connections; the first one whose login URI equals
                // the captured connection's wins.
                while (true) {
                    if (it.hasNext()) {
                        obj4 = it.next();
                        if (Intrinsics.areEqual(((SavedConnection) obj4).getLoginUri(), ((SavedConnection) obj5).getLoginUri())) {
                            break;
                        }
                    } else {
                        obj4 = null;
                        break;
                    }
                }
                SavedConnection savedConnection2 = (SavedConnection) obj4;
                // When no stored connection matches, the new token and user id are dropped and
                // nothing is saved.
                if (savedConnection2 == null) {
                    return Unit.INSTANCE;
                }
                // Writes only when the token or the user id changed, so repeated reports of the
                // same session leave the store untouched; ConnectionRegistry.connect installs this
                // kind as the Jellyfin and Emby session callback.
                if (!Intrinsics.areEqual(savedConnection2.token, str) || !Intrinsics.areEqual(savedConnection2.userId, str2)) {
                    ConnectionStore.add((Context) this.receiver, SavedConnection.copy(savedConnection2, null, null, null, null, str, str2, 1023999));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Number) obj).intValue();
                int intValue2 = ((Number) obj2).intValue();
                ((PaneAdapter) this.receiver).emptyState.invoke((SqliteDataNode) obj5, Integer.valueOf(intValue), Integer.valueOf(intValue2));
                return Unit.INSTANCE;
            case 2:
                // Wraps the caller's result callback for case 3: a failure clears the fragment's
                // awaitingLockPath flag before the result is passed on, while a success leaves it
                // set.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                String str3 = (String) obj2;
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
                // Set before addSource so it is already true when the wrapped result arrives; a
                // false return from addSource is handled here instead, resetting the flag and
                // giving the caller false with the cloud_not_ready text.
                browserFragment.awaitingLockPath = true;
                if (!browserFragment.getViewModel().addSource((HistoryEntry) obj5, str4, new ConnectionAction(browserFragment, 2, function2))) {
                    browserFragment.awaitingLockPath = false;
                    function2.invoke(Boolean.FALSE, browserFragment.getString(R.string.cloud_not_ready));
                }
                return Unit.INSTANCE;
            case 4:
                String str5 = (String) obj;
                // Hands the password and result callback straight to openShortcut for the
                // captured node.
                Function2 function22 = (Function2) obj2;
                Intrinsics.checkNotNullParameter("password", str5);
                Intrinsics.checkNotNullParameter("result", function22);
                ((BrowserFragment) this.receiver).getViewModel().openShortcut((FavoriteNode) obj5, str5, function22);
                return Unit.INSTANCE;
            case 5:
                TransferAction session = (TransferAction) obj;
                boolean booleanValue2 = ((Boolean) obj2).booleanValue();
                // Only a non-null session with the flag true becomes the task's trigger, yet the
                // session, null included, is always queued as a one-element array; offer does not
                // block, so a full queue drops it.
                if (session != null && booleanValue2) {
                    ((TransferTask) this.receiver).trigger = session;
                }
                ((ArrayBlockingQueue) ((ConflictRequest) obj5).queue).offer(new TransferAction[]{session});
                return Unit.INSTANCE;
            case 6:
                SearchEntry searchEntry = (SearchEntry) obj;
                RectF rectF = (RectF) obj2;
                Intrinsics.checkNotNullParameter("e", searchEntry);
                Intrinsics.checkNotNullParameter("r", rectF);
                obj5.getClass();
                // Stable color per name: warm hues for directories, cool hues for files
                int abs = Math.abs(searchEntry.file.getName().hashCode());
                float f;
                float f2;
                if (searchEntry.isFolder) {
                    f = (abs % 6) * 4.0f;
                    f2 = 26.0f;
                } else {
                    f = (abs % 6) * 5.0f;
                    f2 = 202.0f;
                }
                // Folders get hue 26 to 46 and files 202 to 227, with saturation 0.34 to 0.55 and
                // value 0.84 to 0.94. For abs 100: 100 % 6 = 4 gives a folder hue 42 and a file
                // hue 222, (100 >> 3) % 4 = 0 gives saturation 0.34, and (100 >> 5) % 3 = 0 gives
                // value 0.84.
                int HSVToColor = Color.HSVToColor(new float[]{f + f2, ((abs >> 3) % 4) * 0.07f + 0.34f, ((abs >> 5) % 3) * 0.05f + 0.84f});
                String name = searchEntry.file.getName();
                ThreadLocal threadLocal = Formatter.cache;
                String path = Formatter.format(searchEntry.size);
                ((ArrayList) this.receiver).add(new SearchHit(searchEntry, rectF, HSVToColor, name, path));
                return Unit.INSTANCE;
            default:
                ((Number) obj).floatValue();
                ((Number) obj2).floatValue();
                MotionEvent motionEvent = (MotionEvent) this.receiver;
                // Fires the toolbar callback only when the captured gesture lasted less than the
                // long-press timeout: down at 1000 ms and event at 1300 ms with a 400 ms timeout
                // gives 300 < 400, so it fires.
                if (motionEvent.getEventTime() - motionEvent.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    ((WebsiteWebView) obj5).getOnDoubleTapToolbar().invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
