/*
 * Turns a dialog button or list-item click into one of many actions, picked by an integer code
 * fixed at construction, using three untyped slots whose types depend on that code.
 * Connection-form codes read text fields from a view binding, check the required ones, fill in
 * defaults and pass a new SavedConnection, together with the one being edited, to
 * MainActivity.saveConnection. Playlist codes add tracks, prompt for a new playlist, or rename a
 * playlist while holding the MediaStore lock and then repoint the queue id at it. Other codes open
 * follow-up dialogs or start file work through FileStorage and AppHelpers.
 */
package app.dialog;

import app.sqlite.ResourceEntry;
import app.common.Lists;
import app.fs2.XFile;
import forms.FormBinding;
import views.MultiBinding;
import bindings.Holder;
import app.ui.PlaylistDrawer;
import app.anim.FileStorage;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.ui.ClickHandler4;
import app.ui.ConfirmCallback;
import app.ui.InputConfirmListener;
import app.ui.PaneAdapter;
import app.ui.QueueManager;
import app.ui.SelectionMode;
import app.ui.SetFlagLambda;
import app.ui.SettingsActionHandler;
import app.ui.ShowFileResult;
import app.ui.TargetFileList;
import app.ui.UiHelpers;
import app.tasks.DialogHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleCoroutineScope;

