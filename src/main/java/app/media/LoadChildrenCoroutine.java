package app.media;

import java.util.Map;

import app.dialogs.ArchiveMount;
import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;
import async.CoroutineScope;
import continuation.Continuation;
import core.Unit;
import coroutine.ContinuationImpl;
import errors.ErrorLogger;
import functions.SuspendFunction2;
import suspension.CoroutineSingletons;

/**
 * Coroutine body that loads a node's children, optionally unmounting its archive first. It never
 * suspends itself; the result of loadChildren is returned as is.
 */
public final class LoadChildrenCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final boolean pauseFirst;
    public final FileNode source;
    public final BrowserViewModel store;
    public final String key;

    public LoadChildrenCoroutine(FileNode fileNode, BrowserViewModel browserViewModel, Continuation continuation, String str, boolean z) {
        super(continuation);
        this.pauseFirst = z;
        this.source = fileNode;
        this.store = browserViewModel;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((LoadChildrenCoroutine) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        BrowserViewModel browserViewModel = this.store;
        String str = this.key;
        boolean z = this.pauseFirst;
        return new LoadChildrenCoroutine(this.source, browserViewModel, continuation, str, z);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in on resume is rethrown before any work is done.
        ErrorLogger.throwOnFailure(obj);
        // The unmount must finish before loading, so the children are read from the file system
        // and not from a stale mount. A file system that is not an ArchiveMount is left as it is.
        if (this.pauseFirst) {
            Map registry = FileSystemRegistry.registry;
            FileSystem fileSystem = FileSystemRegistry.fileSystemOf(this.source.file);
            ArchiveMount archiveMount = fileSystem instanceof ArchiveMount ? (ArchiveMount) fileSystem : null;
            if (archiveMount != null) {
                archiveMount.unmount();
            }
        }
        XFile xFile = this.source.file;
        return this.store.loadChildren(xFile, this.key);
    }
}
