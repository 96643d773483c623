/*
 * Coroutine body that answers, as a Boolean, whether a shortcut's target file can be reached from
 * this activity. The file's scheme is checked in order: the file and saf schemes, then the
 * registered file systems from FileSourceFactory.all, then saved connections from ConnectionStore,
 * the last of which is opened through ConnectionRegistry.connect to decide. create and invoke
 * build a fresh instance with the activity and file and run it with Unit.
 */
package app.ui;

import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.dialog.CommandDefaults;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import connections.ConnectionStore;
import com.dormeno.app.ui.OpenShortcutActivity;

import java.util.Iterator;
import java.util.List;

public final class ShortcutResolver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final OpenShortcutActivity activity;

    public final XFile file;

    public ShortcutResolver(OpenShortcutActivity openShortcutActivity, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = openShortcutActivity;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShortcutResolver) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShortcutResolver(this.activity, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.file;
        OpenShortcutActivity openShortcutActivity = this.activity;
        String scheme = xFile.scheme;
        boolean isLocal = T2.i.a(scheme, "file");
        boolean reachable = true;
        // Local and SAF files are always available; other schemes need a registered
        // file system or a saved connection that can be opened.
        if (!isLocal && !T2.i.a(scheme, "saf")) {
            List fileSystems = FileSourceFactory.all();
            // An empty list skips straight to the saved connections.
            if (!fileSystems.isEmpty()) {
                Iterator it = fileSystems.iterator();
                while (it.hasNext()) {
                    if (T2.i.a(((FileSystem) it.next()).getScheme(), scheme)) {
                        // The first file system with this scheme ends the search with true, before
                        // any connection is loaded.
                        return reachable;
                    }
                }
            }
            SavedConnection connection = null;
            // Connections are loaded on each run; the first whose connectionKey equals the scheme
            // is taken and later ones are ignored.
            Iterator connections = ConnectionStore.load(openShortcutActivity).iterator();
            while (connections.hasNext()) {
                SavedConnection candidate = (SavedConnection) connections.next();
                if (T2.i.a(ConnectionRegistry.connectionKey(candidate), scheme)) {
                    connection = candidate;
                    break;
                }
            }
            if (connection == null) {
                // No matching connection gives false with no connect attempt.
                reachable = false;
            } else {
                Object result;
                try {
                    // The connection is really opened with CommandDefaults.ignoreString. A throw is
                    // caught, and a result of type kotlin.Result.Failure counts as unreachable.
                    result = ConnectionRegistry.connect(openShortcutActivity, connection, CommandDefaults.ignoreString);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                reachable = !(result instanceof kotlin.Result.Failure);
            }
        }
        // Example: scheme smb with no file system for smb and a saved connection keyed smb gives
        // true unless connect throws or fails.
        return reachable;
    }
}
