/*
 * Handles clicks for many different dialogs in one listener class. The kind field picks the branch
 * of onClick that runs, and host and payload carry the objects that branch casts back to, such as
 * an activity, a fragment, a list, a player or a form binding. Each constructor fixes kind once,
 * so a caller must pair the kind with host and payload of the matching types, or the casts in
 * onClick throw ClassCastException. Branches save preferences, rewrite stored favorites, sessions
 * or playlists by dropping one key, switch audio tracks, reorder playlists, open history entries,
 * or start password and biometric setup.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.TrackSelectionOverride;
import app.compat.MultiRoleHolder;
import app.action.DispatchLambda;
import app.media.ActionItem;
import app.media.BiometricAction;
import app.media.BiometricUnlock;
import app.ui.BrowserViewModel;
import app.media.CompareActivityHandler;
import app.dialog.DeferredAction;
import app.media.DefaultNames;
import app.ui.BrowserFragment;
import app.media.FileUtilsKt;
import app.media.PasswordDialogListener;
import app.media.PlaylistItem;
import app.media.PlaylistSyncTask;
import app.media.ReverseCallback;
import app.media.ResultListTask;
import app.media.SettingsTextUpdate;
import app.media.TreeNodeAction;
import app.media.UiActionLambda;
import app.secure.SecureStore;
import app.tasks.ActivityHolder;
import app.tasks.DialogBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.tasks.DialogHelper;
import app.twig.TwigUtil;
import app.util.AppUtils;
import app.util2.AppHelpers;
import app.xfile.DuplicateAction;
import app.fs2.XFile;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;

import C1.NodeStateHelper;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the onClick branch: values 0 to 5 and 7 to 15 have their own case, and any other
     * value runs the duplicate-action branch at the end of the switch.
     */
    public final int kind;

    /**
     * Second context object for the branch; depending on kind it is an int array, a holder of form
     * views, a list, a player, an item or a handler.
     */
    public final Object host;

    /**
     * Primary context object, usually the activity or fragment that owns the dialog, or the
     * EditText, binding or callback the branch reads.
     */
    public final Object payload;

    /**
     * Builds the sort dialog listener (kind 1): the holder supplies the reverse checkbox and the
     * two radio groups, and the activity gives access to the preferences and both panes.
     */
    public DialogClickListener(MultiRoleHolder multiRoleHolder, MainActivity mainActivity) {
        this.kind = 1;
        this.host = multiRoleHolder;
        this.payload = mainActivity;
    }

    /**
     * General constructor; the caller picks kind and must pass a payload and host of the types
     * that branch casts to.
     */
    public DialogClickListener(Object payload, int kind, Object host) {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i3) {
        // Position counter for the default-name loop in kind 5.
        int i4 = 0;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.payload;
                // Theme picker: host maps the clicked position to a night-mode value, so clicking
                // position 2 stores host[2] under theme_mode and applies that same value at once
                // through AppCompatDelegate.
                int i6 = ((int[]) host)[i3];
                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("twig_prefs", 0).edit();
                edit.putInt("theme_mode", i6);
                edit.apply();
                AppCompatDelegate.setDefaultNightMode(i6);
                dialogInterface.dismiss();
                return;
            case 1:
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) host;
                MainActivity mainActivity2 = (MainActivity) this.payload;
                l2.h_2.e("this$0", mainActivity2);
                int checkedRadioButtonId = ((RadioGroup) multiRoleHolder.secondary).getCheckedRadioButtonId();
                // Maps the checked radio id to a sort key: sortSize gives SIZE, sortExt gives EXT
                // and sortDate gives DATE; any other id, including -1 when nothing is checked,
                // falls back to NAME.
                SortKey sortKey = checkedRadioButtonId != R.id.sortSize ? checkedRadioButtonId != R.id.sortExt ? checkedRadioButtonId != R.id.sortDate ? SortKey.NAME : SortKey.DATE : SortKey.EXT : SortKey.SIZE;
                boolean isChecked = ((CheckBox) multiRoleHolder.primary).isChecked();
                int checkedRadioButtonId2 = ((RadioGroup) multiRoleHolder.tertiary).getCheckedRadioButtonId();
                // Same fallback rule for folders: folderSortDateOld gives DATE_OLD,
                // folderSortDateNew gives DATE_NEW, and anything else gives NAME.
                FolderSortKey folderSortKey = checkedRadioButtonId2 != R.id.folderSortDateOld ? checkedRadioButtonId2 != R.id.folderSortDateNew ? FolderSortKey.NAME : FolderSortKey.DATE_NEW : FolderSortKey.DATE_OLD;
                SortSpec sortSpec = new SortSpec(sortKey, isChecked, folderSortKey);
                SharedPreferences.Editor edit2 = mainActivity2.getSharedPreferences("twig_sort", 0).edit();
                // Enum ordinals are stored, so reordering the SortKey or FolderSortKey constants
                // would change what saved values map back to.
                edit2.putInt("by", sortKey.ordinal());
                edit2.putBoolean("reversed", isChecked);
                edit2.putInt("folderBy", folderSortKey.ordinal());
                edit2.apply();
                // Apply the new order to both panes.
                BrowserFragment paneFragment = mainActivity2.getPaneFragment(0);
                if (paneFragment != null) {
                    BrowserViewModel browserModel = paneFragment.getViewModel();
                    // Both panes get the same SortSpec instance and reload their children so the
                    // new order shows; a pane that returns null is skipped.
                    browserModel.thumbConfig = sortSpec;
                    browserModel.reloadChildren();
                }
                BrowserFragment paneFragment2 = mainActivity2.getPaneFragment(1);
                if (paneFragment2 != null) {
                    BrowserViewModel browserModel2 = paneFragment2.getViewModel();
                    browserModel2.thumbConfig = sortSpec;
                    browserModel2.reloadChildren();
                    return;
                }
                return;
            case 2:
                ArrayList arrayList = (ArrayList) host;
                kotlin.jvm.internal.Lambda callback = (kotlin.jvm.internal.Lambda) this.payload;
                // The optional callback runs before the chosen item's action, so whatever it does
                // is already done when the action starts; i3 must be a valid index into the host
                // list.
                if (callback != null) {
                    ((kotlin.jvm.functions.Function0) callback).invoke();
                }
                ((kotlin.jvm.functions.Function0) ((ActionItem) arrayList.get(i3)).action).invoke();
                return;
            case 3:
                CompareActivity compareActivity = (CompareActivity) this.payload;
                l2.h_2.e("this$0", compareActivity);
                ArrayList arrayList2 = (ArrayList) host;
                // Hands the compare activity and the host list to a new ResultListTask; the click
                // handler itself does no work on the list.
                u2.w_2.k(androidx.lifecycle.O_2.e(compareActivity), null, new ResultListTask(null, compareActivity, arrayList2), 3);
                return;
            case 4:
                EditText editText = (EditText) this.payload;
                CompareActivityHandler compareActivityHandler = (CompareActivityHandler) host;
                // Only strings of non-zero length reach the handler, because the second loop
                // filters the converted pieces of the text by length.
                String obj = editText.getText().toString();
                Iterable n02 = t2.j_2.U0(obj);
                ArrayList arrayList3 = new ArrayList(X1.k_2.Q0(n02, 10));
                Iterator it = n02.iterator();
                while (it.hasNext()) {
                    arrayList3.add(t2.j_2.o1((String) it.next()).toString());
                }
                ArrayList arrayList4 = new ArrayList();
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (((String) next).length() > 0) {
                        arrayList4.add(next);
                    }
                }
                compareActivityHandler.invoke(arrayList4);
                return;
            case 5:
                EditText editText2 = (EditText) this.payload;
                // One flag per entry of DefaultNames.NAMES, in the same order, telling which
                // default names were checked.
                boolean[] zArr = (boolean[]) host;
                String obj2 = editText2.getText().toString();
                Iterable n03 = t2.j_2.U0(obj2);
                ArrayList arrayList5 = new ArrayList(X1.k_2.Q0(n03, 10));
                Iterator it3 = n03.iterator();
                while (it3.hasNext()) {
                    arrayList5.add(t2.j_2.o1((String) it3.next()).toString());
                }
                ArrayList arrayList6 = new ArrayList();
                Iterator it4 = arrayList5.iterator();
                while (it4.hasNext()) {
                    Object next2 = it4.next();
                    if (((String) next2).length() > 0) {
                        arrayList6.add(next2);
                    }
                }
                // Works on a copy of the existing non-empty entries so checked defaults can be
                // appended after them.
                ArrayList arrayList7 = X1.i.o1(arrayList6);
                // Append every checked default name that is not listed yet.
                for (String str : DefaultNames.NAMES) {
                    int i9 = i4 + 1;
                    if (i4 < 0) {
                        X1.j_2.P0();
                        throw null;
                    }
                    // A name already present is not added twice; for example, with current entries
                    // [a] and only the first flag set, the first default name is appended after a,
                    // and a second click adds nothing more.
                    if (zArr[i4] && !arrayList7.contains(str)) {
                        arrayList7.add(str);
                    }
                    i4 = i9;
                }
                // The merged list replaces the whole text of the same EditText, so the user's own
                // entries stay ahead of the appended defaults.
                editText2.setText(X1.i.e1(arrayList7, "\n", null, 62));
                return;
            case 7:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.payload;
                ExoPlayer playbackSource = (ExoPlayer) host;
                // i3 indexes the activity's audio track groups; when no group is found for that
                // position, the branch skips straight to dismissing the dialog.
                Tracks.Group track = (Tracks.Group) X1.i.b1(i3, (List) mediaPlayerActivity.audioTracks);
                if (track != null) {
                    // Only tracks whose first track support is 4 are applied. For other tracks a message
                    // is shown and the dialog stays open, because dismiss is skipped.
                    if (track.getTrackSupport(0) != 4) {
                        String string = mediaPlayerActivity.getString(R.string.audio_track_unsupported);
                        l2.h_2.d("getString(...)", string);
                        MediaPlayerActivity.showOverlayMessageDefault(mediaPlayerActivity, string, 4);
                        return;
                    }
                    ExoPlayer playbackController = playbackSource;
                    TrackSelectionParameters config = playbackController.getTrackSelectionParameters();
                    TrackSelectionParameters.Builder mediaConfigBuilder = config.buildUpon();
                    // Overrides the selection for this track type with track 0 of the chosen
                    // group, keeping every other parameter copied by buildUpon.
                    mediaConfigBuilder.setOverrideForType(new TrackSelectionOverride(track.getMediaTrackGroup(), 0));
                    playbackController.setTrackSelectionParameters(mediaConfigBuilder.build());
                    // Records that the user picked a track; the flag is set even when nothing is
                    // persisted below.
                    mediaPlayerActivity.trackSwitchLocked = true;
                    // The choice is only remembered when there are at least two audio tracks, so a
                    // single-track file stores nothing.
                    if (((List) mediaPlayerActivity.audioTracks).size() >= 2) {
                        Tracks.Group track2 = (Tracks.Group) X1.i.b1(i3, (List) mediaPlayerActivity.audioTracks);
                        if (track2 != null) {
                            TrackDescriptor trackDescriptor = MediaPlayerActivity.toTrackDescriptor(track2, i3);
                            // Keeps the new descriptor in the activity's selection memo, then
                            // persists it under the file key and second key taken from
                            // getMediaKey.
                            mediaPlayerActivity.trackSelection = MediaMemo.copy(mediaPlayerActivity.trackSelection, trackDescriptor, null, null, 6);
                            kotlin.Pair mediaKey = mediaPlayerActivity.getMediaKey();
                            String str2 = (String) mediaKey.getFirst();
                            String str3 = (String) mediaKey.getSecond();
                            l2.h_2.e("fileKey", str2);
                            NodeStateHelper.persistTrack(mediaPlayerActivity, str2, str3, new DispatchLambda(2, trackDescriptor));
                        }
                    }
                }
                dialogInterface.dismiss();
                return;
            case 8:
                BrowserFragment fileBrowserFragment = (BrowserFragment) this.payload;
                l2.h_2.e("this$0", fileBrowserFragment);
                PlaylistItem playlistItem = (PlaylistItem) host;
                l2.h_2.e("$e", playlistItem);
                // Reloads the browser with a UI action and a tree action, both built from the
                // clicked playlist item.
                fileBrowserFragment.reloadWith(new UiActionLambda(2, playlistItem), new TreeNodeAction(playlistItem, fileBrowserFragment));
                return;
            case 9:
                BrowserFragment fileBrowserFragment2 = (BrowserFragment) this.payload;
                ConnectionInfo connectionInfo = (ConnectionInfo) host;
                BrowserViewModel browserModel3 = fileBrowserFragment2.getViewModel();
                Application application = browserModel3.getApplication();
                Iterable iterable = (Iterable) AppHelpers.loadFavorites(application);
                ArrayList arrayList9 = new ArrayList();
                Iterator it6 = iterable.iterator();
                while (it6.hasNext()) {
                    Object next3 = it6.next();
                    // Keeps every favorite whose key differs from the clicked connection's key, so
                    // all matching entries are removed, not just the first.
                    if (!l2.h_2.a(((ConnectionInfo) next3).key(), connectionInfo.key())) {
                        arrayList9.add(next3);
                    }
                }
                AppHelpers.saveFavorites(application, arrayList9);
                // Saves the filtered list before refreshState so the refreshed state reads the
                // shortened favorites.
                browserModel3.refreshState();
                return;
            case 10:
                BrowserFragment fileBrowserFragment3 = (BrowserFragment) this.payload;
                l2.h_2.e("this$0", fileBrowserFragment3);
                ArrayList arrayList10 = (ArrayList) host;
                // Reloads the browser with a UI action built from the host list and a deferred
                // action bound to the same fragment.
                fileBrowserFragment3.reloadWith(new UiActionLambda(3, arrayList10), new DeferredAction(fileBrowserFragment3, 2));
                return;
            case 11:
                BrowserFragment fileBrowserFragment4 = (BrowserFragment) this.payload;
                l2.h_2.e("this$0", fileBrowserFragment4);
                // i3 picks the history entry from the host list; an index outside the list throws
                // before any state changes.
                HistoryEntry historyEntry = (HistoryEntry) ((List) host).get(i3);
                if (fileBrowserFragment4.selectionMode) {
                    fileBrowserFragment4.hideTreemap();
                }
                // Set before the lookup and reset only on the failure path below, so a successful
                // navigation leaves it true.
                fileBrowserFragment4.awaitingLockPath = true;
                BrowserViewModel browserModel4 = fileBrowserFragment4.getViewModel();
                l2.h_2.e("e", historyEntry);
                String str4 = historyEntry.connLabel;
                String scheme;
                if (str4.length() == 0) {
                    // An empty connLabel means a local entry, which is opened with the file
                    // scheme.
                    scheme = "file";
                } else {
                    // Look up the saved connection the entry was opened with.
                    Iterator it7 = TwigUtil.loadConnections(browserModel4.getApplication()).iterator();
                    Object next4;
                    while (true) {
                        if (!it7.hasNext()) {
                            next4 = null;
                            break;
                        }
                        next4 = it7.next();
                        // The first saved connection whose key equals the label wins; later
                        // duplicates are never examined.
                        if (l2.h_2.a(((SavedConnection) next4).key(), str4)) {
                            break;
                        }
                    }
                    SavedConnection cmdReq = (SavedConnection) next4;
                    if (cmdReq == null) {
                        // When the connection was deleted, the pending flag is cleared and a
                        // message is shown instead of navigating.
                        fileBrowserFragment4.awaitingLockPath = false;
                        DialogHelper.showMessage(R.string.msg_connection_gone, fileBrowserFragment4, "getString(...)");
                        return;
                    } else {
                        scheme = ConnectionRegistry.connectionKey(cmdReq);
                    }
                }
                // Navigates to the entry's path under the chosen scheme, passing whether the
                // entry's kind equals "git" as a flag.
                BrowserViewModel.navigateTo(browserModel4, new XFile(scheme, historyEntry.path, true, 0L, 0L, false, false, null, 248), null, historyEntry.kind.equals("git"), 2);
                return;
            case 12:
                BrowserFragment fileBrowserFragment5 = (BrowserFragment) this.payload;
                CompareSession compareSession = (CompareSession) host;
                l2.h_2.e("$s", compareSession);
                BrowserViewModel browserModel5 = fileBrowserFragment5.getViewModel();
                Application application2 = browserModel5.getApplication();
                Iterable iterable2 = (Iterable) NodeStateHelper.loadSessions(application2);
                ArrayList arrayList11 = new ArrayList();
                Iterator it8 = iterable2.iterator();
                while (it8.hasNext()) {
                    Object next5 = it8.next();
                    // Removes every saved compare session whose comparisonKey matches the clicked
                    // one, saves the rest and refreshes the view model.
                    if (!l2.h_2.a(((CompareSession) next5).comparisonKey(), compareSession.comparisonKey())) {
                        arrayList11.add(next5);
                    }
                }
                NodeStateHelper.saveSessions(application2, arrayList11);
                browserModel5.refreshState();
                return;
            case 13:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.payload;
                // Maps menu positions to playlist sort indices; position 8 is handled as reversal
                // and never read from this array.
                int[] iArr = (int[]) host;
                Playlist playlist = playlistActivity.playlist;
                if (playlist != null) {
                    List tracks = playlist.tracks;
                    // Option 8 reverses the current order.
                    if (i3 == 8) {
                        // Reversal clears selectedIndex to -1 and reorders a separate list; for
                        // example, tracks [a, b, c] become [c, b, a], while lists with at most one
                        // track are passed on unchanged in order.
                        playlistActivity.selectedIndex = -1;
                        l2.h_2.e("<this>", tracks);
                        List reversedTracks;
                        if (tracks.size() <= 1) {
                            reversedTracks = X1.i.n1(tracks);
                        } else {
                            reversedTracks = X1.i.p1(tracks);
                            Collections.reverse(reversedTracks);
                        }
                        playlistActivity.updateTracks(reversedTracks);
                        return;
                    }
                    int i11 = iArr[i3];
                    // Any other position stores its sort index and refreshes the playlist from it.
                    playlistActivity.selectedIndex = i11;
                    playlistActivity.refreshPlaylistFrom(playlist, i11);
                    // Sort indices 3 and 7 also queue a PlaylistSyncTask with the track list on
                    // the background executor, so that work runs off the click thread.
                    if (i11 == 3 || i11 == 7) {
                        PlaylistSyncTask playlistSyncTask = new PlaylistSyncTask(tracks, playlistActivity, 1);
                        playlistActivity.backgroundExecutor.execute(playlistSyncTask);
                        return;
                    }
                    return;
                }
                return;
            case 14:
                ActivityHolder activityHolder = (ActivityHolder) this.payload;
                l2.h_2.e("this$0", activityHolder);
                Playlist playlist2 = (Playlist) host;
                AppCompatActivity activityHost = (AppCompatActivity) activityHolder.activity;
                String str5 = playlist2.id;
                l2.h_2.e("id", str5);
                // The built-in playlists are never removed.
                int hashCode = str5.hashCode();
                // The switch on hashCode followed by equals is the string-switch form; only an
                // exact equals match with fav, now or temporary finishes the holder without
                // touching storage.
                if (hashCode != 101147) {
                    if (hashCode != 109270) {
                        if (hashCode == 1984986705 && str5.equals("temporary")) {
                            activityHolder.finish();
                            return;
                        }
                    } else if (str5.equals("now")) {
                        activityHolder.finish();
                        return;
                    }
                } else if (str5.equals("fav")) {
                    activityHolder.finish();
                    return;
                }
                Iterable iterable3 = (Iterable) AppHelpers.loadPlaylists(activityHost);
                ArrayList arrayList12 = new ArrayList();
                // Drops every playlist with the clicked id, saves the remaining list, and only
                // then finishes the holder.
                for (Object obj3 : iterable3) {
                    if (!l2.h_2.a(((Playlist) obj3).id, str5)) {
                        arrayList12.add(obj3);
                    }
                }
                AppHelpers.savePlaylists(activityHost, arrayList12);
                activityHolder.finish();
                return;
            case 15:
                AppCompatActivity activityHost2 = (AppCompatActivity) this.payload;
                l2.h_2.e("$act", activityHost2);
                SettingsTextUpdate settingsTextUpdate = (SettingsTextUpdate) host;
                WeakHashMap weakHashMap = BiometricUnlock.dialogsByActivity;
                // Option 0 asks for the current password in a form offering three follow-up
                // choices; its OK button hands the entered values to a PasswordDialogListener.
                if (i3 == 0) {
                    kotlin.Pair buildPasswordForm = BiometricUnlock.buildPasswordForm(activityHost2, null, X1.j_2.L0(new String[]{activityHost2.getString(R.string.settings_keep_pw), activityHost2.getString(R.string.settings_enable_bio), activityHost2.getString(R.string.settings_change_pw)}));
                    View view = (View) buildPasswordForm.getFirst();
                    List list = (List) buildPasswordForm.getSecond();
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activityHost2);
                    dialogBuilder.setTitle(R.string.settings_pw_check_title);
                    dialogBuilder.setView(view);
                    dialogBuilder.setPositiveButton(R.string.ok, new PasswordDialogListener(list, activityHost2, settingsTextUpdate, 2));
                    dialogBuilder.setNegativeButton(R.string.cancel, null);
                    dialogBuilder.show();
                    return;
                }
                // Option 1 opens a password-change form with only the keep-password choice.
                if (i3 == 1) {
                    kotlin.Pair buildPasswordForm2 = BiometricUnlock.buildPasswordForm(activityHost2, null, AppUtils.singletonListOf(activityHost2.getString(R.string.settings_keep_pw)));
                    View view2 = (View) buildPasswordForm2.getFirst();
                    List list2 = (List) buildPasswordForm2.getSecond();
                    MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activityHost2);
                    dialogBuilder2.setTitle(R.string.settings_pw_change_title);
                    dialogBuilder2.setView(view2);
                    dialogBuilder2.setPositiveButton(R.string.ok, new PasswordDialogListener(list2, activityHost2, settingsTextUpdate, 1));
                    dialogBuilder2.setNegativeButton(R.string.cancel, null);
                    dialogBuilder2.show();
                    return;
                }
                SecureStore secureStore = SecureStore.INSTANCE;
                // Any other option toggles biometric unlock: an existing biometric key is cleared,
                // a toast confirms it, and the settings text is refreshed.
                if (SecureStore.hasBiometricDek(activityHost2)) {
                    SecureStore.clearBiometricDek(activityHost2);
                    String string2 = activityHost2.getString(R.string.settings_bio_removed);
                    l2.h_2.d("getString(...)", string2);
                    BiometricUnlock.showToast(activityHost2, string2);
                    settingsTextUpdate.invoke();
                    return;
                }
                // Recreate the biometric-bound key and prepare an encrypting cipher for it.
                Object keyResult;
                try {
                    try {
                        // The old keystore entry is deleted first so a new key can be generated
                        // under the same alias; a failure here is caught on its own and does not
                        // stop generation.
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        keyStore.deleteEntry("twig_dek_bio");
                    } catch (Throwable th) {
                        l3.d_2.E(th);
                    }
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // Purpose 3 combines encrypt and decrypt; the 256-bit AES-GCM key can only be
                    // used after user authentication and becomes invalid when a new biometric is
                    // enrolled.
                    keyGenerator.init(new KeyGenParameterSpec.Builder("twig_dek_bio", 3)
                            .setBlockModes("GCM")
                            .setEncryptionPaddings("NoPadding")
                            .setKeySize(256)
                            .setUserAuthenticationRequired(true)
                            .setInvalidatedByBiometricEnrollment(true)
                            .build());
                    SecretKey secretKey = keyGenerator.generateKey();
                    Cipher cipherInstance = Cipher.getInstance("AES/GCM/NoPadding");
                    // keyResult is assigned before init, but an init that throws replaces it in
                    // the catch, so an uninitialised cipher is never handed on.
                    keyResult = cipherInstance;
                    cipherInstance.init(1, secretKey);
                } catch (Throwable th2) {
                    keyResult = l3.d_2.E(th2);
                }
                Throwable failure = W1.e_2.a(keyResult);
                Object createdCipher = null;
                if (failure == null) {
                    createdCipher = keyResult;
                } else {
                    // Failures are logged with their message rather than shown; the user sees only
                    // the generic unsupported toast below.
                    Log.w("twig-sec", "bio key create failed: " + failure.getMessage());
                }
                Cipher biometricCipher = (Cipher) createdCipher;
                // Without a cipher the device is treated as not supporting biometrics, and the
                // flow stops there.
                if (biometricCipher == null) {
                    String string3 = activityHost2.getString(R.string.settings_bio_unsupported);
                    l2.h_2.d("getString(...)", string3);
                    BiometricUnlock.showToast(activityHost2, string3);
                    return;
                }
                String string4 = activityHost2.getString(R.string.settings_bio_ask_title);
                l2.h_2.d("getString(...)", string4);
                String string5 = activityHost2.getString(R.string.cancel);
                l2.h_2.d("getString(...)", string5);
                // The encrypting cipher goes to the biometric prompt; BiometricAction receives the
                // activity and the settings text updater for the success path.
                FileUtilsKt.authenticateBiometric(activityHost2, string4, string5, biometricCipher, new BiometricAction(activityHost2, settingsTextUpdate, 3), ReverseCallback.INSTANCE);
                return;
            default:
                DialogBinding dialogBinding = (DialogBinding) this.payload;
                SortSelectionHandler sortSelectionHandler = (SortSelectionHandler) host;
                int checkedRadioButtonId3 = ((RadioGroup) dialogBinding.radioGroup).getCheckedRadioButtonId();
                // Duplicate-handling dialog: sortNameRadio gives SKIP, sortDateRadio gives RENAME,
                // and any other id, including no selection, gives OVERWRITE, passed together with
                // the checkbox state.
                sortSelectionHandler.onSelected(checkedRadioButtonId3 != R.id.sortNameRadio ? checkedRadioButtonId3 != R.id.sortDateRadio ? DuplicateAction.OVERWRITE : DuplicateAction.RENAME : DuplicateAction.SKIP, ((CheckBox) dialogBinding.checkBox).isChecked());
                return;
        }
    }

    /**
     * Playlist sort constructor (kind 13): host takes the second array, which maps menu positions
     * to sort indices.
     */
    public DialogClickListener(PlaylistActivity playlistActivity, int[] iArr, int[] iArr2) {
        this.kind = 13;
        this.payload = playlistActivity;
        this.host = iArr2;
    }

    /**
     * Action menu constructor (kind 2): the callback may be null and is cast to Lambda, so a
     * non-null value must be a Kotlin lambda object; the list supplies the actions by position.
     */
    public DialogClickListener(kotlin.jvm.functions.Function0 callback, ArrayList arrayList) {
        this.kind = 2;
        this.payload = (kotlin.jvm.internal.Lambda) callback;
        this.host = arrayList;
    }
}
