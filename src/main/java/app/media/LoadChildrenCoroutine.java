/*
 * Coroutine body that loads the children of a FileNode's file through the BrowserViewModel under a
 * key. It can first unmount the archive file system that holds that file. invoke builds a fresh
 * copy through create and runs it, so each start uses its own instance with the same captured
 * node, model, key and flag.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.FileNode;
import java.util.Map;

import app.dialogs.ArchiveMount;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import errors.ErrorLogger;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class LoadChildrenCoroutine extends ContinuationImpl implements Function2 {
    /**
     * When true, the file system of the source's file is unmounted before loading, but only if it
     * is an ArchiveMount.
     */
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
        return ((LoadChildrenCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BrowserViewModel browserViewModel = this.store;
        String str = this.key;
        boolean z = this.pauseFirst;
        return new LoadChildrenCoroutine(this.source, browserViewModel, continuation, str, z);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result it resumed with is a failure, before any work is done.
        ErrorLogger.throwOnFailure(obj);
        if (this.pauseFirst) {
            Map registry = FileSourceFactory.registry;
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(this.source.file);
            // Any other kind of file system is left as it is, and loading goes ahead.
            ArchiveMount archiveMount = fileSystem instanceof ArchiveMount ? (ArchiveMount) fileSystem : null;
            if (archiveMount != null) {
                archiveMount.unmount();
            }
        }
        XFile xFile = this.source.file;
        // Whatever loadChildren returns is passed straight back as this coroutine's result.
        return this.store.loadChildren(xFile, this.key);
    }
}
