/*
 * Bodies of several two-argument callbacks; kind picks one, and each casts the captured target and
 * extra to what it needs. They save changed connection credentials, forward table cell taps, start
 * a text write to a file, run and track browser unlocks, submit passwords, hand copy decisions to
 * a queue, build coloured treemap tiles and fire a toolbar action on a short tap. For an unlock,
 * kind 4 builds a kind 3 instance to wrap the caller's result callback.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.data.CopyDecisionHolder;
import app.media.ListAdapter;
import app.data.PasswordTarget;
import app.data.SchemeRegistry;
import app.data.SqliteDataNode;
import app.data.TreemapHit;
import app.data.TreemapTile;
import app.data.WriteTextContinuation;
import app.files.CopyDecision;
import app.fs2.XFile;
import app.transfer.DecisionChannel;
import connections.ConnectionStore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.WebsiteWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/** Two-argument lambda bodies; {@code kind} picks which one runs. */
public final class ListAddLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ListAddLambda(Object target, int kind, Object extra) {
        super(2);
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object found;
        switch (this.kind) {
            case 0:
                String token = (String) first;
                String user = (String) second;
                T2.i.e("t", token);
                T2.i.e("u", user);
                ConcurrentHashMap map = ConnectionDialog.map;
                Context context = (Context) this.target;
                SavedConnection sourceConfig = (SavedConnection) this.extra;
                Iterator<?> it = ConnectionStore.list(context).iterator();
                // Linear search for the saved connection whose id matches the captured one; found
                // stays null if none does.
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                    if (T2.i.a(((SavedConnection) found).id(), sourceConfig.id())) {
                        break;
                    }
                }
                SavedConnection sourceConfig2 = (SavedConnection) found;
                // Writes only when the connection still exists and its token or user differ, so
                // resending the same credentials leaves the store alone.
                if (sourceConfig2 != null && (!T2.i.a(sourceConfig2.token, token) || !T2.i.a(sourceConfig2.user, user))) {
                    ConnectionStore.update(context, SavedConnection.copy(sourceConfig2, null, null, null, null, token, user, 1023999));
                }
                return E2.k_2.a;
            case 1:
                // Both values go to the adapter's cell handler as Integers, with the captured
                // SqliteDataNode.
                int intValue = ((Number) first).intValue();
                int intValue2 = ((Number) second).intValue();
                ((ListAdapter) this.target).cellHandler.handle(
                        (SqliteDataNode) this.extra,
                        Integer.valueOf(intValue),
                        Integer.valueOf(intValue2));
                return E2.k_2.a;
            case 2:
                String text = (String) first;
                boolean booleanValue = ((Boolean) second).booleanValue();
                T2.i.e("text", text);
                BrowserFragment browserFragment = (BrowserFragment) this.target;
                SchemeRegistry registry = browserFragment.getRegistry();
                XFile fileItem = (XFile) this.extra;
                // The write is not done inline: a WriteTextContinuation holding this callback,
                // flag, registry, file and text is passed to c3.x_2.q.
                ModeCallback modeCallback = new ModeCallback(browserFragment, 12, fileItem);
                T2.i.e("file", fileItem);
                c3.x_2.q(androidx.lifecycle.U_2.g(registry), null, null, new WriteTextContinuation(modeCallback, booleanValue, registry, fileItem, text, null), 3);
                return E2.k_2.a;
            case 3:
                Boolean bool = (Boolean) first;
                boolean booleanValue2 = bool.booleanValue();
                String message = (String) second;
                // A failed unlock clears the flag kind 4 set; the caller's callback then gets the
                // same result and message either way.
                if (!booleanValue2) {
                    ((BrowserFragment) this.target).unlocking = false;
                }
                ((kotlin.jvm.functions.Function2) this.extra).invoke(bool, message);
                return E2.k_2.a;
            case 4:
                String password = (String) first;
                kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) second;
                T2.i.e("password", password);
                T2.i.e("result", function2);
                BrowserFragment browserFragment2 = (BrowserFragment) this.target;
                browserFragment2.unlocking = true;
                SchemeRegistry registry2 = browserFragment2.getRegistry();
                UnlockRequest unlockRequest = (UnlockRequest) this.extra;
                ListAddLambda listAddLambda = new ListAddLambda(browserFragment2, 3, function2);
                // If unlock returns false, the flag is reset here and the caller gets false with a
                // string resource message; otherwise the kind 3 wrapper handles the result.
                if (!registry2.unlock(unlockRequest, password, listAddLambda)) {
                    browserFragment2.unlocking = false;
                    function2.invoke(Boolean.FALSE, browserFragment2.getString(2131624414));
                }
                return E2.k_2.a;
            case 5:
                String password2 = (String) first;
                kotlin.jvm.functions.Function2 function22 = (kotlin.jvm.functions.Function2) second;
                T2.i.e("password", password2);
                T2.i.e("result", function22);
                ((BrowserFragment) this.target).getRegistry().submitPassword((PasswordTarget) this.extra, password2, function22);
                return E2.k_2.a;
            case 6:
                CopyDecision copyDecision = (CopyDecision) first;
                boolean booleanValue3 = ((Boolean) second).booleanValue();
                // The decision is kept on the holder only when it is non-null and the flag is
                // true, but a one-element array holding it, even null, is offered to the queue
                // either way.
                if (copyDecision != null && booleanValue3) {
                    ((CopyDecisionHolder) this.target).decision = copyDecision;
                }
                ((ArrayBlockingQueue) ((DecisionChannel) this.extra).queue)
                        .offer(new CopyDecision[]{copyDecision});
                return E2.k_2.a;
            case 7:
                TreemapHit treemapHit = (TreemapHit) first;
                RectF rectF = (RectF) second;
                T2.i.e("e", treemapHit);
                T2.i.e("r", rectF);
                int i = TreemapView.defaultMode;
                ((TreemapView) this.extra).getClass();
                // Colour is derived from the name's hash: one of six hues, 26 to 46 for folders or
                // 202 to 227 for files, saturation 0.34 to 0.55 and value 0.84 to 0.94. For hash
                // 45 a folder gets hue 38, saturation 0.41 and value 0.89.
                int abs = Math.abs(treemapHit.node.name().hashCode());
                int color = Color.HSVToColor(new float[]{
                    (treemapHit.folder
                            ? ((float) (abs % 6)) * 4.0f + 26.0f
                            : ((float) (abs % 6)) * 5.0f + 202.0f),
                    0.07f * ((float) ((abs >> 3) % 4)) + 0.34f,
                    0.05f * ((float) ((abs >> 5) % 3)) + 0.84f
                });
                ArrayList arrayList = (ArrayList) this.target;
                String name = treemapHit.node.name();
                ThreadLocal threadLocal = BufferReader.threadLocal;
                // Each tile is appended to the captured list with the node name and its formatted
                // size.
                arrayList.add(new TreemapTile(treemapHit, rectF, color, name,
                        BufferReader.format(treemapHit.size)));
                return E2.k_2.a;
            default:
                ((Number) first).floatValue();
                ((Number) second).floatValue();
                MotionEvent event = (MotionEvent) this.target;
                // The toolbar action fires only if the time from down to this event is under the
                // system long-press timeout.
                if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    ((WebsiteWebView) this.extra).getOnDoubleTapToolbar().invoke();
                }
                return E2.k_2.a;
        }
    }
}
