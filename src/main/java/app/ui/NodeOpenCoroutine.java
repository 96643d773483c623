/*
 * Coroutine body that loads a file node into the browser view model. When closeFirst is set, it
 * first looks up the file system serving the node's file and invalidates it if that is a
 * FolderEntry. It then returns the result of loadNode for the node's file and the stored path.
 * invoke builds a fresh instance through create carrying the same four values and runs it
 * directly; nothing here suspends.
 */
package app.ui;

import app.dialog.FolderEntry;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import kotlin.ResultKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NodeOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean closeFirst;
    public final FileNode node;
    public final BrowserViewModel session;
    public final String path;

    public NodeOpenCoroutine(Continuation continuation, FileNode fileNode, BrowserViewModel browserViewModel, String path, boolean z) {
        super(2, continuation);
        this.closeFirst = z;
        this.node = fileNode;
        this.session = browserViewModel;
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((NodeOpenCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NodeOpenCoroutine(continuation, this.node, this.session, this.path, this.closeFirst);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any work starts.
        ResultKt.throwOnFailure(obj);
        if (this.closeFirst) {
            Map map = FileSourceFactory.registry;
            FileSystem source = FileSourceFactory.fileSystemOf(this.node.file);
            // Only a FolderEntry source is invalidated; any other file system type is left as is,
            // and loading still proceeds.
            FolderEntry folderEntry = source instanceof FolderEntry ? (FolderEntry) source : null;
            if (folderEntry != null) {
                folderEntry.invalidate();
            }
        }
        return this.session.loadNode(this.node.file, this.path);
    }
}
