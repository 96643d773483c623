/*
 * Runs as a coroutine body that refreshes the archive mount behind a FileNode's file and, when
 * asked, reloads that node's children. invokeSuspend has no suspension point. It looks up the
 * file's FileSystem and calls refresh only when that is an ArchiveMount. It then returns the
 * result of resolver.loadChildren when force is set, or null otherwise.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.FileNode;
import app.dialogs.ArchiveMount;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;

import java.util.Map;

public final class CoroutineResolveTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final FileNode request;
    public final boolean force;
    public final BrowserViewModel resolver;

    public CoroutineResolveTask(FileNode node, boolean force, BrowserViewModel resolver, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.request = node;
        this.force = force;
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance bound to the given completion and runs it with Unit as
        // the initial result.
        return ((CoroutineResolveTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CoroutineResolveTask(this.request, this.force, this.resolver, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        Map map = FileSourceFactory.registry;
        FileSystem fileSystemOf = FileSourceFactory.fileSystemOf(this.request.file);
        // Any other file system, or none, skips the refresh without error.
        ArchiveMount archiveMount = fileSystemOf instanceof ArchiveMount ? (ArchiveMount) fileSystemOf : null;
        if (archiveMount != null) {
            archiveMount.refresh();
        }
        if (this.force) {
            return this.resolver.loadChildren(this.request.file, null);
        }
        return null;
    }
}
