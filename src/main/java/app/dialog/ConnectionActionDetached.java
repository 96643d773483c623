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
 * (1: empty-state forward, 6: search hit colouring). Moved out of ConnectionAction unchanged.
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
            case 6:
                SearchEntry searchEntry = (SearchEntry) obj;
                RectF rectF = (RectF) obj2;
                Intrinsics.checkNotNullParameter("e", searchEntry);
                Intrinsics.checkNotNullParameter("r", rectF);
                // Throws NullPointerException when the captured argument is null.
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
                // Hue is 26..46 for directories and 202..227 for files; saturation is 0.34..0.55;
                // value is 0.84..0.94. Example: abs 45 as a directory gives hue 3*4+26 = 38,
                // saturation (5%4)*0.07+0.34 = 0.41, value (1%3)*0.05+0.84 = 0.89.
                int HSVToColor = Color.HSVToColor(new float[]{f + f2, ((abs >> 3) % 4) * 0.07f + 0.34f, ((abs >> 5) % 3) * 0.05f + 0.84f});
                String name = searchEntry.file.getName();
                ThreadLocal threadLocal = Formatter.cache;
                String path = Formatter.format(searchEntry.size);
                ((ArrayList) this.receiver).add(new SearchHit(searchEntry, rectF, HSVToColor, name, path));
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
