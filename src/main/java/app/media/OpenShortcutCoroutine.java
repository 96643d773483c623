/*
 * Decides, as a coroutine body, whether a shortcut's target XFile can be reached, and returns the
 * answer as a Boolean. The schemes file and saf are accepted at once. For other schemes, a
 * registered file system with that scheme is enough; failing that, the first saved connection with
 * that scheme is tried in check mode. The body has no suspension points, so it finishes in one
 * invokeSuspend call.
 */
package app.media;

import com.dormeno.app.ui.OpenShortcutActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import app.dialog.SavedConnection;
import app.dialogs.ConnectMode;
import app.dialogs.ConnectionRegistry;
import app.store.SavedConnections;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import l2.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class OpenShortcutCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OpenShortcutActivity $activity;
    public final XFile $target;

    public OpenShortcutCoroutine(OpenShortcutActivity openShortcutActivity, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.$activity = openShortcutActivity;
        this.$target = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invocation builds a fresh instance through create before running the body.
        return ((OpenShortcutCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenShortcutCoroutine(this.$activity, this.$target, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        XFile target = this.$target;
        int flags = OpenShortcutActivity.FLAGS;
        OpenShortcutActivity activity = this.$activity;
        String scheme = target.scheme;
        boolean available = true;
        // Local files are always reachable; others need a file system or a saved connection
        if (!Intrinsics.areEqual(scheme, "file") && !Intrinsics.areEqual(scheme, "saf")) {
            // Any registered file system with a matching scheme ends the search with true, before
            // any saved connection is read.
            List fileSystems = FileSourceFactory.all();
            if (!fileSystems.isEmpty()) {
                for (Object fileSystem : fileSystems) {
                    if (Intrinsics.areEqual(((FileSystem) fileSystem).getScheme(), scheme)) {
                        return available;
                    }
                }
            }
            SavedConnection connection = null;
            // Only the first saved connection with a matching scheme is tried, even if several
            // share it.
            Iterator iterator = SavedConnections.list(activity).iterator();
            while (iterator.hasNext()) {
                SavedConnection candidate = (SavedConnection) iterator.next();
                ConcurrentHashMap sessions = ConnectionRegistry.sessions;
                if (Intrinsics.areEqual(ConnectionRegistry.schemeOf(candidate), scheme)) {
                    connection = candidate;
                    break;
                }
            }
            if (connection == null) {
                // With no matching file system and no matching saved connection, the target counts
                // as unreachable.
                available = false;
            } else {
                Object result;
                try {
                    ConcurrentHashMap sessions = ConnectionRegistry.sessions;
                    // A thrown error is caught and treated the same as a Result.Failure: either
                    // one makes the target unavailable.
                    result = ConnectionRegistry.connect(activity, connection, ConnectMode.CHECK);
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                available = !(result instanceof kotlin.Result.Failure);
            }
        }
        // The flag is autoboxed to a Boolean as the coroutine result; for example, scheme saf
        // returns true without any lookup.
        return available;
    }
}
