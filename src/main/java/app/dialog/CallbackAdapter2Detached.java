/*
 * Adapts a Kotlin function reference to one-argument calls. invoke dispatches on callIndex, which
 * is fixed at construction. Each case casts the argument and, where needed, the bound receiver,
 * then forwards the call to a single method. A case returns that method's result, or Unit where
 * the call yields nothing. Any index without its own case falls to the default branch, which
 * passes a Throwable to a coroutine job node.
 */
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
 * (0-3, 8-16, and the Throwable handler of the default branch). Moved out of
 * CallbackAdapter2 unchanged.
 */
final class CallbackAdapter2Detached extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke. It is never changed after construction.
     */
    public final int callIndex;

    /**
     * The first six arguments go to FunctionReferenceImpl, which keeps target as the receiver that
     * invoke reads. callIndex only chooses the case.
     */
    CallbackAdapter2Detached(int arity, Object target, Class owner, String name, String signature, int flags, int callIndex) {
        super(arity, target, owner, name, signature, flags);
        this.callIndex = callIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returned by the handlers that produce no value.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Read once for all cases. Cases 1 to 3 call static methods and ignore it, so they work
        // whatever receiver was bound.
        Object receiver = this.receiver;
        switch (callIndex) {
            case 0: {
                String name = (String) obj;
                // A receiver of another type fails here with ClassCastException. The same applies
                // to each receiver cast below.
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
                // findServerLabel is static and takes the view model as an explicit first
                // argument, rather than being called on the receiver.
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
            // This case makes the same call as case 10.
            case 15: {
                XFile xFile = (XFile) obj;
                return ((BrowserViewModel) receiver).findDirectory(xFile);
            }
            case 16: {
                File file = (File) obj;
                // Here the receiver must be a LocalFileSystem and the argument a java.io.File, not
                // an XFile.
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
