package app.dialog;

import androidx.media3.common.Format;
import app.ui.ActionHandler;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.SelectionMode;
import app.secure.SecureStore;
import app.database.SqliteQueries;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;
import app.util.HashUtils;

import android.content.Context;

import com.dormeno.app.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Targets of CallbackAdapter2 that nothing in this program creates with app.dialog.CallbackAdapter2
 * (0-3, 6: history entry open, 8-16, and the Throwable handler of the default branch). Moved out of
 * CallbackAdapter2 unchanged.
 */
final class CallbackAdapter2Detached extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public final int callIndex;

    CallbackAdapter2Detached(int arity, Object target, Class owner, String name, String signature, int flags, int callIndex) {
        super(arity, target, owner, name, signature, flags);
        this.callIndex = callIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returned by the handlers that produce no value.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (callIndex) {
            case 0: {
                String name = (String) obj;
                return ((StorageRegistry) receiver).fileSystemFor(name);
            }
            case 1: {
                String path = (String) obj;
                return PathInspector.getFileStat(path);
            }
            case 2: {
                String path = (String) obj;
                return PathInspector.getSecurityContext(path);
            }
            case 3: {
                String name = (String) obj;
                return SqliteQueries.quoteName(name);
            }
            case 6: {
                HistoryEntry historyEntry = (HistoryEntry) obj;
                BrowserFragment browserFragment = (BrowserFragment) receiver;
                // Selection mode is left before the entry opens.
                if (browserFragment.selectionMode) {
                    browserFragment.resetState();
                }
                ixdetecCheck: {
                    if (T2.i.a(historyEntry.kind, "ixdetec")) {
                        BrowserViewModel browserViewModel = browserFragment.getViewModel();
                        String connLabel = historyEntry.repoConnLabel;
                        String ixdetecConnKey;
                        // An empty connection label maps to the "file" key. If the label names an
                        // unknown connection, or a connection without a key, the password check is
                        // skipped and the entry opens directly.
                        if (connLabel.length() == 0) {
                            ixdetecConnKey = "file";
                        } else {
                            SavedConnection connection = browserViewModel.findConnection(connLabel);
                            if (connection == null) {
                                break ixdetecCheck;
                            }
                            ixdetecConnKey = ConnectionRegistry.connectionKey(connection);
                            if (ixdetecConnKey == null) {
                                break ixdetecCheck;
                            }
                        }
                        ConcurrentHashMap pendingLoads = browserViewModel.pendingLoads;
                        String ixdetecPath = historyEntry.repoPath;
                        // With key "file" and path "/repo", this gives "f:file:/repo", which is
                        // looked up as "ixdetec:f:file:/repo". An already pending load skips the
                        // prompt.
                        String repoKey = "f:" + ixdetecConnKey + ":" + ixdetecPath;
                        if (!pendingLoads.containsKey("ixdetec:" + repoKey)) {
                            // Ask for the password unless a stored one can be decrypted
                            Context context = browserViewModel.getContext();
                            String storedPassword = context.getSharedPreferences("twig_ixdetec_pw", 0).getString(ixdetecPath, null);
                            // Prompts when no password is stored for this path or when decryption
                            // returns null. In that case the method returns without opening, and
                            // the prompt's callback carries the entry.
                            if ((storedPassword != null ? SecureStore.INSTANCE.decrypt(context, storedPassword) : null) == null) {
                                browserFragment.promptIxdetecPassword(ixdetecPath, new ConnectionAction(browserFragment, 3, historyEntry));
                                return unit;
                            }
                        }
                    }
                }
                // The flag is set before openEntry and cleared again only when openEntry reports
                // failure.
                browserFragment.awaitingLockPath = true;
                if (!browserFragment.getViewModel().openEntry(historyEntry, null, new ActionHandler(browserFragment, 0))) {
                    browserFragment.awaitingLockPath = false;
                    HashUtils.showMessage(browserFragment, R.string.msg_cannot_open_file, "getString(...)");
                }
                return unit;
            }
            case 8: {
                XFile xFile = (XFile) obj;
                return ((BrowserViewModel) receiver).resolveFile(xFile);
            }
            case 9: {
                XFile xFile = (XFile) obj;
                ((BrowserFragment) receiver).launchDocumentTree(xFile);
                return unit;
            }
            case 10: {
                XFile xFile = (XFile) obj;
                return ((BrowserViewModel) receiver).findDirectory(xFile);
            }
            case 11: {
                // Cases 11 to 14 run the same lookup.
                String serverId = (String) obj;
                return BrowserViewModel.findServerLabel((BrowserViewModel) receiver, serverId);
            }
            case 12: {
                String serverId = (String) obj;
                return BrowserViewModel.findServerLabel((BrowserViewModel) receiver, serverId);
            }
            case 13: {
                String serverId = (String) obj;
                return BrowserViewModel.findServerLabel((BrowserViewModel) receiver, serverId);
            }
            case 14: {
                String serverId = (String) obj;
                return BrowserViewModel.findServerLabel((BrowserViewModel) receiver, serverId);
            }
            case 15: {
                XFile xFile = (XFile) obj;
                return ((BrowserViewModel) receiver).findDirectory(xFile);
            }
            case 16: {
                File file = (File) obj;
                return ((LocalFileSystem) receiver).toFileEntry(file);
            }
            default: {
                // Every callIndex not listed above is treated as a Throwable handler.
                Throwable th = (Throwable) obj;
                ((kotlinx.coroutines.JobNode) receiver).invoke(th);
                return unit;
            }
        }
    }
}
