/*
 * Runs one of three terminal jobs, chosen by which constructor built the task and recorded in
 * kind. Kind 0 builds a shell environment and starts a launcher thread, kind 1 wires a pty
 * descriptor into an existing tab, and kind 2 hands a session handle to the activity for a tab.
 * Each constructor puts its arguments into the shared Object fields, and run() casts them back
 * according to kind, so a field's type depends on kind. Kinds 1 and 2 act only while the tab is
 * still in SessionManager's session list; otherwise they close the descriptor or handle they were
 * given. In those two kinds a null descriptor or handle means failure: a toast is shown and the
 * tab is closed or removed.
 */
package app.media;

import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import app.ftp.SessionHandle;
import app.fs2.XFile;
import com.termux.terminal.TermBridge;
import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.dormeno.app.priv.PrivService;
import com.dormeno.app.ui.TerminalActivity;
import h2.FilesKt__FileReadWriteKt;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import l3.ResultKt;
import kotlin.Result.Failure;
import W1.e_2;
import kotlin.Unit;
import X1.j_2;
import X1.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * STAYS OUT (not built). Kinds 0, 1 and 2 of PrivTerminalTask, moved here unchanged: the other
 * version's privileged terminal (OpenShellTask and StartPrivPtyTask, which stay out, create them;
 * the program's are app/ui/PrivilegedPtyStarter and SessionStartRunnable). It names TerminalTab
 * and SessionHandle.
 *
 * One task class covering four jobs, picked by the constructor used: kind 0 builds the shell
 * environment and starts a launcher, kind 1 attaches a pty descriptor to a tab, kind 2 attaches a
 * session handle to a tab, and kind 3 loads a cached entry. The fields hold different types per
 * kind, and run() casts them back.
 */
final class PrivTerminalTaskDetached implements Runnable {
    /**
     * Selects the branch of run(); it is 0, 1 or 2, set by the constructor that built the task and
     * never changed afterwards.
     */
    public final int kind;
    public final Object target;
    public final Object handle;
    public final Object host;
    /**
     * Holds a String in kinds 0 and 2 and an int[] in kind 1, so any new use must match the cast
     * in the branch that reads it.
     */
    public final Object extra;
    /**
     * In kind 0 this is the shell's working directory, used both as PWD and as a launcher
     * argument; in kind 2 it is passed on to attachSession; in kind 1 it is optional text typed
     * into the new session.
     */
    public final String text;

    public PrivTerminalTaskDetached(TerminalTab terminalTab, TerminalEmulator terminalEmulator, TerminalActivity terminalActivity, String str, String str2) {
        this.kind = 0;
        this.target = terminalTab;
        this.handle = terminalEmulator;
        this.host = terminalActivity;
        this.text = str;
        this.extra = str2;
    }

    /**
     * The arguments come in a different order from the kind 0 constructor, but they fill the same
     * fields the same way, so the two branches read them back alike.
     */
    public PrivTerminalTaskDetached(SessionHandle sessionHandle, TerminalActivity terminalActivity, TerminalTab terminalTab, String str, String str2) {
        this.kind = 2;
        this.handle = sessionHandle;
        this.host = terminalActivity;
        this.target = terminalTab;
        this.text = str;
        this.extra = str2;
    }