/** Handles the button clicks of several dialogs; {@code action} selects which one. */
public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; any value not matched by a case falls through to the default
     * file-operation branch.
     */
    public final int action;
    /**
     * Untyped slot whose real type is set by action, such as a form binding, a playlist list, an
     * EditText or a FileStorage; each case casts it, so a mismatched type fails with
     * ClassCastException only when the button is clicked.
     */
    public final Object owner;
    /**
     * Second untyped slot, cast per action, for example the MainActivity that saves connections or
     * the XFile being acted on.
     */
    public final Object value;
    /**
     * Third untyped slot, cast per action; for connection forms it is the SavedConnection being
     * edited, or null when a new one is created.
     */
    public final Object extra;

    /**
     * The action code comes last, after owner, value and extra, so callers must pass the three
     * slots in the order each case reads them.
     */
    public MultiActionClickListener(Object owner, Object value, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object extraArg = this.extra;
        Object valueArg = this.value;
        Object ownerArg = this.owner;
        // The which argument matters only where a list item is chosen (cases 5, 7 and 13); the
        // other cases ignore it.
        switch (this.action) {
            case 0:
                FormBinding sftpViews = (FormBinding) ownerArg;
                MainActivity mainActivity = (MainActivity) valueArg;
                String sftpHost = DialogHelper.trimmedText((EditText) sftpViews.hostField);
                String sftpUser = DialogHelper.trimmedText((EditText) sftpViews.userField);
                // Both host and user must be non-empty; otherwise the dialog closes with nothing
                // saved.
                if (sftpHost.length() != 0 && sftpUser.length() != 0) {
                    Integer sftpPortValue = b3.q_2.r0(((EditText) sftpViews.portField).getText().toString());
                    // When the port helper returns null, port 22 is used, so a blank port field
                    // gives 22.
                    int sftpPort = sftpPortValue != null ? sftpPortValue.intValue() : 22;
                    String sftpPath = b3.j_2.r1(DialogHelper.trimmedText((EditText) sftpViews.pathField), '/');
                    // The password is read raw, not trimmed, so leading or trailing spaces are
                    // kept.
                    String sftpPassword = ((EditText) sftpViews.passwordField).getText().toString();
                    String sftpName = DialogHelper.trimmedText((EditText) sftpViews.labelField);
                    String sftpKey = DialogHelper.trimmedText((EditText) sftpViews.keyField);
                    SavedConnection commandRequest = (SavedConnection) extraArg;
                    // The host key is carried over from the connection being edited; a new
                    // connection, or one without a key, gets an empty string instead of null.
                    String hostKey = commandRequest != null ? commandRequest.hostKey : null;
                    if (hostKey == null) {
                        hostKey = "";
                    }
                    mainActivity.saveConnection(commandRequest, new SavedConnection("sftp", sftpHost, sftpPort, sftpPath, sftpUser, sftpPassword, null, sftpName, sftpKey, hostKey, null, false, null, null, null, false, 1047616), "sftp");
                    break;
                }
                break;
            case 1:
                Holder davViews = (Holder) ownerArg;
                MainActivity mainActivity2 = (MainActivity) valueArg;
                String davUrl = DialogHelper.trimmedText((EditText) davViews.urlField);
                // Nothing is saved unless the URL passes the check against "http"; host and user
                // are not required here.
                if (b3.r_2.B0(davUrl, "http", false)) {
                    // WebDAV stores the full URL in the host slot, passes port 0 and no path, and
                    // is saved under the "dav" kind.
                    mainActivity2.saveConnection((SavedConnection) extraArg, new SavedConnection("webdav", davUrl, 0, null, DialogHelper.trimmedText((EditText) davViews.userField), ((EditText) davViews.passwordField).getText().toString(), null, DialogHelper.trimmedText((EditText) davViews.labelField), null, null, null, false, null, null, null, false, 1048396), "dav");
                    break;
                }
                break;
            case 2:
                FormBinding smbViews = (FormBinding) ownerArg;
                MainActivity mainActivity3 = (MainActivity) valueArg;
                String smbHost = DialogHelper.trimmedText((EditText) smbViews.hostField);
                String smbPath = b3.j_2.r1(DialogHelper.trimmedText((EditText) smbViews.shareField), '/');
                // Only the host is required; the share field feeds the path slot, and the legacy
                // switch state is stored in the last boolean slot under the "lan" kind.
                if (smbHost.length() != 0) {
                    mainActivity3.saveConnection((SavedConnection) extraArg, new SavedConnection("smb", smbHost, 0, smbPath, DialogHelper.trimmedText((EditText) smbViews.userField), ((EditText) smbViews.passwordField).getText().toString(), DialogHelper.trimmedText((EditText) smbViews.domainField), DialogHelper.trimmedText((EditText) smbViews.labelField), null, null, null, false, null, null, null, ((SwitchCompat) smbViews.legacySwitch).isChecked(), 1015556), "lan");
                    break;
                }
                break;
            case 3:
                FormBinding s3Views = (FormBinding) ownerArg;
                MainActivity mainActivity4 = (MainActivity) valueArg;
                String s3Endpoint = DialogHelper.trimmedText((EditText) s3Views.hostField);
                // The endpoint goes through the same "http" check as WebDAV before anything is
                // read or saved.
                if (b3.r_2.B0(s3Endpoint, "http", false)) {
                    String s3Bucket = DialogHelper.trimmedText((EditText) s3Views.pathField);
                    String s3AccessKey = DialogHelper.trimmedText((EditText) s3Views.userField);
                    // Unlike the other forms, the secret key is trimmed before saving.
                    String s3SecretKey = DialogHelper.trimmedText((EditText) s3Views.passwordField);
                    String s3Name = DialogHelper.trimmedText((EditText) s3Views.labelField);
                    String s3Region = DialogHelper.trimmedText((EditText) s3Views.regionField);
                    // An empty region field falls back to "us-east-1", so the stored connection
                    // always has a region.
                    if (s3Region.length() == 0) {
                        s3Region = "us-east-1";
                    }
                    mainActivity4.saveConnection((SavedConnection) extraArg, new SavedConnection("s3", s3Endpoint, 0, s3Bucket, s3AccessKey, s3SecretKey, null, s3Name, null, null, s3Region, ((CheckBox) s3Views.pathStyleBox).isChecked(), null, null, null, false, 1045316), "s3");
                    break;
                }
                break;
            case 4:
                MultiBinding ftpViews = (MultiBinding) ownerArg;
                MainActivity mainActivity5 = (MainActivity) valueArg;
                String ftpHost = DialogHelper.trimmedText((EditText) ftpViews.hostField);
                if (ftpHost.length() != 0) {
                    Integer ftpPortValue = b3.q_2.r0(((EditText) ftpViews.portField).getText().toString());
                    // When the port helper returns null, port 21 is used.
                    int ftpPort = ftpPortValue != null ? ftpPortValue.intValue() : 21;
                    String ftpPath = b3.j_2.r1(DialogHelper.trimmedText((EditText) ftpViews.pathField), '/');
                    String ftpUser = DialogHelper.trimmedText((EditText) ftpViews.userField);
                    // An empty user becomes "anonymous", so unlike SFTP, a blank user does not
                    // block saving.
                    if (ftpUser.length() == 0) {
                        ftpUser = "anonymous";
                    }
                    mainActivity5.saveConnection((SavedConnection) extraArg, new SavedConnection("ftp", ftpHost, ftpPort, ftpPath, ftpUser, ((EditText) ftpViews.passwordField).getText().toString(), null, DialogHelper.trimmedText((EditText) ftpViews.labelField), null, null, null, false, null, null, null, false, 1048384), "ftp");
                    break;
                }
                break;
            case 5:
                List playlists = (List) ownerArg;
                Activity activity = (Activity) valueArg;
                List tracks = (List) extraArg;
                // Positions past the end of the playlist list are the extra "new playlist" row;
                // with 3 playlists, which = 3 opens the name prompt and which = 0..2 adds to that
                // playlist.
                if (which >= playlists.size()) {
                    CallbackLambda newPlaylistAction = new CallbackLambda(activity, 10, tracks);
                    EditText nameInput = new EditText(activity);
                    nameInput.setHint(activity.getString(R.string.playlist_name));
                    com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                    builder.setTitle(R.string.add_to_new_playlist);
                    builder.setView(nameInput);
                    // The OK button receives both the name field and the callback built with code
                    // 10 and the tracks, so the typed name and the tracks reach that callback
                    // together.
                    builder.setPositiveButton(android.R.string.ok, new InputConfirmListener(nameInput, newPlaylistAction, 0));
                    builder.setNegativeButton(R.string.cancel, null);
                    UiHelpers.showWithInput(builder.create(), nameInput, false);
                    break;
                } else {
                    // which indexes playlists directly here, and the tracks are appended to the
                    // playlist with that id.
                    MediaStore.INSTANCE.addTracks(activity, ((Playlist) playlists.get(which)).id, tracks);
                    break;
                }
            case 7:
                BrowserFragment browserFragment2 = (BrowserFragment) ownerArg;
                XFile xFile2 = (XFile) valueArg;
                // which indexes the resolve-info list shown in the chooser, so that list must be
                // in the same order as the items the dialog displayed.
                ActivityInfo activityInfo = ((ResolveInfo) ((ArrayList) extraArg).get(which)).activityInfo;
                // The shortcut targets the exact activity the user picked, built from its package
                // and class name, with the "external" mode.
                browserFragment2.pinShortcut(xFile2, "external", new ComponentName(activityInfo.packageName, activityInfo.name));
                break;
            case 10:
                EditText renameInput = (EditText) ownerArg;
                PlaylistDrawer playlistExportPanel = (PlaylistDrawer) valueArg;
                Playlist playlist = (Playlist) extraArg;
                String newName = b3.j_2.q1(renameInput.getText().toString()).toString();
                // A name that comes out empty leaves the playlist untouched and also skips the
                // refresh below.
                if (newName.length() > 0) {
                    MediaStore mediaStore = MediaStore.INSTANCE;
                    ThemeActivity themeActivity = (ThemeActivity) playlistExportPanel.context;
                    String playlistId = playlist.id;
                    Playlist playlistCopy = null;
                    // The lookup and every save happen while holding the MediaStore singleton's
                    // lock, so no other code synchronized on it can change the stored playlists
                    // between the read and the write.
                    synchronized (mediaStore) {
                        Playlist existing = PlaylistStore.find(themeActivity, playlistId);
                        // A missing playlist, or one with a favorite track, yields no copy, so
                        // nothing is saved and the provider is not called.
                        if (existing != null && !existing.hasFavoriteTrack()) {
                            if (existing.isFavorite()) {
                                // A favorite playlist is not renamed: the copy is the existing
                                // object, but the provider below is still notified with it.
                                playlistCopy = existing;
                            } else if (existing.isSpecial()) {
                                // Renaming this one stores it as a new playlist and drops the "now" entry.
                                String newId = UUID.randomUUID().toString();
                                // The copy gets a fresh random id, so it is stored as a separate
                                // playlist rather than overwriting the original id.
                                playlistCopy = Playlist.copy(existing, newId, newName, null, 0, 0L, 28);
                                Iterable allPlaylists = MediaStore.loadPlaylists(themeActivity);
                                ArrayList arrayList2 = new ArrayList();
                                for (Object entry : allPlaylists) {
                                    if (!T2.i.a(((Playlist) entry).id, "now")) {
                                        arrayList2.add(entry);
                                    }
                                }
                                // The filtered list and the new copy are combined and written back
                                // in one save.
                                MediaStore.savePlaylists(themeActivity, F2.j_2.m1(arrayList2, playlistCopy));
                            } else {
                                // Ordinary playlists keep their id (null is passed for it) and are
                                // saved with only the name changed.
                                playlistCopy = Playlist.copy(existing, null, newName, null, 0, 0L, 29);
                                mediaStore.savePlaylist(themeActivity, playlistCopy);
                            }
                        }
                    }
                    if (playlistCopy != null) {
                        QueueManager queueManager = QueueManager.instance;
                        String fromId = playlist.id;
                        String toId = playlistCopy.id;
                        // If the current queue belongs to the old playlist id, the queue id moves
                        // to the copy's id so the queue follows a playlist that was re-created
                        // under a new id.
                        if (T2.i.a(QueueManager.queueId, fromId)) {
                            QueueManager.queueId = toId;
                        }
                        ((kotlin.jvm.functions.Function2) playlistExportPanel.provider).invoke(playlist.id, playlistCopy);
                    }
                    // The panel is refreshed for any non-empty name, even when no copy was made.
                    playlistExportPanel.refresh();
                    break;
                }
                break;
            case 11:
                List fields = (List) ownerArg;
                AppCompatActivity fragmentActivity = (AppCompatActivity) valueArg;
                SettingsActionHandler settingsActionHandler = (SettingsActionHandler) extraArg;
                // Only the first field in the list is read as the password.
                String password = ((EditText) fields.get(0)).getText().toString();
                if (password.length() == 0) {
                    com.google.android.material.dialog.MaterialAlertDialogBuilder warningBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragmentActivity);
                    warningBuilder.setTitle(R.string.warning);
                    warningBuilder.setMessage(R.string.session_empty_warning);
                    // An empty password is not passed on straight away; Proceed in the warning
                    // dialog hands the handler to ClickHandler4 with code 13.
                    warningBuilder.setPositiveButton(R.string.proceed, new ClickHandler4(13, settingsActionHandler));
                    warningBuilder.setNegativeButton(R.string.cancel, null);
                    warningBuilder.show();
                    break;
                } else {
                    // A non-empty password is passed to the handler as a char array rather than a
                    // String.
                    char[] charArray = password.toCharArray();
                    settingsActionHandler.invoke(charArray);
                    break;
                }
            case 13:
                List entries = (List) valueArg;
                AppCompatActivity fragmentActivity2 = (AppCompatActivity) ownerArg;
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) extraArg;
                ResourceEntry resourceEntry = (ResourceEntry) entries.get(which);
                // Entries that do not need a login connect at once with empty username and
                // password, and then the completion callback runs.
                if (!resourceEntry.requiresLogin) {
                    UiHelpers.connectWebDav(fragmentActivity2, resourceEntry, "", "");
                    function0.invoke();
                    break;
                } else {
                    LinearLayout linearLayout = new LinearLayout(fragmentActivity2);
                    linearLayout.setOrientation(1);
                    // Padding is 20 dp converted to pixels, for example 40 px at density 2.0; the
                    // bottom padding is 0.
                    int padding = (int) (20 * linearLayout.getResources().getDisplayMetrics().density);
                    linearLayout.setPadding(padding, padding, padding, 0);
                    EditText usernameInput = new EditText(fragmentActivity2);
                    usernameInput.setHint(fragmentActivity2.getString(R.string.username));
                    usernameInput.setSingleLine();
                    // The username field is pre-filled with a fixed value that the user can edit.
                    usernameInput.setText("twig");
                    EditText passwordInput = new EditText(fragmentActivity2);
                    passwordInput.setHint(fragmentActivity2.getString(R.string.password));
                    passwordInput.setSingleLine();
                    passwordInput.setInputType(129);
                    linearLayout.addView(usernameInput);
                    linearLayout.addView(passwordInput);
                    com.google.android.material.dialog.MaterialAlertDialogBuilder loginBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fragmentActivity2);
                    loginBuilder.setTitle(resourceEntry.name);
                    loginBuilder.setView(linearLayout);
                    loginBuilder.setNegativeButton(R.string.cancel, null);
                    // Proceed passes the activity, the entry, both fields and the completion
                    // callback to ConfirmClickListener with code 2, so the login result is handled
                    // there and not here.
                    loginBuilder.setPositiveButton(R.string.proceed, new ConfirmClickListener(fragmentActivity2, resourceEntry, usernameInput, passwordInput, function0, 2));
                    loginBuilder.show();
                    break;
                }
            case 15:
                EditText textInput = (EditText) ownerArg;
                FileStorage fileStorage = (FileStorage) valueArg;
                EntryItem entryItem = (EntryItem) extraArg;
                // The typed text is read at click time and packed into a ShowFileResult together
                // with the storage and entry, then handed to the helper along with the host as a
                // LifecycleOwner.
                c3.x_2.p(androidx.lifecycle.U_2.e((LifecycleOwner) fileStorage.host), null, null, new ShowFileResult(fileStorage, entryItem, textInput.getText().toString(), null), 3);
                break;
            case 16:
                FileStorage fileStorage2 = (FileStorage) ownerArg;
                EntryItem entryItem2 = (EntryItem) valueArg;
                String text = (String) extraArg;
                // Storage, entry and text are passed through a SetFlagLambda with code 1 to
                // FileStorage.perform, which decides when the work runs.
                FileStorage.perform(fileStorage2, new SetFlagLambda(fileStorage2, entryItem2, text, 1));
                break;
            default:
                FileStorage fileStorage3 = (FileStorage) ownerArg;
                XFile xFile3 = (XFile) valueArg;
                EntryItem entryItem3 = (EntryItem) extraArg;
                // The host must be a LifecycleOwner, because the scope of the file operation is
                // taken from it.
                LifecycleCoroutineScope scope = androidx.lifecycle.U_2.e((LifecycleOwner) fileStorage3.host);
                // Even a single file is wrapped as a one-element list of (file, entry) pairs,
                // since TargetFileList takes a list.
                List targets = Lists.listOf(new kotlin.Pair(xFile3, entryItem3));
                TargetFileList targetFileList = new TargetFileList(targets);
                ConfirmCallback confirmCallback = new ConfirmCallback(fileStorage3, 2);
                // The operation runs with the storage's context in that scope, and the
                // ConfirmCallback with code 2 tied to the same storage handles the result.
                AppHelpers.launchFileOperation((Context) fileStorage3.context, scope, targetFileList, confirmCallback);
                break;
        }
    }
}
