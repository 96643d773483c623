/*
 * Handles long presses for several kinds of list rows; the kind number given at construction picks
 * the branch of onLongClick and the types that the owner and item are cast to. Kinds 0 to 3 hand
 * the pressed node to the owning PaneAdapter's secondaryListener. Kind 4 reports the row's adapter
 * position to a HexViewer listener. Any other kind builds and shows a playlist action menu. The
 * owner and item must match the types that the chosen kind casts them to, or onLongClick throws
 * ClassCastException.
 */
package app.media;
import app.ui.PaneAdapter;

import android.content.Context;
import android.view.View;
import app.dialogs.Playlist;
import app.tasks.ActivityHolder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import androidx.appcompat.app.AppCompatActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * Picks the branch: 0 pending, 1 favorite, 2 server and 3 message node, 4 hex viewer row, and
     * any other value the playlist menu.
     */
    public final int kind;
    public final Object owner;
    public final Object item;

    /**
     * Takes the owner first, the kind second and the item third, which is not the order the fields
     * are declared in.
     */
    public ItemLongClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.kind;
        Object obj = this.item;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                PaneAdapter paneAdapter = (PaneAdapter) obj2;
                PendingNode pendingNode = (PendingNode) obj;
                l2.h_2.e("this$0", paneAdapter);
                paneAdapter.secondaryListener.invoke(pendingNode);
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click.
                return true;
            case 1:
                PaneAdapter paneAdapter2 = (PaneAdapter) obj2;
                FavoriteNode favoriteNode = (FavoriteNode) obj;
                l2.h_2.e("this$0", paneAdapter2);
                paneAdapter2.secondaryListener.invoke(favoriteNode);
                return true;
            case 2:
                PaneAdapter paneAdapter3 = (PaneAdapter) obj2;
                ServerNode serverNode = (ServerNode) obj;
                l2.h_2.e("this$0", paneAdapter3);
                paneAdapter3.secondaryListener.invoke(serverNode);
                return true;
            case 3:
                PaneAdapter paneAdapter4 = (PaneAdapter) obj2;
                MessageNode messageNode = (MessageNode) obj;
                l2.h_2.e("this$0", paneAdapter4);
                paneAdapter4.secondaryListener.invoke(messageNode);
                return true;
            case 4:
                HexViewer hexViewer = (HexViewer) obj2;
                ItemViewHolder2 itemViewHolder2 = (ItemViewHolder2) obj;
                l2.h_2.e("this$0", hexViewer);
                // Stays false when no listener is set or the row has no valid position, so in
                // those cases the press is left unconsumed.
                boolean z = false;
                if (hexViewer.listener != null) {
                    int c = itemViewHolder2.getBindingAdapterPosition();
                    // getBindingAdapterPosition returns a negative NO_POSITION while the holder is
                    // not bound to an adapter item, so such presses are ignored.
                    if (c >= 0) {
                        ((kotlin.jvm.functions.Function1) hexViewer.listener).invoke(Integer.valueOf(c));
                        z = true;
                    }
                }
                return z;
            default:
                ActivityHolder activityHolder = (ActivityHolder) obj2;
                Playlist playlist = (Playlist) obj;
                l2.h_2.e("this$0", activityHolder);
                // Each entry pairs a menu label with its action. The list order is the order
                // shown, and it is also the index that the dialog reports back.
                ArrayList arrayList = new ArrayList();
                Context activityHost = (AppCompatActivity) activityHolder.host;
                String string = activityHost.getString(2131624501);
                l2.h_2.d("getString(...)", string);
                arrayList.add(new kotlin.Pair(string, new DialogAction(activityHolder, playlist, 0)));
                // Example: a playlist that is a favorite but has no favorite track gets entries 0
                // and 1 only, because entries 2 and 3 both require isFavorite to be false.
                if (!playlist.hasFavoriteTrack()) {
                    String string2 = activityHost.getString(2131624477);
                    l2.h_2.d("getString(...)", string2);
                    arrayList.add(new kotlin.Pair(string2, new DialogAction(activityHolder, playlist, 1)));
                }
                if (!playlist.isFavorite() && !playlist.hasFavoriteTrack()) {
                    // The same DialogAction kind 2 gets one of two labels, depending on
                    // isNowOrTemporary.
                    int i2 = playlist.isNowOrTemporary() ? 2131624502 : 2131624500;
                    String string3 = activityHost.getString(i2);
                    l2.h_2.d("getString(...)", string3);
                    arrayList.add(new kotlin.Pair(string3, new DialogAction(activityHolder, playlist, 2)));
                }
                if (!playlist.isNowOrTemporary() && !playlist.isFavorite()) {
                    String string4 = activityHost.getString(2131624474);
                    l2.h_2.d("getString(...)", string4);
                    arrayList.add(new kotlin.Pair(string4, new DialogAction(activityHolder, playlist, 3)));
                }
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activityHost);
                dialogBuilder.setTitle(playlist.name);
                // Copies only the labels, in the same order, so that position i in the dialog
                // matches pair i in arrayList.
                ArrayList arrayList2 = new ArrayList(X1.k_2.Q0(arrayList, 10));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add((String) ((kotlin.Pair) it.next()).getFirst());
                }
                // ChoiceListener receives the full pair list, so the index of the tapped label can
                // be mapped back to its action.
                dialogBuilder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new ChoiceListener(3, arrayList));
                dialogBuilder.show();
                return true;
        }
    }
}
