/*
 * Packs three two-argument callbacks into one class. The int passed to the constructor picks which
 * body invoke runs, and the two stored objects supply that body's context. Kind 0 writes a fresh
 * token and user id back to the saved connection with the same label. Kind 1 records a
 * duplicate-handling choice and hands it to a waiting queue. Any other kind turns a playlist entry
 * and its rectangle into a colored, labeled region added to a shared list.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import app.media.PlaylistItem;
import app.media.TextRegion;
import app.media.TransferState;
import app.compat.MultiRoleHolder;
import app.twig.TwigUtil;
import app.xfile.DuplicateAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.dormeno.app.ui.TreemapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public final class ConnectionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Chooses the branch in invoke, and any value other than 0 or 1 builds a region.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 0 this is a SavedConnection whose label picks the stored record, and for kind 1 a
     * MultiRoleHolder whose tertiary slot holds the queue.
     */
    public final Object arg;

    public ConnectionAction(Object obj, int i, Object obj2) {
        super(2);
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String token = (String) obj;
                String userId = (String) obj2;
                l2.h_2.e("t", token);
                l2.h_2.e("u", userId);
                Context context = (Context) this.target;
                // Reloads the stored list instead of using arg directly, and the first entry with
                // an equal label wins.
                Iterator it = TwigUtil.loadConnections(context).iterator();
                Object next = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next2 = it.next();
                    if (l2.h_2.a(((SavedConnection) next2).label(), ((SavedConnection) this.arg).label())) {
                        next = next2;
                        break;
                    }
                }
                SavedConnection connectionConfig = (SavedConnection) next;
                // Saves only when a match exists and the token or user id differs, so a repeat
                // callback with the same values causes no write.
                if (connectionConfig != null && (!l2.h_2.a(connectionConfig.accessToken, token) || !l2.h_2.a(connectionConfig.userId, userId))) {
                    TwigUtil.saveConnection(context, SavedConnection.copy(connectionConfig, null, null, null, null, token, userId, 8191));
                }
                return W1.i.a;
            case 1:
                DuplicateAction duplicateAction = (DuplicateAction) obj;
                boolean booleanValue = (Boolean) obj2;
                // The choice is stored only when present and the flag is true, but the queue is
                // offered the one-element array every time, even when it holds null.
                if (duplicateAction != null && booleanValue) {
                    ((TransferState) this.target).detail = duplicateAction;
                }
                ((ArrayBlockingQueue) ((MultiRoleHolder) this.arg).tertiary).offer(new DuplicateAction[]{duplicateAction});
                return W1.i.a;
            default:
                PlaylistItem playlistItem = (PlaylistItem) obj;
                RectF rectF = (RectF) obj2;
                l2.h_2.e("e", playlistItem);
                l2.h_2.e("r", rectF);
                ArrayList arrayList = (ArrayList) this.target;
                // Stable color derived from the name's hash
                int iAbs = Math.abs(playlistItem.entry.name().hashCode());
                float hueOffset;
                float hueBase;
                // Directories get hues 26 to 46 and files 202 to 227. For a directory whose hash
                // is 1234, 1234 % 6 = 4 gives hue 42, (1234 >> 3) % 4 = 2 gives saturation 0.48,
                // and (1234 >> 5) % 3 = 2 gives value 0.94.
                if (playlistItem.isDirectory) {
                    hueOffset = iAbs % 6 * 4.0f;
                    hueBase = 26.0f;
                } else {
                    hueOffset = iAbs % 6 * 5.0f;
                    hueBase = 202.0f;
                }
                int color = Color.HSVToColor(new float[]{hueOffset + hueBase, (iAbs >> 3) % 4 * 0.07f + 0.34f,
                        (iAbs >> 5) % 3 * 0.05f + 0.84f});
                String name = playlistItem.entry.name();
                String strC = FormatUtils.formatSize(playlistItem.size);
                TextRegion textRegion = new TextRegion(playlistItem, rectF, color, name, strC);
                arrayList.add(textRegion);
                return W1.i.a;
        }
    }
}
