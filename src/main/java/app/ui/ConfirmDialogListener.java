/*
 * Handles a click in a dialog about one stored playback mark. Position 0 dismisses the dialog and
 * hands the mark with TRUE to the file action. Position 1 dismisses it and opens the parent
 * directory of the mark's path on the mark's connection. Position 2 rewrites every saved history
 * mark that shares the mark's key and then refreshes the settings lists. The dialog, the mark and
 * every callback are fixed at construction and read again on each click.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.actions.CollectionUtils2;
import app.dialog.CallbackAdapter2;
import app.dialog.Dialog2;
import app.dialog.FileActionFunction;
import app.dialog.HistoryEntry;
import app.dialog.PlaybackMark;
import app.playback.PlaybackStateHolder;
import app.util.AppSettings;
import app.storage.PlaybackHistory;
import app.util.Callback;
import app.util.Intrinsics;
import app.text.StringUtils;

import java.util.ArrayList;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final FileActionFunction callback;
    public final Dialog2 builder;
    public final PlaybackMark item;
    public final CallbackAdapter2 onAction;
    public final Context context;
    public final Callback onDone;
    public final Callback onCancel;
    public final ConnectionListAdapter first;
    public final ConnectionListAdapter second;
    public final AppSettings onSelected;
    public final PlaybackStateHolder pending;

    /**
     * Field names do not follow the argument types: callback holds the file action, builder the
     * dialog, and onSelected the settings.
     */
    public ConfirmDialogListener(Dialog2 dialog2, FileActionFunction fileActionFunction, PlaybackMark playbackMark, CallbackAdapter2 callbackAdapter2, Context context, Callback callback, Callback callback2, ConnectionListAdapter connectionListAdapter, ConnectionListAdapter connectionListAdapter2, AppSettings appSettings, PlaybackStateHolder playbackStateHolder) {
        this.builder = dialog2;
        this.callback = fileActionFunction;
        this.item = playbackMark;
        this.onAction = callbackAdapter2;
        this.context = context;
        this.onDone = callback;
        this.onCancel = callback2;
        this.first = connectionListAdapter;
        this.second = connectionListAdapter2;
        this.onSelected = appSettings;
        this.pending = playbackStateHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Dialog2 dialog2 = this.builder;
        FileActionFunction fileActionFunction = this.callback;
        PlaybackMark playbackMark = this.item;
        CallbackAdapter2 callbackAdapter2 = this.onAction;
        Context context = this.context;
        Callback callback = this.onDone;
        Callback callback2 = this.onCancel;
        ConnectionListAdapter connectionListAdapter = this.first;
        ConnectionListAdapter connectionListAdapter2 = this.second;
        AppSettings appSettings = this.onSelected;
        PlaybackStateHolder playbackStateHolder = this.pending;
        if (which != 0) {
            if (which != 1) {
                if (which != 2) {
                    // Any position other than 0, 1 or 2 does nothing, not even a dismiss.
                    return;
                }
                // This branch never calls dismiss, and it reloads the whole history from storage
                // rather than using a copy taken when the dialog opened.
                String key = playbackMark.key;
                Intrinsics.checkNotNullParameter("key", key);
                Iterable<PlaybackMark> marks = PlaybackHistory.INSTANCE.load(context);
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(marks, 10));
                // Every mark with this key, duplicates included, is replaced by a
                // PlaybackMark.copy result; other marks pass through unchanged, and the list keeps
                // its order and length.
                for (PlaybackMark mark : marks) {
                    if (Intrinsics.areEqual(mark.key, key)) {
                        mark = PlaybackMark.copy(mark, 0L, 0L, true, 383);
                    }
                    arrayList.add(mark);
                }
                PlaybackHistory.INSTANCE.save(context, arrayList);
                // The refresh runs after the save so the settings lists read the rewritten
                // history.
                AppHelpers.refreshSettingsLists(connectionListAdapter, connectionListAdapter2, appSettings, callback, callback2, context, playbackStateHolder);
                return;
            }
            dialog2.dismiss();
            String path = playbackMark.path;
            Intrinsics.checkNotNullParameter("path", path);
            // Parent directory of the marked path, "/" at the top level.
            String parent = "/";
            if (!path.equals("/") && path.length() != 0) {
                // Trailing slashes go first: "/music/album/" becomes "/music/album", its last
                // slash is at index 6, and the parent is "/music". A slash only at index 0, as in
                // "/song.mp3", or no slash at all, leaves "/".
                String trimmed = StringUtils.trimEnd(path, '/');
                int slash = StringUtils.lastIndexOf(trimmed, '/', 0, 6);
                if (slash > 0) {
                    parent = trimmed.substring(0, slash);
                    Intrinsics.checkNotNullExpressionValue("substring(...)", parent);
                }
            }
            String connLabel = playbackMark.connLabel;
            // Navigation goes through the callback as a "dir" history entry carrying the parent
            // path and the mark's connection label.
            callbackAdapter2.invoke(new HistoryEntry("dir", parent, connLabel, null, null, null, 56));
            return;
        }
        dialog2.dismiss();
        fileActionFunction.invoke(playbackMark, Boolean.TRUE);
    }
}
