/*
 * Loads the byte content for a diff screen inside a coroutine. If the activity has a right side,
 * it reads both files through DiffActivity.readBytes and returns a Pair of left and right bytes.
 * Otherwise it reads one entry named by leftName from an archive mount resolved from leftPath. The
 * body has no suspension points and runs straight through once invoked. Any exception becomes a
 * null result, so callers must treat null as failed.
 */
package app.media;

import com.dormeno.app.ui.DiffActivity;

import app.dialogs.ArchiveMount;

import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class DiffLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final DiffActivity activity;
    public final String leftPath;
    public final String leftName;
    public final String rightPath;
    public final String rightName;

    public DiffLoadCoroutine(DiffActivity diffActivity, String leftPath, String leftName, String rightPath, String rightName, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = diffActivity;
        this.leftPath = leftPath;
        this.leftName = leftName;
        this.rightPath = rightPath;
        this.rightName = rightName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each invoke builds a fresh copy through create and runs it, so one instance can be
        // launched more than once.
        return ((DiffLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        String str = this.rightPath;
        String str2 = this.rightName;
        // The copy carries all four path and name values and the activity; the scope is stored
        // separately for invokeSuspend to read.
        DiffLoadCoroutine diffLoadCoroutine = new DiffLoadCoroutine(this.activity, this.leftPath, this.leftName, str, str2, continuation);
        diffLoadCoroutine.scope = obj;
        return diffLoadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        DiffActivity diffActivity = this.activity;
        String str = this.rightPath;
        String str2 = this.rightName;
        Object result;
        try {
            if (diffActivity.getHasRightSide()) {
                // Each XFile is built from a path and name pair with default values for its other
                // fields.
                byte[] bArrReadBytes = DiffActivity.readBytes(diffActivity, new XFile(this.leftPath, this.leftName, false, 0L, 0L, false, false, null, 248));
                l2.h_2.b(str);
                l2.h_2.b(str2);
                byte[] bArrReadBytes2 = DiffActivity.readBytes(diffActivity, new XFile(str, str2, false, 0L, 0L, false, false, null, 248));
                result = new kotlin.Pair(bArrReadBytes, bArrReadBytes2);
            } else {
                ArchiveMount archiveMount;
                // Only an ArchiveMount file system can serve the single-entry read; any other
                // result, or a missing one, gives null.
                FileSystem fileSystemForScheme = FileSourceFactory.forScheme(this.leftPath);
                if (fileSystemForScheme instanceof ArchiveMount) {
                    archiveMount = (ArchiveMount) fileSystemForScheme;
                } else {
                    archiveMount = null;
                }
                result = archiveMount != null ? archiveMount.readEntry(this.leftName) : null;
            }
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // Failures caught above are turned into null here, so the return value is a Pair, the
        // entry data, or null.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
