package app.media;

import app.dialogs.ArchiveMount;
import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;

import java.util.Map;

public final class CoroutineResolveTask extends c2.i implements k2.p_2 {

    public final FileNode request;
    public final boolean force;
    public final BrowserViewModel resolver;

    public CoroutineResolveTask(FileNode node, boolean force, BrowserViewModel resolver, a2.d_2 continuation) {
        super(continuation);
        this.request = node;
        this.force = force;
        this.resolver = resolver;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        return ((CoroutineResolveTask) h((a2.d_2) completion, (u2.t_2) scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object value) {
        return new CoroutineResolveTask(this.request, this.force, this.resolver, continuation);
    }

    @Override
    public final Object j(Object result) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        Map map = FileSystemRegistry.registry;
        FileSystem fileSystemOf = FileSystemRegistry.fileSystemOf(this.request.file);
        ArchiveMount archiveMount = fileSystemOf instanceof ArchiveMount ? (ArchiveMount) fileSystemOf : null;
        // Only files on an archive mount are refreshed. Other file systems skip this step.
        if (archiveMount != null) {
            archiveMount.refresh();
        }
        // Without force, the refresh is the only effect and the result is null.
        if (this.force) {
            return this.resolver.loadChildren(this.request.file, null);
        }
        return null;
    }
}