    /**
     * The int[] goes into extra, and run() reads its first element as the process id.
     */
    public PrivTerminalTaskDetached(TerminalActivity terminalActivity, ParcelFileDescriptor parcelFileDescriptor, TerminalTab terminalTab, int[] iArr, String str) {
        this.kind = 1;
        this.host = terminalActivity;
        this.handle = parcelFileDescriptor;
        this.target = terminalTab;
        this.extra = iArr;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TerminalTab terminalTab = (TerminalTab) this.target;
                TerminalEmulator terminalEmulator = (TerminalEmulator) this.handle;
                TerminalActivity terminalActivity = (TerminalActivity) this.host;
                String str = (String) this.extra;
                Set set = TerminalActivity.tabSet;
                Intrinsics.e("this$0", terminalActivity);
                // Nothing is started for a tab whose active flag is false, so a task run after the
                // tab was deactivated does nothing.
                if (terminalTab.active) {
                    // The emulator's current size, handed to O2.s_2.m with the pairs 20/500 and
                    // 6/300, gives the rows and columns passed to the launcher.
                    int columns = O2.s_2.m(terminalEmulator.mColumns, 20, 500);
                    int rows = O2.s_2.m(terminalEmulator.mRows, 6, 300);
                    PrivService privService = PrivService.INSTANCE;
                    String apkPath = privService.apkPath(terminalActivity);
                    String abi = privService.abi();
                    String path = System.getenv("PATH");
                    // When the app's own PATH is unset, the shell gets only the two system binary
                    // directories.
                    if (path == null) {
                        path = "/system/bin:/system/xbin";
                    }
                    // Fixed variables come first; for example, a text of "/sdcard" gives
                    // PWD=/sdcard, and HOME and TMPDIR both point into the same temporary
                    // directory.
                    List baseEnv = j_2.L0(new String[]{"TERM=xterm-256color", "HOME=/data/local/tmp/twig", "TMPDIR=/data/local/tmp/twig", "PATH=" + path, "LANG=en_US.UTF-8", "PWD=" + this.text, "ENV=/data/local/tmp/twig/mkshrc"});
                    ArrayList arrayList = new ArrayList();
                    // Pass selected variables of the app's own environment through to the shell
                    for (String name : (List<String>) TerminalActivity.forwardedEnvNames) {
                        String entry = System.getenv(name);
                        if (entry != null) {
                            entry = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(name, "=", entry);
                        } else {
                            entry = null;
                        }
                        // A name that System.getenv does not define yields a null entry, and that
                        // entry is skipped, so only defined variables are passed on.
                        if (entry != null) {
                            arrayList.add(entry);
                        }
                    }
                    List fullEnv = X1.i.h1(baseEnv, arrayList);
                    // The launcher runs on its own named thread with the combined environment
                    // turned into a String array, so the caller's thread is not held while the
                    // shell starts.
                    new Thread(new PrivShellLauncher(terminalActivity, apkPath, abi, this.text, (String[]) fullEnv.toArray(new String[0]), rows, columns, terminalTab, str), "twig-term-priv").start();
                }
                return;
            case 1:
                TerminalActivity terminalActivity3 = (TerminalActivity) this.host;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.handle;
                TerminalTab terminalTab2 = (TerminalTab) this.target;
                int[] pidHolder = (int[]) this.extra;
                String str4 = this.text;
                Set set2 = TerminalActivity.tabSet;
                Intrinsics.e("this$0", terminalActivity3);
                SessionManager sessionManager = SessionManager.INSTANCE;
                List<TerminalTab> sessions = sessionManager.getSessions();
                // The tab is matched by identity, not equality; if it is not in the list, the loop
                // ends and control falls through to close the descriptor.
                if (!sessions.isEmpty()) {
                    Iterator it = sessions.iterator();
                    while (it.hasNext()) {
                        if (((TerminalTab) it.next()) == terminalTab2) {
                            // A null descriptor means the pty could not be obtained: the user is
                            // told, unless the activity is already destroyed, and the tab is
                            // closed.
                            if (parcelFileDescriptor == null) {
                                if (!terminalActivity3.isDestroyed()) {
                                    Toast.makeText(terminalActivity3, 2131624818, 1).show();
                                }
                                terminalActivity3.closeTab(terminalTab2);
                                return;
                            }
                            int pid = pidHolder[0];
                            TerminalSession session = terminalTab2.getSession();
                            TerminalEmulator emulator = terminalTab2.getEmulator();
                            // The tab is marked running and no longer active before the streams
                            // start, so a later kind 0 task for this tab starts nothing.
                            terminalTab2.fd = parcelFileDescriptor;
                            terminalTab2.pid = pid;
                            terminalTab2.running = true;
                            terminalTab2.active = false;
                            // The incremented state is handed to both bridge threads, which lets
                            // them be told apart from threads started for the tab earlier.
                            int i2 = terminalTab2.state + 1;
                            terminalTab2.state = i2;
                            Object result;
                            try {
                                // Point the session at the privileged pty so that resizes reach the shell
                                Field declaredField = TerminalSession.class.getDeclaredField("mTerminalFileDescriptor");
                                declaredField.setAccessible(true);
                                declaredField.setInt(session, parcelFileDescriptor.getFd());
                                result = Unit.INSTANCE;
                            } catch (Throwable th) {
                                result = ResultKt.E(th);
                            }
                            // A failure in the reflective write is only logged: input and output
                            // still work, but size changes stop reaching the shell.
                            Throwable error = e_2.a(result);
                            if (error != null) {
                                Log.w("twig-priv", "cannot inject pty fd; resize will not reach the shell", error);
                            }
                            terminalActivity3.refreshTabs();
                            // Both streams wrap the same descriptor, one for each direction of the
                            // pty.
                            FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                            FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                            Function1 inputReader = TermBridge.INSTANCE.inputReader(session);
                            // One thread feeds what the session reads from the user into the pty,
                            // and a second copies pty output into the emulator, each on its own
                            // named thread.
                            new Thread(new UiActionRunnable(terminalTab2, i2, inputReader, fileOutputStream, 6), "twig-priv-in").start();
                            new Thread(new StreamBridgeRunnable(terminalTab2, i2, fileInputStream, terminalActivity3, emulator, 1), "twig-priv-out").start();
                            // The optional text is encoded and written as session input, so it
                            // reaches the shell as if it had been typed.
                            if (str4 != null) {
                                session.write(TerminalActivity.encodeInput(str4));
                                return;
                            }
                            return;
                        }
                    }
                }
                // The tab is gone, so nothing will own the descriptor; it is closed here, and any
                // error while closing is handed to ResultKt.E.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                        return;
                    } catch (Throwable th2) {
                        ResultKt.E(th2);
                        return;
                    }
                }
                return;
            case 2:
                SessionHandle sessionHandle = (SessionHandle) this.handle;
                TerminalActivity terminalActivity4 = (TerminalActivity) this.host;
                TerminalTab terminalTab3 = (TerminalTab) this.target;
                String str5 = this.text;
                String str6 = (String) this.extra;
                Set set3 = TerminalActivity.tabSet;
                Intrinsics.e("this$0", terminalActivity4);
                SessionManager sessionManager2 = SessionManager.INSTANCE;
                List<TerminalTab> sessions2 = sessionManager2.getSessions();
                if (!sessions2.isEmpty()) {
                    Iterator it2 = sessions2.iterator();
                    while (it2.hasNext()) {
                        if (((TerminalTab) it2.next()) == terminalTab3) {
                            // A null handle means the session could not be started: the user sees
                            // a toast and the tab is removed from the manager.
                            if (sessionHandle == null) {
                                if (!terminalActivity4.isDestroyed()) {
                                    Toast.makeText(terminalActivity4, 2131624800, 0).show();
                                }
                                TerminalTab removeSession = sessionManager2.removeSession(terminalTab3);
                                // When the removed tab was the current one, the tab returned by
                                // removeSession is selected, and the activity finishes when that
                                // result is null.
                                if (terminalActivity4.currentTab == terminalTab3) {
                                    terminalActivity4.currentTab = null;
                                    if (removeSession == null) {
                                        terminalActivity4.finish();
                                        return;
                                    } else {
                                        terminalActivity4.selectTab(removeSession);
                                        return;
                                    }
                                }
                                // When a different tab was current, only the tab list is redrawn.
                                terminalActivity4.refreshTabs();
                                return;
                            }
                            // On success, the handle together with both strings goes to
                            // attachSession, which takes over the tab from here.
                            terminalActivity4.attachSession(terminalTab3, sessionHandle, str5, str6);
                            return;
                        }
                    }
                }
                // A handle arriving for a tab that has already been removed is closed here, since
                // no tab will use it.
                if (sessionHandle != null) {
                    sessionHandle.close();
                    return;
                }
                return;
        }
    }
}
