/*
 * Click handler for the music player screen, with kind choosing the action. Kind 0 opens the
 * playlist screen for the current queue id, kinds 1 and 2 step to the previous and next track, and
 * kind 3 toggles the panel in the activity's view binding. Any other kind builds an options menu
 * for the current track as a list of label and action pairs. The labels are shown in a dialog, and
 * MenuChoiceListener receives the same list. Playback state is read from static fields of
 * PlaybackManager.
 */
package app.media;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Intent;
import android.view.View;

import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.SavedConnection;
import app.dialogs.ConnectionRegistry;
import app.dialogs.PlaylistTrack;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui.binding.MusicPlayerViews;
import app.util2.AppHelpers;
import app.fs2.XFile;
import kotlin.Pair;
import T2.Intrinsics;
import lists.CollectionUtils;
import lists.CollectionUtils2;

public final class MusicPlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicPlayerActivity activity;

    public MusicPlayerClickListener(MusicPlayerActivity musicPlayerActivity, int i) {
        this.kind = i;
        this.activity = musicPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        String str = null;
        MusicPlayerActivity musicPlayerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MusicPlayerActivity.defaultFlag;
                Intrinsics.e("this$0", musicPlayerActivity);
                // An empty queue id counts as no playlist. For example, "" leaves str null, so the
                // click returns without starting an activity.
                String str2 = PlaybackManager.queueId;
                if (str2.length() > 0) {
                    str = str2;
                }
                if (str != null) {
                    musicPlayerActivity.startActivity(new Intent(musicPlayerActivity, PlaylistActivity.class).putExtra("playlist_id", str));
                    return;
                }
                return;
            case 1:
                int i2 = MusicPlayerActivity.defaultFlag;
                Intrinsics.e("this$0", musicPlayerActivity);
                musicPlayerActivity.playPrevious();
                return;
            case 2:
                int i3 = MusicPlayerActivity.defaultFlag;
                Intrinsics.e("this$0", musicPlayerActivity);
                musicPlayerActivity.playNext();
                return;
            case 3:
                int i4 = MusicPlayerActivity.defaultFlag;
                Intrinsics.e("this$0", musicPlayerActivity);
                MusicPlayerViews views = musicPlayerActivity.binding;
                if (views != null) {
                    views.panel.toggle();
                    return;
                } else {
                    Intrinsics.h("b");
                    throw null;
                }
            default:
                int i5 = MusicPlayerActivity.defaultFlag;
                Intrinsics.e("this$0", musicPlayerActivity);
                PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                PlaylistTrack c = PlaybackManager.currentTrack();
                // With no current track, or no queue entry at the player's index, the click
                // returns without showing a menu.
                if (c != null) {
                    Object queue = PlaybackManager.queue;
                    ExoPlayer player = PlaybackManager.player;
                    // The queue entry is looked up by the player's current media item index, or by
                    // index 0 when there is no player.
                    XFile xFile = (XFile) CollectionUtils.getOrNull(player != null ? player.getCurrentMediaItemIndex() : 0, (List) queue);
                    if (xFile != null) {
                        // Entries are added in display order, and each one pairs a label with the
                        // action its dialog item runs.
                        ArrayList arrayList = new ArrayList();
                        String string = musicPlayerActivity.getString(2131624484);
                        Intrinsics.d("getString(...)", string);
                        arrayList.add(new Pair(string, new MusicPlayerLambda(musicPlayerActivity, xFile, 0)));
                        // Stream tracks get neither this entry nor the conditional entry added
                        // further down.
                        if (!c.isStream()) {
                            String string2 = musicPlayerActivity.getString(2131624503);
                            Intrinsics.d("getString(...)", string2);
                            arrayList.add(new Pair(string2, new ActivityLaunchContinuation(musicPlayerActivity, c, 0)));
                        }
                        String string3 = musicPlayerActivity.getString(2131624504);
                        Intrinsics.d("getString(...)", string3);
                        arrayList.add(new Pair(string3, new MusicPlayerLambda(musicPlayerActivity, xFile, 1)));
                        String str3 = xFile.scheme;
                        // Offered for local files and for remote ones whose connection allows it.
                        download:
                        {
                            if (!Intrinsics.areEqual(str3, "file")) {
                                ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
                                SavedConnection connection = ConnectionRegistry.getConnection(str3);
                                // If the scheme has no registered connection, or the connection is
                                // restricted, the download entry is skipped. The file scheme never
                                // reaches this lookup.
                                if (connection == null || connection.isRestricted()) {
                                    break download;
                                }
                            }
                            String string4 = musicPlayerActivity.getString(2131624486);
                            Intrinsics.d("getString(...)", string4);
                            arrayList.add(new Pair(string4, new MusicPlayerLambda(musicPlayerActivity, xFile, 2)));
                        }
                        // The label of this one entry switches between two texts, depending on
                        // whether AppHelpers.containsTrack reports the track id.
                        String string5 = AppHelpers.containsTrack(musicPlayerActivity, c.getId()) ? musicPlayerActivity.getString(2131624498) : musicPlayerActivity.getString(2131624469);
                        Intrinsics.checkNotNull(string5);
                        // The label is computed even for streams, but the entry is added only for
                        // non-streams.
                        if (!c.isStream()) {
                            arrayList.add(new Pair(string5, new PlayerStartupAction(musicPlayerActivity, 2)));
                        }
                        String string6 = musicPlayerActivity.getString(2131624499);
                        Intrinsics.d("getString(...)", string6);
                        arrayList.add(new Pair(string6, new ActivityLaunchContinuation(musicPlayerActivity, c, 1)));
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(musicPlayerActivity);
                        // Labels are copied in the same order as the pairs. The position of a
                        // dialog item is therefore also its index in arrayList, which is handed to
                        // MenuChoiceListener.
                        ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList, 10));
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            arrayList2.add((String) ((Pair) it.next()).getFirst());
                        }
                        dialogBuilder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new MenuChoiceListener(1, arrayList));
                        dialogBuilder.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
