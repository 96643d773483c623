/*
 * Handles long presses for several list screens, with action choosing how receiver and argument
 * are cast and what follows. Most cases pass a node to the PaneAdapter's onNodeOpen callback and
 * consume the press. Others open a one-item popup menu, pass a hex row position to onRowClick, or
 * build a dialog of playlist actions. The return value tells the view whether the press was
 * consumed, so false leaves it to other handlers.
 */
package app.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import app.dialog.SettingsEntry;
import app.dialog.Playlist;
import app.dialog.ThemeActivity;
import app.ui.PlaylistDrawer;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.PopupMenu;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
    /**
     * Types depend on action: usually the host (Context, PaneAdapter, HexViewerAdapter or
     * PlaylistDrawer), with the item as argument.
     */
    public final Object receiver;
    public final int action;
    public final Object argument;

    /**
     * Roles swap in case 5: there the receiver is the GroupNode and the argument the PaneAdapter.
     */
    public ItemLongClickListener2(Object transition, int i, Object y_transition) {
        this.action = i;
        this.receiver = transition;
        this.argument = y_transition;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                SettingsEntry platform = (SettingsEntry) this.argument;
                Context context = (Context) this.receiver;

                // Anchors a popup with one item to the pressed view; MenuItemClickHandler gets the
                // context, the popup and the entry to act on.
                PopupMenu popupMenuHelper = new PopupMenu(context, view);
                MenuItem add =
                        popupMenuHelper.getMenu().add(2131624001);
                MenuItemClickHandler popupMenuShareClickHandler = new MenuItemClickHandler(
                        context, popupMenuHelper, platform);
                add
                        .setOnMenuItemClickListener(popupMenuShareClickHandler);
                popupMenuHelper.show();
                return true;
            case 1:
                // Cases 1 to 4, 6 and 7 differ only in the node type cast; each hands the node to
                // onNodeOpen and consumes the press.
                PaneAdapter fileAdapter = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter);
                SqliteQueryNode sqliteQueryNode = (SqliteQueryNode) this.argument;
                fileAdapter.onNodeOpen.invoke(sqliteQueryNode);
                return true;
            case 2:
                PaneAdapter fileAdapter2 = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter2);
                CompareNode compareNode = (CompareNode) this.argument;
                fileAdapter2.onNodeOpen.invoke(compareNode);
                return true;
            case 3:
                PaneAdapter fileAdapter3 = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter3);
                SqliteTableNode sqliteTableNode = (SqliteTableNode) this.argument;
                fileAdapter3.onNodeOpen.invoke(sqliteTableNode);
                return true;
            case 4:
                PaneAdapter fileAdapter4 = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter4);
                SearchNode searchNode = (SearchNode) this.argument;
                fileAdapter4.onNodeOpen.invoke(searchNode);
                return true;
            case 5:
                GroupNode groupNode = (GroupNode) this.receiver;
                PaneAdapter fileAdapter5 = (PaneAdapter) this.argument;
                T2.i.e("this$0", fileAdapter5);
                String str = groupNode.id;
                // Only groups with id websites or fav open on a long press; any other id returns
                // false and leaves the press unconsumed.
                if (!(str.equals("websites") || str.equals("fav"))) {
                    return false;
                }
                fileAdapter5.onNodeOpen.invoke(groupNode);
                return true;
            case 6:
                PaneAdapter fileAdapter6 = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter6);
                SqliteSearchNode sqliteSearchNode = (SqliteSearchNode) this.argument;
                fileAdapter6.onNodeOpen.invoke(sqliteSearchNode);
                return true;
            case 7:
                PaneAdapter fileAdapter7 = (PaneAdapter) this.receiver;
                T2.i.e("this$0", fileAdapter7);
                ServerNode serverNode = (ServerNode) this.argument;
                fileAdapter7.onNodeOpen.invoke(serverNode);
                return true;
            case 8:
                HexViewerAdapter hexViewerAdapter = (HexViewerAdapter) this.receiver;
                T2.i.e("this$0", hexViewerAdapter);
                RecyclerView.ViewHolder rowHolder = (RowViewHolder) this.argument;
                kotlin.jvm.functions.Function1 onRowClick = hexViewerAdapter.onRowClick;
                boolean handled = false;
                if (onRowClick != null) {
                    // getBindingAdapterPosition gives NO_POSITION (-1) for a holder not bound to a
                    // position, so such presses go unhandled, as do all presses when onRowClick is
                    // null.
                    int position = rowHolder.getBindingAdapterPosition();
                    if (position >= 0) {
                        ((kotlin.jvm.functions.Function1) onRowClick).invoke(position);
                        handled = true;
                    }
                }
                return handled;
            default:
                PlaylistDrawer playlistExportPanel = (PlaylistDrawer) this.receiver;
                T2.i.e("this$0", playlistExportPanel);
                // Builds ordered label and action pairs, where the DialogActionLambda code 0 to 5
                // picks the action and the checks below decide which appear. Example: a favorite
                // playlist with no favorite track gets codes 0 to 3 only, since 4 and 5 both need
                // it not to be favorite.
                ArrayList arrayList = new ArrayList();
                Object obj = this.argument;
                Context context2 = (ThemeActivity) playlistExportPanel.context;
                String string = context2.getString(2131624639);
                T2.i.d("getString(...)", string);
                Playlist playlist = (Playlist) obj;
                arrayList.add(new kotlin.Pair(string, new DialogActionLambda(playlistExportPanel, playlist, 0)));
                // Codes 1 to 3 are offered only when the playlist has no favorite track.
                if (!playlist.hasFavoriteTrack()) {
                    String string2 = context2.getString(2131624617);
                    T2.i.d("getString(...)", string2);
                    arrayList.add(new kotlin.Pair(string2, new DialogActionLambda(playlistExportPanel, playlist, 1)));
                    String string3 = context2.getString(2131624614);
                    T2.i.d("getString(...)", string3);
                    arrayList.add(new kotlin.Pair(string3, new DialogActionLambda(playlistExportPanel, playlist, 2)));
                    String string4 = context2.getString(2131624607);
                    T2.i.d("getString(...)", string4);
                    arrayList.add(new kotlin.Pair(string4, new DialogActionLambda(playlistExportPanel, playlist, 3)));
                }
                if (!playlist.isFavorite() && !playlist.hasFavoriteTrack()) {
                    // Code 4 needs a playlist that is neither favorite nor holding a favorite
                    // track, and its label depends on isSpecial.
                    String string5 = context2.getString(playlist.isSpecial() ? 2131624640 : 2131624638);
                    T2.i.d("getString(...)", string5);
                    arrayList.add(new kotlin.Pair(string5, new DialogActionLambda(playlistExportPanel, playlist, 4)));
                }
                // Code 5 needs a playlist that is neither special nor favorite.
                if (!playlist.isSpecial() && !playlist.isFavorite()) {
                    String string6 = context2.getString(2131624604);
                    T2.i.d("getString(...)", string6);
                    arrayList.add(new kotlin.Pair(string6, new DialogActionLambda(playlistExportPanel, playlist, 5)));
                }
                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context2);
                alertDialogBuilder.setTitle(playlist.name);
                // Labels are read in pair order, so position i in the dialog matches the i-th pair
                // given to ActionListClickListener.
                ArrayList arrayList2 = new ArrayList(F2.l_2.N0(arrayList, 10));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add((String) ((kotlin.Pair) it.next()).getFirst());
                }
                String[] strArr = (String[]) arrayList2.toArray(new String[0]);
                alertDialogBuilder.setItems((CharSequence[]) strArr,
                        new ActionListClickListener(3, arrayList));
                alertDialogBuilder.show();
                return true;
        }
    }
}
