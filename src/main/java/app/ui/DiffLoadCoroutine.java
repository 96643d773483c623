/*
 * Loads the data a diff screen compares, as a coroutine body with no suspension point, so it runs
 * to completion in one call. invoke builds a fresh copy through create, which records the scope,
 * and then runs invokeSuspend with Unit. In file mode it returns a Pair of both files' bytes. In
 * folder mode it returns what the left path's folder source loads for the right path. Any
 * Throwable, and any result that is a kotlin.Result.Failure, ends as null.
 */
package app.ui;

import app.dialog.FolderEntry;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import com.dormeno.app.ui.DiffActivity;

public final class DiffLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DiffActivity activity;
    /**
     * The paths are used only in folder mode; file mode reads the activity's own leftFile and
     * rightFile instead.
     */
    public final String leftPath;
    public Object scope;
    public final String rightPath;

    public DiffLoadCoroutine(DiffActivity diffActivity, String str, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = diffActivity;
        this.leftPath = str;
        this.rightPath = str2;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((DiffLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A new instance per call gives each run its own scope field instead of sharing the one on
        // this instance.
        DiffLoadCoroutine diffLoadCoroutine = new DiffLoadCoroutine(this.activity, this.leftPath, this.rightPath, continuation);
        diffLoadCoroutine.scope = obj;
        return diffLoadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        DiffActivity diffActivity = this.activity;
        String str = this.leftPath;
        String str2 = this.rightPath;
        Object result;
        try {
            if (diffActivity.comparingFiles) {
                XFile xFile = diffActivity.leftFile;
                T2.i.b(xFile);
                byte[] leftBytes = DiffActivity.readBytes(diffActivity, xFile);
                XFile xFile2 = diffActivity.rightFile;
                T2.i.b(xFile2);
                result = new kotlin.Pair(leftBytes, DiffActivity.readBytes(diffActivity, xFile2));
            } else {
                // Only the left path picks the file source; the right path is passed to loadDiff
                // as its argument.
                FileSystem fileSource = FileSourceFactory.forScheme(str);
                FolderEntry folderEntry = fileSource instanceof FolderEntry ? (FolderEntry) fileSource : null;
                if (folderEntry != null) {
                    result = folderEntry.loadDiff(str2);
                } else {
                    // A source that is not a FolderEntry yields null, the same outcome a failure
                    // has.
                    result = null;
                }
            }
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A kotlin.Result.Failure result is turned into null, so callers test for null rather than
        // for an exception.
        if (!(result instanceof kotlin.Result.Failure)) {
            return result;
        }
        return null;
    }
}
