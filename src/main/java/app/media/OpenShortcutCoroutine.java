package app.media;

import com.dormeno.app.ui.OpenShortcutActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import a2.Continuation;
import app.dialogs.CommandRequest;
import app.dialogs.ConnectMode;
import app.dialogs.ConnectionRegistry;
import app.store.SavedConnections;
import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;
import b2.CoroutineSingletons;
import l2.Intrinsics;
import u2.CoroutineScope;

public final class OpenShortcutCoroutine extends c2.i implements k2.p_2 {
    public final OpenShortcutActivity $activity;
    public final XFile $target;

    public OpenShortcutCoroutine(OpenShortcutActivity openShortcutActivity, XFile xFile, Continuation continuation) {
        super(continuation);
        this.$activity = openShortcutActivity;
        this.$target = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((OpenShortcutCoroutine) h((Continuation) obj2, coroutineScope)).j(W1.Unit.INSTANCE);
    }

    @Override
    public final Continuation h(Continuation continuation, Object obj) {
        return new OpenShortcutCoroutine(this.$activity, this.$target, continuation);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        XFile target = this.$target;
        int flags = OpenShortcutActivity.FLAGS;
        OpenShortcutActivity activity = this.$activity;
        String scheme = target.scheme;
        boolean available = true;
        // Local files are always reachable; others need a file system or a saved connection
        if (!Intrinsics.areEqual(scheme, "file") && !Intrinsics.areEqual(scheme, "saf")) {
            List fileSystems = FileSystemRegistry.getFileSystems();
            if (!fileSystems.isEmpty()) {
                for (Object fileSystem : fileSystems) {
                    if (Intrinsics.areEqual(((FileSystem) fileSystem).getScheme(), scheme)) {
                        return available;
                    }
                }
            }
            CommandRequest connection = null;
            Iterator iterator = SavedConnections.list(activity).iterator();
            while (iterator.hasNext()) {
                CommandRequest candidate = (CommandRequest) iterator.next();
                ConcurrentHashMap sessions = ConnectionRegistry.sessions;
                if (Intrinsics.areEqual(ConnectionRegistry.schemeOf(candidate), scheme)) {
                    connection = candidate;
                    break;
                }
            }
            if (connection == null) {
                available = false;
            } else {
                Object result;
                try {
                    ConcurrentHashMap sessions = ConnectionRegistry.sessions;
                    result = ConnectionRegistry.connect(activity, connection, ConnectMode.CHECK);
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                available = !(result instanceof W1.d_2);
            }
        }
        return available;
    }
}
