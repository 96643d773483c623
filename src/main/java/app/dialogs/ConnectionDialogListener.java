/*
 * Handles a click in one of several dialogs, choosing the action by the kind number fixed at
 * construction. The untyped payload, host and extra objects are cast to different types in each
 * branch, so whoever builds the listener must pass exactly the objects that branch expects. Cases
 * 0 to 4 read a connection form, fill in defaults and pass a new SavedConnection, together with
 * the one being edited, to MainActivity.saveConnection. The other branches add items to or rename
 * playlists, start a comparison task, create a shortcut, hand on a password or open a saved music
 * server. Only case 6, case 7 and the default branch use the clicked index i.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import app.dialog.ThemeActivity;
import app.forms.ConnectionForm;
import app.compat.ComponentHolder;
import app.media.ActionClickListener2;
import app.media.DialogClickListener;
import app.media.DialogOkListener;
import app.ui.BrowserFragment;
import app.media.FileUtilsKt;
import app.media.PasswordCallback;
import app.media.PlaybackManager;
import app.media.ShowCompareErrorCoroutine;
import app.net.SavedServer;
import app.tasks.ActivityHolder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.tasks.DialogHelper;
import app.twig.actions.ActionLambda;
import app.ui.binding.SmbFormViews;
import app.util2.AppHelpers;
import app.fs2.XFile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ConnectionDialogListener implements DialogInterface.OnClickListener {
    // Selects which of the dialog actions onClick performs.
    public final int kind;
    /**
     * extra, host and payload have no fixed type: each case of onClick casts them, so a kind
     * paired with the wrong objects fails with a ClassCastException only when the button is
     * clicked.
     */
    public final Object extra;
    public final Object host;
    public final Object payload;

    /**
     * Arguments are stored in payload, host, extra order rather than declaration order; for
     * example, case 7 expects a BrowserFragment, an XFile and a list of ResolveInfo.
     */
    public ConnectionDialogListener(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.payload = obj;
        this.host = obj2;
        this.extra = obj3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any kind outside 0 to 9 falls to the default branch, which treats host as a list of
        // SavedServer.
        switch (this.kind) {
            case 0: {
                // WebDAV server
                ComponentHolder componentHolder = (ComponentHolder) this.payload;
                MainActivity mainActivity = (MainActivity) this.host;
                l2.h_2.e("this$0", mainActivity);
                String readText = DialogHelper.readText((EditText) componentHolder.table);
                // Nothing is saved unless t2.r_2.D0 accepts the URL text with "http"; otherwise
                // the click does nothing and gives no message.
                if (t2.r_2.D0(readText, "http", false)) {
                    // The port is 0, and the password is taken from the field's raw text rather
                    // than through DialogHelper.readText like the other fields; extra, the
                    // connection being edited, is passed on unchanged.
                    SavedConnection connectionConfig = new SavedConnection("webdav", readText, 0, null, DialogHelper.readText((EditText) componentHolder.helper), ((EditText) componentHolder.store).getText().toString(), null, DialogHelper.readText((EditText) componentHolder.owner), null, null, null, false, null, null, null, 32588);
                    mainActivity.saveConnection((SavedConnection) this.extra, connectionConfig, "dav");
                }
                return;
            }
            case 1: {
                // SMB share
                SmbFormViews smbFormViews = (SmbFormViews) this.payload;
                MainActivity mainActivity = (MainActivity) this.host;
                l2.h_2.e("this$0", mainActivity);
                // The field names do not match their roles here: hostOrName holds the host,
                // pathOrPort the share path, passwordOrPath the password, domainOrHost the domain
                // and nameOrPassword the display name.
                String readText = DialogHelper.readText(smbFormViews.hostOrName);
                String path = t2.j_2.p1(DialogHelper.readText(smbFormViews.pathOrPort), '/');
                // An empty host aborts the save; an empty user becomes "guest" and an empty domain
                // becomes "WORKGROUP".
                if (readText.length() != 0) {
                    String user = DialogHelper.readText(smbFormViews.user);
                    String userOrGuest = user.length() == 0 ? "guest" : user;
                    String password = smbFormViews.passwordOrPath.getText().toString();
                    String domain = DialogHelper.readText(smbFormViews.domainOrHost);
                    String domainOrDefault = domain.length() == 0 ? "WORKGROUP" : domain;
                    String name = DialogHelper.readText(smbFormViews.nameOrPassword);
                    SavedConnection connectionConfig = new SavedConnection("smb", readText, 0, path, userOrGuest, password, domainOrDefault, name, null, null, null, false, null, null, null, 32516);
                    mainActivity.saveConnection((SavedConnection) this.extra, connectionConfig, "lan");
                }
                return;
            }
            case 2: {
                // S3 storage
                ConnectionForm connectionForm = (ConnectionForm) this.payload;
                MainActivity mainActivity = (MainActivity) this.host;
                l2.h_2.e("this$0", mainActivity);
                String readText = DialogHelper.readText((EditText) connectionForm.urlOrName);
                if (t2.r_2.D0(readText, "http", false)) {
                    String path = DialogHelper.readText((EditText) connectionForm.pathOrKey);
                    String user = DialogHelper.readText((EditText) connectionForm.userOrPassword);
                    String password = DialogHelper.readText((EditText) connectionForm.passwordOrUser);
                    String name = DialogHelper.readText((EditText) connectionForm.nameOrPath);
                    String region = DialogHelper.readText((EditText) connectionForm.regionOrPort);
                    // An empty region defaults to "us-east-1", and the hostOrFlag view is a
                    // CheckBox in this form, whose state is passed as the boolean argument.
                    String regionOrDefault = region.length() == 0 ? "us-east-1" : region;
                    boolean checked = ((CheckBox) connectionForm.hostOrFlag).isChecked();
                    SavedConnection connectionConfig = new SavedConnection("s3", readText, 0, path, user, password, null, name, null, null, regionOrDefault, checked, null, null, null, 29508);
                    mainActivity.saveConnection((SavedConnection) this.extra, connectionConfig, "s3");
                }
                return;
            }
            case 3: {
                // FTP server
                SmbFormViews smbFormViews = (SmbFormViews) this.payload;
                MainActivity mainActivity = (MainActivity) this.host;
                l2.h_2.e("this$0", mainActivity);
                // SmbFormViews is reused for FTP with different roles: domainOrHost is the host,
                // pathOrPort the port, passwordOrPath the path, nameOrPassword the password and
                // hostOrName the display name.
                String readText = DialogHelper.readText(smbFormViews.domainOrHost);
                if (readText.length() != 0) {
                    Integer port = t2.q_2.t0(smbFormViews.pathOrPort.getText().toString());
                    // When t2.q_2.t0 returns null for the port text, port 21 is used; an empty
                    // user name becomes "anonymous".
                    int portOrDefault = port != null ? port.intValue() : 21;
                    String path = t2.j_2.p1(DialogHelper.readText(smbFormViews.passwordOrPath), '/');
                    String user = DialogHelper.readText(smbFormViews.user);
                    String userOrAnonymous = user.length() == 0 ? "anonymous" : user;
                    String password = smbFormViews.nameOrPassword.getText().toString();
                    String name = DialogHelper.readText(smbFormViews.hostOrName);
                    SavedConnection connectionConfig = new SavedConnection("ftp", readText, portOrDefault, path, userOrAnonymous, password, null, name, null, null, null, false, null, null, null, 32576);
                    mainActivity.saveConnection((SavedConnection) this.extra, connectionConfig, "ftp");
                }
                return;
            }
            case 4: {
                // SFTP server
                ConnectionForm connectionForm = (ConnectionForm) this.payload;
                MainActivity mainActivity = (MainActivity) this.host;
                l2.h_2.e("this$0", mainActivity);
                String readText = DialogHelper.readText((EditText) connectionForm.hostOrFlag);
                String user = DialogHelper.readText((EditText) connectionForm.passwordOrUser);
                // SFTP needs both a host and a user, so unlike FTP there is no default user; the
                // port falls back to 22 when t2.q_2.t0 returns null.
                if (readText.length() != 0 && user.length() != 0) {
                    Integer port = t2.q_2.t0(((EditText) connectionForm.regionOrPort).getText().toString());
                    String path = t2.j_2.p1(DialogHelper.readText((EditText) connectionForm.nameOrPath), '/');
                    String password = ((EditText) connectionForm.userOrPassword).getText().toString();
                    String name = DialogHelper.readText((EditText) connectionForm.urlOrName);
                    String key = DialogHelper.readText((EditText) connectionForm.pathOrKey);
                    SavedConnection existing = (SavedConnection) this.extra;
                    // The key path is not on the form: it is copied from the connection being
                    // edited, or set to "" for a new one, so editing keeps the key path already
                    // stored.
                    String keyPath = existing != null ? existing.keyPath : null;
                    SavedConnection connectionConfig = new SavedConnection("sftp", readText, port != null ? port.intValue() : 22, path, user, password, null, name, key, keyPath == null ? "" : keyPath, null, false, null, null, null, 31808);
                    mainActivity.saveConnection(existing, connectionConfig, "sftp");
                }
                return;
            }
            case 5: {
                CompareActivity compareActivity = (CompareActivity) this.payload;
                l2.h_2.e("this$0", compareActivity);
                // The activity's lifecycle scope and a ShowCompareErrorCoroutine, built from the
                // activity and the two lists in host and extra, go to u2.w_2.k.
                u2.w_2.k(LifecycleOwnerKt.getLifecycleScope(compareActivity), null, new ShowCompareErrorCoroutine(compareActivity, (ArrayList) this.host, (ArrayList) this.extra, null), 3);
                return;
            }
            case 6: {
                List list6 = (List) this.payload;
                Context context = (Activity) this.host;
                l2.h_2.e("$activity", context);
                Iterable iterable = (List) this.extra;
                // An index below the playlist count picks an existing playlist; any index at or
                // past it, for example i = 3 with three playlists, opens the new-playlist dialog
                // instead.
                if (i < list6.size()) {
                    String str17 = ((Connection) list6.get(i)).id;
                    l2.h_2.e("id", str17);
                    Connection findPlaylist = AppHelpers.findPlaylist(context, str17);
                    // A playlist that is missing or read-only is left unchanged, with no message.
                    if (findPlaylist != null && !findPlaylist.isReadOnly()) {
                        List list7 = findPlaylist.tracks;
                        ArrayList arrayList = new ArrayList<>(X1.k_2.Q0(list7, 10));
                        Iterator iterator = list7.iterator();
                        while (iterator.hasNext()) {
                            arrayList.add(((ConnectionItem) iterator.next()).sessionKey());
                        }
                        // existingKeys is built from the session keys of the tracks already in the
                        // playlist, so the filter below skips duplicates.
                        HashSet existingKeys = new HashSet<>(X1.x_2.p0(X1.k_2.Q0(arrayList, 12)));
                        X1.i.m1(arrayList, existingKeys);
                        // Only add items that are not temporary and not already in the playlist
                        ArrayList arrayList2 = new ArrayList<>();
                        for (Object obj2 : iterable) {
                            ConnectionItem connectionItem = (ConnectionItem) obj2;
                            if (!connectionItem.isTemporary() && !existingKeys.contains(connectionItem.sessionKey())) {
                                arrayList2.add(obj2);
                            }
                        }
                        // The saved playlist is a copy of the found one whose track list is built
                        // by X1.i.h1 from the old tracks and the filtered new ones.
                        AppHelpers.savePlaylist(context, Connection.copy$default(findPlaylist, null, null, X1.i.h1(list7, arrayList2), 0, 0L, 27));
                    }
                } else {
                    // The items travel on in an ActionLambda, which DialogOkListener receives
                    // along with the name field; the cancel button does nothing.
                    ActionLambda actionLambda = new ActionLambda(context, 6, iterable);
                    EditText editText = new EditText(context);
                    editText.setHint(context.getString(R.string.play_new_hint));
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
                    dialogBuilder.setTitle(R.string.play_new_title);
                    dialogBuilder.params.view = editText;
                    dialogBuilder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) new DialogOkListener(editText, actionLambda, 0));
                    dialogBuilder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
                    dialogBuilder.show();
                }
                return;
            }
            case 7: {
                BrowserFragment fileBrowserFragment = (BrowserFragment) this.payload;
                l2.h_2.e("this$0", fileBrowserFragment);
                XFile xFile = (XFile) this.host;
                l2.h_2.e("$file", xFile);
                ResolveInfo resolveInfo = (ResolveInfo) ((ArrayList) this.extra).get(i);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                fileBrowserFragment.createShortcut(xFile, "external", new ComponentName(activityInfo.packageName, activityInfo.name));
                return;
            }
            case 8: {
                EditText editText2 = (EditText) this.payload;
                ActivityHolder activityHolder = (ActivityHolder) this.host;
                l2.h_2.e("this$0", activityHolder);
                Connection connection2 = (Connection) this.extra;
                String readText11 = DialogHelper.readText(editText2);
                // An empty name leaves every playlist unchanged and skips the refresh.
                if (readText11.length() > 0) {
                    Connection connection = null;
                    ThemeActivity activityHost = (ThemeActivity) activityHolder.host;
                    String str18 = connection2.id;
                    l2.h_2.e("id", str18);
                    Connection findPlaylist2 = AppHelpers.findPlaylist(activityHost, str18);
                    if (findPlaylist2 != null && !findPlaylist2.isReadOnly()) {
                        // Favorites keep their id and name and are not saved again; only the queue
                        // check and the refresh below run for them.
                        if (findPlaylist2.isFavorite()) {
                            connection = findPlaylist2;
                        } else if (findPlaylist2.isTemporary()) {
                            // Save the temporary playlist under a new id and drop the "now" entry
                            String uuid = UUID.randomUUID().toString();
                            l2.h_2.d("toString(...)", uuid);
                            connection = Connection.copy$default(findPlaylist2, uuid, readText11, null, 0, 0L, 28);
                            // The whole stored list is rewritten: every entry whose id is "now" is
                            // dropped, and the list passed to savePlaylists comes from X1.i.i1
                            // with the remaining entries and the new copy.
                            Iterable loadPlaylists = AppHelpers.loadPlaylists(activityHost);
                            ArrayList arrayList3 = new ArrayList<>();
                            for (Object obj3 : loadPlaylists) {
                                if (!l2.h_2.a(((Connection) obj3).id, "now")) {
                                    arrayList3.add(obj3);
                                }
                            }
                            AppHelpers.savePlaylists(activityHost, X1.i.i1(arrayList3, connection));
                        } else {
                            // An ordinary playlist keeps its id and is saved under the new name.
                            connection = Connection.copy$default(findPlaylist2, null, readText11, null, 0, 0L, 29);
                            AppHelpers.savePlaylist(activityHost, connection);
                        }
                    }
                    if (connection != null) {
                        PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                        String str19 = connection.id;
                        l2.h_2.e("to", str19);
                        // If the playback queue was tied to the old id, it moves to the new one;
                        // for an ordinary or favorite playlist the ids are equal, so nothing
                        // changes.
                        if (l2.h_2.a(PlaybackManager.queueId, str18)) {
                            PlaybackManager.queueId = str19;
                        }
                    }
                    activityHolder.refresh();
                }
                return;
            }
            case 9: {
                List list8 = (List) this.payload;
                l2.h_2.e("$fields", list8);
                ThemeActivity activityHost2 = (ThemeActivity) this.host;
                l2.h_2.e("$act", activityHost2);
                PasswordCallback passwordCallback = (PasswordCallback) this.extra;
                // Only the first field in the list is read.
                String obj4 = ((EditText) list8.get(0)).getText().toString();
                // An empty password opens a prompt whose OK button goes to ActionClickListener2
                // with the same callback, instead of calling the callback here.
                if (obj4.length() == 0) {
                    MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activityHost2);
                    dialogBuilder2.setTitle(R.string.enroll_enter_title);
                    dialogBuilder2.setMessage(R.string.enroll_enter_msg);
                    dialogBuilder2.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) new ActionClickListener2(5, passwordCallback));
                    dialogBuilder2.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
                    dialogBuilder2.show();
                } else {
                    // The password reaches the callback as a char array, not a String.
                    char[] charArray = obj4.toCharArray();
                    l2.h_2.d("toCharArray(...)", charArray);
                    passwordCallback.invoke(charArray);
                }
                return;
            }
            default: {
                // i picks the server from host; a server that needs no input is opened with an
                // empty user and password, and onDone runs at once.
                SavedServer savedServer = (SavedServer) ((List) this.host).get(i);
                boolean z2 = savedServer.requiresInput;
                ThemeActivity activityHost3 = (ThemeActivity) this.payload;
                kotlin.jvm.functions.Function0 onDone = (kotlin.jvm.functions.Function0) this.extra;
                if (!z2) {
                    FileUtilsKt.showServerUrl(activityHost3, savedServer, "", "");
                    onDone.invoke();
                } else {
                    LinearLayout linearLayout = new LinearLayout(activityHost3);
                    linearLayout.setOrientation(1);
                    // This converts 20 density-independent pixels to pixels, truncated toward
                    // zero, for example 40 at density 2.0; the bottom gets no padding.
                    int padding = (int) (20 * linearLayout.getResources().getDisplayMetrics().density);
                    linearLayout.setPadding(padding, padding, padding, 0);
                    EditText editText3 = new EditText(activityHost3);
                    editText3.setHint(activityHost3.getString(R.string.music_server_user_hint));
                    editText3.setSingleLine();
                    // The user field starts filled with "twig", and input type 129 is a text
                    // password variation, so the second field masks what is typed.
                    editText3.setText("twig");
                    EditText editText4 = new EditText(activityHost3);
                    editText4.setHint(activityHost3.getString(R.string.music_server_pass_hint));
                    editText4.setSingleLine();
                    editText4.setInputType(129);
                    linearLayout.addView(editText3);
                    linearLayout.addView(editText4);
                    MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activityHost3);
                    String label = savedServer.label;
                    dialogBuilder3.params.title = label;
                    dialogBuilder3.params.view = linearLayout;
                    dialogBuilder3.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
                    // OK hands the activity, the server, both fields and onDone to
                    // DialogClickListener; cancel has no listener, so onDone is not invoked here
                    // in that case.
                    dialogBuilder3.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) new DialogClickListener(activityHost3, savedServer, editText3, editText4, onDone));
                    dialogBuilder3.show();
                }
                return;
            }
        }
    }
}
