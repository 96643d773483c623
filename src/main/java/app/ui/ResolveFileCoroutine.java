/*
 * Looks up a search result's file again on a coroutine. Files on a LocalFileSystem are re-resolved
 * by path, and files on any other file system come back unchanged. invoke makes a fresh instance
 * bound to the given continuation and runs its body once, which never suspends.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchEntry source;

    public ResolveFileCoroutine(SearchEntry entry, Continuation continuation) {
        super(2, continuation);
        this.source = entry;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ResolveFileCoroutine coroutine = (ResolveFileCoroutine) create(scope, (Continuation) p2);
        Unit u = Unit.INSTANCE;
        return coroutine.invokeSuspend(u);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SearchEntry source = this.source;
        return new ResolveFileCoroutine(source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure.
        ResultKt.throwOnFailure(obj);
        XFile file = source.file;
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
        // Only a LocalFileSystem triggers the lookup. Every other file system returns the entry's
        // file as is.
        if (fileSystem instanceof LocalFileSystem) {
            XFile resolved = fileSystem.resolve(file.path);
            // When the path no longer resolves, the result is an XFile.copy of the original
            // instead of null, so this method never returns null for a non-null entry file.
            if (resolved == null) {
                resolved = XFile.copy(file, null, null, false, 0L, 0L, false, false, null, false, null, null, 8095);
            }
            file = resolved;
        }
        return file;
    }
}
