/*
 * Routes one dialog button press to one of sixteen actions chosen by kind. Kinds 0 to 4 validate a
 * connection form and pass a new SavedConnection to MainActivity.saveConnection. The others add
 * to, create or rename playlists, set a list selection, open a file in a picked app, take a
 * passphrase, apply a single choice, connect to a discovered server, copy text, or start item
 * updates and a background task. The three untyped slots mean something different for each kind
 * and are only cast on click, so a creator must supply the types that kind expects.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.data.CharArrayCallback;
import app.data.ConnectionHelper;
import app.data.DialogAction;
import app.tasks.DialogHelper;
import app.data.EditTextClickListener;
import app.data.IntentFactory;
import app.data.ItemUpdateAction;
import app.data.ItemUpdateCoroutine;
import app.media.ListAdapter;
import app.data.ListCallback;
import app.ui.QueueManager;
import app.data.TaskRunner;
import app.discovery.ServerEntry;
import app.fs2.XFile;
import app.forms.ExecutorHolder;
import app.holder.RequestHolder;
import app.items.ItemActions;
import app.screen.HostFragment;
import app.share.AlertDialogBuilder;
import app.ui.DialogParams;
import app.widget.FieldGroup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dormeno.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import androidx.lifecycle.LifecycleCoroutineScope;

// Button handler shared by several dialogs; kind selects which dialog it serves.
public final class ClickHandler implements DialogInterface.OnClickListener {
    /**
     * Set at construction and never changed; values 0 to 14 have their own branch and every other
     * value, negatives included, falls to the default branch.
     */
    public final int kind;
    /**
     * target, payload and extra hold the per-kind arguments; the casts at the top of each branch
     * give their types.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Shortcut for kind 10: a choice callback, the holder of the view showing the choice, and the
     * option labels indexed by clicked position.
     */
    public ClickHandler(Function1 callback, Ref.ObjectRef textRef, CharSequence[] charSequenceArr) {
        this.kind = 10;
        this.target = callback;
        this.payload = textRef;
        this.extra = charSequenceArr;
    }

    /**
     * Argument order is target, payload, extra, then kind; nothing is checked until onClick casts
     * them.
     */
    public ClickHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    /**
     * For list dialogs i is the clicked row, which kinds 5, 7, 10 and 11 use as an index into
     * their lists; button presses deliver the DialogInterface button constant instead.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String hostKey;
        int kind = this.kind;
        switch (kind) {
            case 0:
                RequestHolder sftpForm = (RequestHolder) this.target;
                MainActivity mainActivity = (MainActivity) this.payload;
                Object obj = this.extra;
                String sftpHost = DialogHelper.trimmedText((EditText) sftpForm.second);
                String sftpUser = DialogHelper.trimmedText((EditText) sftpForm.seventh);
                // Host and user are both required; if either is blank the click saves nothing.
                if (sftpHost.length() != 0 && sftpUser.length() != 0) {
                    Integer sftpPortValue = StringsKt.toIntOrNull(((EditText) sftpForm.sixth).getText().toString());
                    // Empty or non-numeric port text falls back to 22: "2222" gives 2222, "ssh"
                    // gives 22.
                    int sftpPort = sftpPortValue != null ? sftpPortValue.intValue() : 22;
                    // Trailing slashes are cut, so "/home/user/" is stored as "/home/user"; the
                    // password alone is kept untrimmed.
                    String sftpPath = StringsKt.trimEnd(DialogHelper.trimmedText((EditText) sftpForm.fifth), '/');
                    String sftpPassword = ((EditText) sftpForm.fourth).getText().toString();
                    String sftpName = DialogHelper.trimmedText((EditText) sftpForm.first);
                    String sftpKey = DialogHelper.trimmedText((EditText) sftpForm.third);
                    SavedConnection existing = (SavedConnection) obj;
                    // extra is the connection being edited, or null when adding; an edited
                    // connection keeps its stored host key, while a new one or one without a key
                    // gets an empty key.
                    if (existing == null || (hostKey = existing.hostKey) == null) {
                        hostKey = "";
                    }
                    // The previous connection (null when adding) goes to saveConnection together
                    // with its replacement and the type string.
                    mainActivity.saveConnection(existing, new SavedConnection("sftp", sftpHost, sftpPort, sftpPath, sftpUser, sftpPassword, null, sftpName, sftpKey, hostKey, null, false, null, null, null, false, 1047616), "sftp");
                    break;
                }
                break;
            case 1:
                ExecutorHolder webdavForm = (ExecutorHolder) this.target;
                MainActivity mainActivity2 = (MainActivity) this.payload;
                SavedConnection existing2 = (SavedConnection) this.extra;
                String webdavUrl = DialogHelper.trimmedText((EditText) webdavForm.urlField);
                // The prefix check is case-sensitive, so an address starting with https passes but
                // one starting with HTTP or lacking a scheme saves nothing; port and path are
                // passed as 0 and null.
                if (StringsKt.startsWith(webdavUrl, "http", false)) {
                    mainActivity2.saveConnection(existing2, new SavedConnection("webdav", webdavUrl, 0, null, DialogHelper.trimmedText((EditText) webdavForm.userField), ((EditText) webdavForm.passwordField).getText().toString(), null, DialogHelper.trimmedText((EditText) webdavForm.nameField), null, null, null, false, null, null, null, false, 1048396), "dav");
                    break;
                }
                break;
            case 2:
                RequestHolder smbForm = (RequestHolder) this.target;
                MainActivity mainActivity3 = (MainActivity) this.payload;
                SavedConnection existing3 = (SavedConnection) this.extra;
                String smbHost = DialogHelper.trimmedText((EditText) smbForm.third);
                String smbPath = StringsKt.trimEnd(DialogHelper.trimmedText((EditText) smbForm.fifth), '/');
                // Only the host is required; the path has already been trimmed of trailing slashes
                // either way.
                if (smbHost.length() != 0) {
                    String smbUser = DialogHelper.trimmedText((EditText) smbForm.sixth);
                    // A blank user name is saved as guest.
                    if (smbUser.length() == 0) {
                        smbUser = "guest";
                    }
                    // The second form field's text and the switch state are stored too; the port
                    // is left at 0.
                    mainActivity3.saveConnection(existing3, new SavedConnection("smb", smbHost, 0, smbPath, smbUser, ((EditText) smbForm.fourth).getText().toString(), DialogHelper.trimmedText((EditText) smbForm.second), DialogHelper.trimmedText((EditText) smbForm.first), null, null, null, false, null, null, null, ((SwitchCompat) smbForm.seventh).isChecked(), 1015556), "lan");
                    break;
                }
                break;
            case 3:
                RequestHolder s3Form = (RequestHolder) this.target;
                MainActivity mainActivity4 = (MainActivity) this.payload;
                SavedConnection existing4 = (SavedConnection) this.extra;
                String s3Endpoint = DialogHelper.trimmedText((EditText) s3Form.first);
                // The endpoint must begin with http, case-sensitive; bucket, keys and name are
                // then taken trimmed, with no further checks, and the secret key is trimmed as
                // well.
                if (StringsKt.startsWith(s3Endpoint, "http", false)) {
                    String s3Bucket = DialogHelper.trimmedText((EditText) s3Form.third);
                    String s3AccessKey = DialogHelper.trimmedText((EditText) s3Form.fourth);
                    String s3SecretKey = DialogHelper.trimmedText((EditText) s3Form.seventh);
                    String s3Name = DialogHelper.trimmedText((EditText) s3Form.fifth);
                    String s3Region = DialogHelper.trimmedText((EditText) s3Form.sixth);
                    // A blank region is stored as us-east-1.
                    if (s3Region.length() == 0) {
                        s3Region = "us-east-1";
                    }
                    mainActivity4.saveConnection(existing4, new SavedConnection("s3", s3Endpoint, 0, s3Bucket, s3AccessKey, s3SecretKey, null, s3Name, null, null, s3Region, ((CheckBox) s3Form.second).isChecked(), null, null, null, false, 1045316), "s3");
                    break;
                }
                break;
            case 4:
                FieldGroup ftpForm = (FieldGroup) this.target;
                MainActivity mainActivity5 = (MainActivity) this.payload;
                SavedConnection existing5 = (SavedConnection) this.extra;
                String ftpHost = DialogHelper.trimmedText((EditText) ftpForm.hostField);
                // Host is the only required field; a blank user becomes anonymous.
                if (ftpHost.length() != 0) {
                    Integer ftpPortValue = StringsKt.toIntOrNull(((EditText) ftpForm.portField).getText().toString());
                    // Unreadable port text falls back to 21: "" yields 21, "2121" yields 2121.
                    int ftpPort = ftpPortValue != null ? ftpPortValue.intValue() : 21;
                    String ftpPath = StringsKt.trimEnd(DialogHelper.trimmedText((EditText) ftpForm.pathField), '/');
                    String ftpUser = DialogHelper.trimmedText((EditText) ftpForm.userField);
                    if (ftpUser.length() == 0) {
                        ftpUser = "anonymous";
                    }
                    mainActivity5.saveConnection(existing5, new SavedConnection("ftp", ftpHost, ftpPort, ftpPath, ftpUser, ((EditText) ftpForm.passwordField).getText().toString(), null, DialogHelper.trimmedText((EditText) ftpForm.nameField), null, null, null, false, null, null, null, false, 1048384), "ftp");
                    break;
                }
                break;
            case 5:
                List playlists = (List) this.target;
                Activity activity = (Activity) this.payload;
                List defaultPlaylists = (List) this.extra;
                // Rows below playlists.size() are existing playlists; the row at that position, or
                // any beyond, opens a new-playlist prompt. With three playlists, i of 0 to 2 adds
                // to that playlist and i of 3 creates one.
                if (i < playlists.size()) {
                    // The list in extra is passed to addTracks together with the picked playlist's
                    // id.
                    PlaylistStore.INSTANCE.addTracks(activity, ((Playlist) playlists.get(i)).id, defaultPlaylists);
                    break;
                } else {
                    // The same list goes into NameCallback kind 10, which the new dialog's OK
                    // button receives through an EditTextClickListener along with the input field.
                    NameCallback createCallback = new NameCallback(activity, 10, defaultPlaylists);
                    EditText editText = new EditText(activity);
                    editText.setHint(activity.getString(2131624626));
                    AlertDialogBuilder createBuilder = new AlertDialogBuilder(activity);
                    createBuilder.setTitle(2131624625);
                    ((DialogParams) createBuilder.params).view = editText;
                    createBuilder.setPositiveButton(android.R.string.ok, new EditTextClickListener(editText, createCallback, 0));
                    createBuilder.setNegativeButton(2131624284, null);
                    DialogHelper.showWithInput(createBuilder.create(), editText, false);
                    break;
                }
            case 6:
                BrowserFragment browserFragment = (BrowserFragment) this.target;
                Object items = this.payload;
                boolean[] checked = (boolean[]) this.extra;
                ListAdapter listAdapter = browserFragment.adapter;
                // The adapter is a late-initialised property; a click before it is set throws.
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                ArrayList selected = new ArrayList();
                int index = 0;
                // payload must iterate in the same order as checked, and checked needs an entry
                // for every item or the indexing throws. For items a, b, c with checked {true,
                // false, true}, the adapter receives [a, c].
                for (Object entry : (Iterable) items) {
                    int nextIndex = index + 1;
                    // Guards against the counter wrapping negative past Integer.MAX_VALUE entries.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (checked[index]) {
                        selected.add(entry);
                    }
                    index = nextIndex;
                }
                listAdapter.setSelected(selected);
                break;
            case 7:
                BrowserFragment browserFragment2 = (BrowserFragment) this.target;
                XFile file = (XFile) this.payload;
                ArrayList compatibleApps = (ArrayList) this.extra;
                // i indexes the resolved app list, so the dialog rows must follow the order of
                // extra; the chosen activity's package and class name form the ComponentName
                // passed with the "external" mode.
                ActivityInfo activityInfo = ((ResolveInfo) compatibleApps.get(i)).activityInfo;
                browserFragment2.openFile(file, "external", new ComponentName(activityInfo.packageName, activityInfo.name));
                break;
            case 8:
                EditText nameInput = (EditText) this.target;
                RequestHolder renameDialog = (RequestHolder) this.payload;
                Playlist pl = (Playlist) this.extra;
                // Only surrounding whitespace is removed; an empty result skips everything,
                // including the reload below.
                String newName = StringsKt.trim((CharSequence) nameInput.getText().toString()).toString();
                if (newName.length() > 0) {
                    PlaylistStore playlistStore = PlaylistStore.INSTANCE;
                    DataSource dataSource = (DataSource) renameDialog.second;
                    String id = pl.id;
                    Playlist renamed = null;
                    // Lookup, decision and write all run while holding the PlaylistStore instance
                    // lock, so no other block synchronized on the store can interleave with them.
                    synchronized (playlistStore) {
                        Playlist stored = PlaylistStore.find(dataSource, id);
                        // A playlist that is gone or fails allTracksValid is left untouched;
                        // renamed stays null and no callback runs.
                        if (stored != null && stored.allTracksValid()) {
                            // A favourite keeps its name; the stored playlist is returned as it
                            // is, so the callback still receives a result.
                            if (stored.isFavorite()) {
                                renamed = stored;
                            } else if (stored.isNowOrTemporary()) {
                                // The "now" playlist is saved as a new playlist and removed from the list.
                                Playlist copy = Playlist.copy$default(stored, UUID.randomUUID().toString(), newName, null, 0, 0L, 28);
                                // Only entries whose id equals now are dropped; the copy, with its
                                // fresh random id, is appended at the end and the whole list is
                                // written back in one saveAll.
                                Iterable allPlaylists = PlaylistStore.loadAll(dataSource);
                                ArrayList kept = new ArrayList();
                                for (Object candidate : allPlaylists) {
                                    if (!Intrinsics.areEqual(((Playlist) candidate).id, "now")) {
                                        kept.add(candidate);
                                    }
                                }
                                PlaylistStore.saveAll(dataSource, CollectionsKt.plus(kept, copy));
                                renamed = copy;
                            } else {
                                // Ordinary playlists keep their id and only the name changes.
                                stored = Playlist.copy$default(stored, null, newName, null, 0, 0L, 29);
                                playlistStore.update(dataSource, stored);
                                renamed = stored;
                            }
                        }
                    }
                    if (renamed != null) {
                        // The callback in the holder's fourth slot later receives the old id and
                        // the resulting playlist.
                        String oldId = pl.id;
                        String newId = renamed.id;
                        // Only the copy branch changes the id; moving QueueManager.queueId keeps a
                        // queue that pointed at the old id pointing at the new one.
                        if (Intrinsics.areEqual(QueueManager.queueId, oldId)) {
                            QueueManager.queueId = newId;
                        }
                        ((Function2) renameDialog.fourth).invoke(pl.id, renamed);
                    }
                    // Runs for every non-empty name, even when nothing was renamed.
                    renameDialog.reload();
                    break;
                }
                break;
            case 9:
                List fields = (List) this.target;
                final MainActivity hostActivity = (MainActivity) this.payload;
                final CharArrayCallback charArrayCallback = (CharArrayCallback) this.extra;
                // The first field's text is taken as typed, without trimming, so spaces alone
                // count as a passphrase.
                String passphrase = ((EditText) fields.get(0)).getText().toString();
                // An empty passphrase is not passed on directly; a confirmation dialog opens whose
                // positive button hands the callback to DialogAction kind 12.
                if (passphrase.length() == 0) {
                    AlertDialogBuilder confirmBuilder = new AlertDialogBuilder(hostActivity);
                    confirmBuilder.setTitle(2131624058);
                    confirmBuilder.setMessage(2131624059);
                    confirmBuilder.setPositiveButton(2131624286, new DialogAction(12, charArrayCallback));
                    confirmBuilder.setNegativeButton(2131624284, null);
                    confirmBuilder.show();
                    break;
                } else {
                    // The callback receives the text as a char array.
                    char[] charArray = passphrase.toCharArray();
                    charArrayCallback.invoke(charArray);
                    break;
                }
            case 10:
                Function1 callback = (Function1) this.target;
                Ref.ObjectRef textRef = (Ref.ObjectRef) this.payload;
                CharSequence[] options = (CharSequence[]) this.extra;
                // The callback runs before the view check, so it has already seen index i if an
                // unset view throws below.
                callback.invoke(Integer.valueOf(i));
                Object subView = textRef.element;
                // textRef.element must hold the view showing the current choice before any click,
                // and options must have an entry for the clicked row.
                if (subView != null) {
                    ((TextView) subView).setText(options[i]);
                    dialogInterface.dismiss();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("subRef");
                    throw null;
                }
            case 11:
                // Here the list is in payload and the activity in target, unlike most kinds; i
                // picks the server row.
                ServerEntry server = (ServerEntry) ((List) this.payload).get(i);
                boolean requiresLogin = server.requiresLogin;
                MainActivity hostActivity2 = (MainActivity) this.target;
                Function0 onDone = (Function0) this.extra;
                if (requiresLogin) {
                    LinearLayout linearLayout = new LinearLayout(hostActivity2);
                    linearLayout.setOrientation(1);
                    float density = linearLayout.getResources().getDisplayMetrics().density;
                    // 20 dp converted to pixels and truncated: at density 2.75 that is 55 px,
                    // applied left, top and right with no bottom padding.
                    int padding = (int) (20 * density);
                    linearLayout.setPadding(padding, padding, padding, 0);
                    EditText userInput = new EditText(hostActivity2);
                    userInput.setHint(hostActivity2.getString(2131624962));
                    userInput.setSingleLine();
                    // The user field starts prefilled with twig.
                    userInput.setText("twig");
                    EditText passwordInput = new EditText(hostActivity2);
                    passwordInput.setHint(hostActivity2.getString(2131624940));
                    passwordInput.setSingleLine();
                    // 129 is text input with the password variation (1 | 128), so the field masks
                    // its characters.
                    passwordInput.setInputType(129);
                    linearLayout.addView(userInput);
                    linearLayout.addView(passwordInput);
                    AlertDialogBuilder loginBuilder = new AlertDialogBuilder(hostActivity2);
                    DialogParams loginParams = (DialogParams) loginBuilder.params;
                    loginParams.title = server.displayName;
                    loginParams.view = linearLayout;
                    loginBuilder.setNegativeButton(2131624284, null);
                    // DialogClickListener kind 2 receives the server, both fields and onDone;
                    // onDone is left to it and not run here.
                    loginBuilder.setPositiveButton(2131624286, new DialogClickListener(hostActivity2, server, userInput, passwordInput, onDone, 2));
                    loginBuilder.show();
                    break;
                } else {
                    // A server without login is connected at once with an empty user and password,
                    // then onDone runs immediately.
                    ConnectionHelper.connect(hostActivity2, server, "", "");
                    onDone.invoke();
                    break;
                }
            case 12:
                Context context = (Context) this.target;
                String label = (String) this.payload;
                String text = (String) this.extra;
                // label becomes the clip's description and text its content; the new clip replaces
                // the current primary clip.
                context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(label, text));
                break;
            case 13:
                EditText valueInput = (EditText) this.target;
                ItemActions itemActions = (ItemActions) this.payload;
                ResolvedPath item = (ResolvedPath) this.extra;
                // The text is read at click time and handed, unmodified, with the item to an
                // ItemUpdateCoroutine.
                String value = valueInput.getText().toString();
                c3.x_2.q(androidx.lifecycle.U_2.e((HostFragment) itemActions.owner), null, null, new ItemUpdateCoroutine(itemActions, item, value, null), 3);
                break;
            case 14:
                ItemActions itemActions2 = (ItemActions) this.target;
                ResolvedPath item2 = (ResolvedPath) this.payload;
                String str5 = (String) this.extra;
                // Runs an ItemUpdateAction of kind 1 for the item and string through
                // ItemActions.perform; nothing is read from the dialog.
                ItemActions.perform(itemActions2, new ItemUpdateAction(itemActions2, item2, str5, 1));
                break;
            default:
                // Reached by every kind outside 0 to 14: the file and its resolved path are paired
                // into a one-item list for IntentFactory, which TaskRunner.launch runs with the
                // owner's context, the lifecycle scope and ListCallback kind 2.
                ItemActions itemActions3 = (ItemActions) this.target;
                XFile item3 = (XFile) this.payload;
                ResolvedPath item4 = (ResolvedPath) this.extra;
                LifecycleCoroutineScope scope = androidx.lifecycle.U_2.e((HostFragment) itemActions3.owner);
                List filesToEmbedArt = CollectionsKt.listOf(new Pair(item3, item4));
                IntentFactory task = new IntentFactory(filesToEmbedArt);
                ListCallback done = new ListCallback(itemActions3, 2);
                TaskRunner.launch((Context) itemActions3.context, scope, task, done);
                break;
        }
    }
}
