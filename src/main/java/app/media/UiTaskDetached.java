/*
 * Runnable whose run() switches on the int kind and casts the untyped slots owner, subject, extra
 * and value to the types that kind expects. It then does one job: posting a file icon, loading and
 * saving track metadata, opening a remote command in a terminal, showing an ADB status dialog,
 * locating a path on an SFTP server, or starting a local shell tab. The first constructor takes
 * kind as given, while the other three fix kind 5, 1 or 2 and put their arguments in the slots
 * those cases read. Kinds 0, 1 and 4 pass view work to a Handler as a posted object, while kinds
 * 2, 3 and 5 touch views and the activity directly.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;
import com.dormeno.app.R;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.TerminalActivity;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import app.core.AuthPrompt;
import app.dialog.ConnectionRegistry;
import app.dialogs.FileNameResolver;
import app.dialog.PlaylistTrack;
import app.dialog.RemoteCmd;
import app.dialog.SavedConnection;
import app.databinding.TerminalBinding;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.icons.IconListener;
import app.dialog.PlaylistStore;
import app.ftp.SftpConfig;
import app.pinning.SftpFileSystem;
import kotlin.ranges.RangesKt;

import java.io.Serializable;

// Kinds 0-5 of UiTask, moved here unchanged: the program creates only kind 6 (FileTransfer's buffered
// copy). Kind 0 is created only by IconLoader, kind 2 only by app.dialogs.TaskRunnable (both stay out),
// kinds 1, 3, 4 and 5 by nothing. This file stays out of the build.
public final class UiTaskDetached implements Runnable {
    /**
     * Each slot's meaning and type depend on kind, and run() casts without checks, so a slot of
     * the wrong type for its kind fails with ClassCastException.
     */
    public final Object owner;
    public final Object subject;
    public final Object extra;
    public final int kind;
    public final Serializable value;

    /**
     * The argument order here (owner, subject, value, extra, kind) differs from the field order;
     * nothing checks kind, and a kind outside 0 to 5 makes run() do nothing.
     */
    public UiTaskDetached(Object obj, Object obj2, Serializable serializable, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.subject = obj2;
        this.value = serializable;
        this.extra = obj3;
    }

    /**
     * Kind 5: the tab, its local session, the hosting activity, and optional text to type into the
     * shell once an emulator exists; a null input writes nothing.
     */
    public UiTaskDetached(TerminalTab terminalTab, TerminalSession terminalSession, TerminalActivity terminalActivity, String input) {
        this.kind = 5;
        this.owner = terminalTab;
        this.subject = terminalSession;
        this.extra = terminalActivity;
        this.value = input;
    }

    /**
     * Kind 1: the context goes into subject and the file into owner; id is later compared with
     * PlaybackManager.currentId.
     */
    public UiTaskDetached(Context context, XFile xFile, PlaylistTrack track, String id) {
        this.kind = 1;
        this.subject = context;
        this.owner = xFile;
        this.extra = track;
        this.value = id;
    }

    /**
     * Kind 2: a null serverName makes run() show the no-server toast instead of opening a
     * terminal.
     */
    public UiTaskDetached(String serverName, RunCommandActivity runCommandActivity, SavedConnection serverConfig, RemoteCmd remoteCmd) {
        this.kind = 2;
        this.value = serverName;
        this.owner = runCommandActivity;
        this.subject = serverConfig;
        this.extra = remoteCmd;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                XFile xFile = (XFile) this.owner;
                ImageView imageView = (ImageView) this.subject;
                String str = (String) this.value;
                l2.h_2.e("$key", str);
                // The icon is computed and posted only when the resolver returns non-null;
                // otherwise nothing is posted.
                if (FileNameResolver.resolve(xFile) != null) {
                    int icon = IconLoader.iconFor(xFile);
                    Handler handler = IconLoader.mainHandler;
                    IconListener listener = (IconListener) this.extra;
                    // Only the posted ItemUiTask gets the view, key, icon and listener; this task
                    // never touches the ImageView itself.
                    handler.post(new ItemUiTask(imageView, str, icon, listener, 1));
                }
                return;
            }
            case 1: {
                Context context = (Context) this.subject;
                XFile xFile2 = (XFile) this.owner;
                PlaylistTrack track = (PlaylistTrack) this.extra;
                String str2 = (String) this.value;
                l2.h_2.e("$id", str2);
                // A null result from loadMetadata ends the task with nothing posted and nothing
                // saved.
                PlaylistTrack loadMetadata = PlaybackManager.loadMetadata(context, xFile2, track);
                if (loadMetadata != null) {
                    // The queue entry is replaced only while this id is still
                    // PlaybackManager.currentId; a result for a track that is no longer current is
                    // only stored.
                    if (str2.equals(PlaybackManager.currentId)) {
                        PlaybackManager.mainHandler.post(new app.ui.QueueEntryReplacer(loadMetadata));
                    }
                    // A failure while saving is caught, so the replacement already posted still
                    // stands and run() does not throw.
                    try {
                        PlaylistStore.saveTrack(context, str2, loadMetadata);
                    } catch (Throwable th) {
                        l3.d_2.E(th);
                    }
                }
                return;
            }
            case 2: {
                Activity runCommandActivity = (RunCommandActivity) this.owner;
                String str3 = (String) this.value;
                if (str3 == null) {
                    // Length 1 is Toast.LENGTH_LONG.
                    Toast.makeText(runCommandActivity, (int) R.string.run_cmd_no_server, 1).show();
                } else {
                    String label = ((SavedConnection) this.subject).label();
                    RemoteCmd remoteCmd = (RemoteCmd) this.extra;
                    String command = remoteCmd.command;
                    // An empty command is passed as null: a command of length 0 opens the terminal
                    // with no command, while "ls" is passed through as is.
                    TerminalLauncher.open(runCommandActivity, str3, label, command.length() != 0 ? command : null, remoteCmd.options);
                }
                // The activity finishes on both branches, after the toast or after the launch.
                runCommandActivity.finish();
                return;
            }
            case 3: {
                SettingsActivity settingsActivity = (SettingsActivity) this.owner;
                l2.h_2.e("this$0", settingsActivity);
                TextView textView = (TextView) this.subject;
                l2.h_2.e("$sub", textView);
                // All UI work is skipped once the activity is finishing or destroyed, so a late
                // result touches no dead window.
                if (!settingsActivity.isFinishing() && !settingsActivity.isDestroyed()) {
                    textView.setText(settingsActivity.adbStatus());
                    String str4 = (String) this.value;
                    // A null value means the ADB step failed: the status text is still updated,
                    // then a short toast (length 0) is shown and no dialog.
                    if (str4 == null) {
                        Toast.makeText(settingsActivity, (int) R.string.adb_adb_failed, 0).show();
                        return;
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
                    dialogBuilder.setTitle(R.string.adb_title);
                    String message = A.d_2.r(str4, "\n\n").append((String) this.extra).toString();
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(android.R.string.ok, null);
                    dialogBuilder.show();
                }
                return;
            }
            case 4: {
                TerminalActivity terminalActivity = (TerminalActivity) this.owner;
                String str5 = (String) this.value;
                // Only a path for which absolute is false goes through the home lookup; among
                // those, only "~" and paths passing the "~/" test can become a path, and any other
                // relative path leaves str5 null.
                boolean absolute = t2.r_2.D0(str5, "/", false);
                SftpFileSystem sftpFileSystem = (SftpFileSystem) this.subject;
                if (!absolute) {
                    // "~" and "~/..." are resolved against the remote home directory
                    if (str5.equals("~") || t2.r_2.D0(str5, "~/", false)) {
                        Object output;
                        try {
                            // Asks the remote side for its home directory via exec; a thrown error
                            // is caught into output instead of escaping run().
                            output = sftpFileSystem.exec("echo \"$HOME\"");
                        } catch (Throwable th) {
                            output = l3.d_2.E(th);
                        }
                        // A kotlin.Result.Failure in output becomes null bytes, which makes home
                        // null and so str5 null.
                        byte[] bytes = (byte[]) (output instanceof kotlin.Result.Failure ? null : output);
                        String home;
                        if (bytes != null) {
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            home = t2.j_2.o1(new String(bytes, charset)).toString();
                            // A home value that fails the same "/" test used on the path is
                            // dropped.
                            if (home == null || !t2.r_2.D0(home, "/", false)) {
                                home = null;
                            }
                        } else {
                            home = null;
                        }
                        if (home != null) {
                            // A bare "~" is replaced by home alone; a longer "~/" path is rebuilt
                            // from home and the rest of str5.
                            str5 = !str5.equals("~")
                                    ? org.bouncycastle.jcajce.provider.asymmetric.a_2.a(t2.j_2.r1(home, '/'),
                                    t2.j_2.Y0(str5, "~")) : home;
                        } else {
                            str5 = null;
                        }
                    } else {
                        str5 = null;
                    }
                }
                String visiblePath;
                if (str5 != null) {
                    // A null visiblePath is what sends the lookup below to the separate root file
                    // system.
                    visiblePath = sftpFileSystem.toVisiblePath(str5);
                } else {
                    visiblePath = null;
                }
                TerminalTab terminalTab = (TerminalTab) this.extra;
                kotlin.Pair locateTarget;
                // There are three outcomes. No path gives no target. A visible path gives (tab
                // server name, visiblePath). Otherwise the raw path is paired with a root session
                // named after the server, e.g. server "box" uses scheme "box~root".
                if (str5 == null) {
                    locateTarget = null;
                } else if (visiblePath != null) {
                    String serverName = terminalTab.serverName;
                    locateTarget = new kotlin.Pair(serverName, visiblePath);
                } else {
                    String serverName = terminalTab.serverName;
                    String rootName = serverName.concat("~root");
                    List list = FileSourceFactory.all();
                    found: {
                        scan: {
                            // The labeled blocks act as a search. Break found means a file system
                            // with scheme rootName already exists and is reused; break scan, or an
                            // empty list, falls through to registering a new one.
                            if (!list.isEmpty()) {
                                Iterator iterator = list.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break scan;
                                    }
                                } while (!l2.h_2.a(((FileSystem) iterator.next()).getScheme(), rootName));
                                break found;
                            }
                        }
                        // no root session open yet: register one for an sftp server
                        SavedConnection serverConfig = ConnectionRegistry.findServer(serverName);
                        if (serverConfig != null) {
                            // Only a saved connection whose protocol equals "sftp" gets a root
                            // session; another protocol, like an unknown server, leaves rootName
                            // null and so no target.
                            if (!l2.h_2.a(serverConfig.protocol, "sftp")) {
                                serverConfig = null;
                            }
                            if (serverConfig != null) {
                                AuthPrompt authPrompt = new AuthPrompt(terminalActivity, serverConfig, 1);
                                String password = serverConfig.password;
                                String host = serverConfig.host;
                                int port = serverConfig.port;
                                String user = serverConfig.user;
                                String privateKey = serverConfig.privateKey;
                                String passphrase = serverConfig.passphrase;
                                // The config copies host, port, user, password, private key and
                                // passphrase from the saved connection and adds an AuthPrompt
                                // built on the activity.
                                SftpConfig sftpConfig = new SftpConfig(host, port, user, password, privateKey, passphrase, authPrompt, "");
                                SftpFileSystem rootFileSystem = new SftpFileSystem(sftpConfig, rootName);
                                // The new file system is kept only in FileSourceFactory.registry
                                // under its id; this task holds no other reference to it.
                                FileSourceFactory.registry.put(rootFileSystem.id(), rootFileSystem);
                            } else {
                                rootName = null;
                            }
                        } else {
                            rootName = null;
                        }
                    }
                    if (rootName != null) {
                        locateTarget = new kotlin.Pair(rootName, str5);
                    } else {
                        locateTarget = null;
                    }
                }
                Boolean bool;
                if (locateTarget != null) {
                    String targetServer = (String) locateTarget.getFirst();
                    String targetPath = (String) locateTarget.getSecond();
                    Object exists;
                    // A throw from forScheme or get is caught into exists, so the lookup ends
                    // normally even when the target can't be read.
                    try {
                        XFile c = FileSourceFactory.forScheme(targetServer).get(targetPath);
                        if (c != null) {
                            exists = c.exists;
                        } else {
                            exists = null;
                        }
                    } catch (Throwable th) {
                        exists = l3.d_2.E(th);
                    }
                    bool = l2.h_2.a(exists instanceof kotlin.Result.Failure ? null : exists, Boolean.TRUE);
                } else {
                    bool = null;
                }
                // Each missing piece is logged as "-", e.g. with no target the line ends
                // target=-@- there=null.
                String str7 = str5 == null ? "-" : str5;
                String str8;
                if (locateTarget == null || (str8 = (String) locateTarget.getSecond()) == null) {
                    str8 = "-";
                }
                String str9 = "-";
                if (locateTarget != null) {
                    String serverName = (String) locateTarget.getFirst();
                    if (serverName != null) {
                        str9 = serverName;
                    }
                }
                Log.i("TwigTerm", "locate: server=" + str7 + " target=" + str8 + '@' + str9 + " there=" + bool);
                // The results go to a ChildOrder posted on the activity's handler, including a
                // null path or a null target.
                terminalActivity.handler.post(new ChildOrder(terminalActivity, str5, locateTarget, bool, visiblePath, terminalTab, 2));
                return;
            }
            case 5: {
                TerminalTab terminalTab2 = (TerminalTab) this.owner;
                TerminalSession terminalSession = (TerminalSession) this.subject;
                TerminalActivity terminalActivity2 = (TerminalActivity) this.extra;
                String str10 = (String) this.value;
                // A tab closed before this runs is left alone: nothing is started, written or
                // updated.
                if (terminalTab2.closed) {
                    return;
                }
                // Only a session without an emulator is initialized and attached; a session that
                // already has one goes straight to the emulator check below.
                if (terminalSession.getEmulator() == null) {
                    TerminalBinding binding = terminalActivity2.b;
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    TerminalEmulator currentEmulator = ((TerminalView) binding.terminal).mEmulator;
                    // The size comes from the view's current emulator, or 80x24 when it has none,
                    // and is clamped: 10 columns becomes 20, and 600 rows becomes 300.
                    int columns = RangesKt.coerceIn(currentEmulator != null ? currentEmulator.mColumns : 80, 20, 500);
                    TerminalBinding binding2 = terminalActivity2.b;
                    if (binding2 == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    TerminalEmulator currentEmulator2 = ((TerminalView) binding2.terminal).mEmulator;
                    int rows = RangesKt.coerceIn(currentEmulator2 != null ? currentEmulator2.mRows : 24, 6, 300);
                    Object result;
                    try {
                        terminalSession.initializeEmulator(columns, rows);
                        result = kotlin.Unit.INSTANCE;
                    } catch (Throwable th) {
                        result = l3.d_2.E(th);
                    }
                    // An initialization failure is only logged; the null-emulator check below is
                    // what closes the tab.
                    Throwable a = W1.Result.a(result);
                    if (a != null) {
                        Log.e("TwigTerm", "local shell", a);
                    }
                    TerminalBinding binding3 = terminalActivity2.b;
                    if (binding3 == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    ((TerminalView) binding3.terminal).attachSession(terminalSession);
                }
                TerminalEmulator emulator = terminalSession.getEmulator();
                // If no emulator exists even after initialization, a short toast is shown, the tab
                // is closed and no input is written.
                if (emulator == null) {
                    Toast.makeText(terminalActivity2, (int) R.string.term_local_failed, 0).show();
                    terminalActivity2.closeTab(terminalTab2);
                    return;
                }
                // The tab is marked as started and no longer connecting before updateTabs runs.
                terminalTab2.emulator = emulator;
                terminalTab2.started = true;
                terminalTab2.connecting = false;
                // The initial input is written once, after the emulator exists; a failed write is
                // swallowed so updateTabs still runs.
                if (str10 != null) {
                    try {
                        terminalSession.write(str10);
                    } catch (Throwable th) {
                        l3.d_2.E(th);
                    }
                }
                terminalActivity2.updateTabs();
                return;
            }
        }
    }
}
