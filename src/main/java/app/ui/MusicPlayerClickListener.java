/*
 * Handles clicks on the music player screen's controls, picking the behaviour by the kind given at
 * construction. Kinds 0 and 5-plus move to the previous or next track. Kind 1 opens a one-item
 * popup menu. Kind 3 toggles lyrics. Kind 4 opens the current queue's playlist. Kind 2 builds an
 * action dialog for the current track from QueueManager state. That dialog adds or leaves out
 * entries depending on whether the entry is temporary, the file's scheme, and the favourite store.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import app.actions.CollectionUtils2;
import app.fs2.XFile;
import app.dialog.LambdaDispatcher;
import app.dialog.PlaylistTrack;
import app.dialog.ConnectionRegistry;
import app.dialog.MediaStore;
import app.dialog.SavedConnection;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.internal.Intrinsics;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import app.ui.binding.MusicPlayerViews;
import kotlin.Pair;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class MusicPlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicPlayerActivity activity;

    public MusicPlayerClickListener(MusicPlayerActivity musicPlayerActivity, int i) {
        this.kind = i;
        this.activity = musicPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MusicPlayerActivity musicPlayerActivity = this.activity;
        switch (i) {
            case 0:
                // The static read is a class-access side effect only; the value is not used.
                int i2 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                musicPlayerActivity.playPrevious();
                return;
            case 1:
                int i3 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                // The popup is anchored to the clicked view. Its single item's clicks go to
                // MenuActionListener kind 2 with the same activity.
                PopupMenu popupMenuHelper = new PopupMenu(musicPlayerActivity, view);
                MenuItem add = popupMenuHelper.getMenu().add(2131624001);
                MenuActionListener menuActionListener = new MenuActionListener(musicPlayerActivity, 2);
                add.setOnMenuItemClickListener(menuActionListener);
                popupMenuHelper.show();
                return;
            case 2:
                int i4 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                // Both the current entry and its media item must exist. If either is null, the
                // click does nothing and no dialog appears.
                QueueManager queueManager = QueueManager.instance;
                PlaylistTrack currentEntry = QueueManager.currentEntry();
                if (currentEntry != null) {
                    XFile mediaItem = QueueManager.currentMediaItem();
                    if (mediaItem != null) {
                        // Each Pair holds a dialog label and the action to run. List order is the
                        // order the items appear in the dialog.
                        ArrayList arrayList = new ArrayList();
                        String string = musicPlayerActivity.getString(2131624622);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                        arrayList.add(new Pair(string, new PlayerAction(musicPlayerActivity, mediaItem, 0)));
                        // Temporary entries get no LambdaDispatcher item and, further down, no
                        // favourite toggle. Only the three PlayerAction items and the final
                        // MusicPlayerAction can appear for them.
                        if (!currentEntry.isTemporary()) {
                            String string2 = musicPlayerActivity.getString(2131624641);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                            arrayList.add(new Pair(string2, new LambdaDispatcher(musicPlayerActivity, 10, currentEntry)));
                        }
                        String string3 = musicPlayerActivity.getString(2131624642);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                        arrayList.add(new Pair(string3, new PlayerAction(musicPlayerActivity, mediaItem, 1)));
                        // Local "file" items always get PlayerAction 2. For other schemes it is
                        // shown only when a saved connection for the scheme exists and is not
                        // read-only, so an unknown scheme hides it.
                        boolean showAction = true;
                        if (!Intrinsics.areEqual(mediaItem.scheme, "file")) {
                            ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
                            SavedConnection connection = ConnectionRegistry.findByScheme(mediaItem.scheme);
                            if (connection == null || connection.isReadOnly()) {
                                showAction = false;
                            }
                        }
                        if (showAction) {
                            String string4 = musicPlayerActivity.getString(2131624624);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string4);
                            arrayList.add(new Pair(string4, new PlayerAction(musicPlayerActivity, mediaItem, 2)));
                        }
                        String string6;
                        // The favourite label is picked by looking up the entry's key in the
                        // favourite store. The same MusicPlayerAction 2 is attached whichever
                        // label is chosen.
                        if (MediaStore.INSTANCE.isFavorite(musicPlayerActivity, currentEntry.buildKey())) {
                            string6 = musicPlayerActivity.getString(2131624636);
                        } else {
                            string6 = musicPlayerActivity.getString(2131624599);
                        }
                        Intrinsics.checkNotNull(string6);
                        if (!currentEntry.isTemporary()) {
                            arrayList.add(new Pair(string6, new MusicPlayerAction(musicPlayerActivity, 2)));
                        }
                        String string7 = musicPlayerActivity.getString(2131624637);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string7);
                        arrayList.add(new Pair(string7, new MusicPlayerAction(musicPlayerActivity, 3)));
                        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(musicPlayerActivity);
                        // Labels are copied in list order, so dialog position n corresponds to
                        // pairs entry n passed to ActionListClickListener. Adding a label without
                        // its pair would shift every later item.
                        ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList, 10));
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            arrayList2.add((String) ((Pair) it.next()).getFirst());
                        }
                        alertDialogBuilder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new ActionListClickListener(1, arrayList));
                        alertDialogBuilder.show();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                int i5 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                // The binding must be initialized; otherwise an uninitialized-property exception
                // is thrown instead of toggling.
                MusicPlayerViews lyricsHolder = musicPlayerActivity.binding;
                if (lyricsHolder != null) {
                    musicPlayerActivity.toggleLyrics();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            case 4:
                int i6 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                // An empty queue id is treated as absent and nothing opens. A non-empty id is
                // passed as the "playlist_id" extra.
                String str = QueueManager.queueId;
                if (!(str.length() > 0)) {
                    str = null;
                }
                if (str != null) {
                    musicPlayerActivity.startActivity(new Intent(musicPlayerActivity, PlaylistActivity.class).putExtra("playlist_id", str));
                    return;
                }
                return;
            default:
                int i7 = MusicPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter("this$0", musicPlayerActivity);
                musicPlayerActivity.playNext();
                return;
        }
    }
}
