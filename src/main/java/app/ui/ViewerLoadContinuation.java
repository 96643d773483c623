/*
 * A coroutine body that saves a byte array through a shared helper. The helper receives the
 * viewer, its current file, the bytes and the original file. invoke builds a fresh copy with
 * create and runs it at once.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.XFile;
import com.dormeno.app.ui.TextViewerActivity;

import kotlinx.coroutines.CoroutineScope;

// Writes the given bytes for the viewer's current file inside a coroutine.
public final class ViewerLoadContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TextViewerActivity activity;
    public final byte[] bytes;

    public ViewerLoadContinuation(TextViewerActivity activity, byte[] bytes, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation completion = (Continuation) p2;
        // Each invocation runs on a new instance bound to the caller's continuation, so one
        // instance is never resumed twice.
        ViewerLoadContinuation continuation = (ViewerLoadContinuation) create(scope, completion);
        return continuation.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the activity and bytes are carried over; the copy gets the new completion.
        return new ViewerLoadContinuation(activity, bytes, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value delivered to this step is a failed result.
        ktresult.ResultKt.throwOnFailure(obj);
        TextViewerActivity activity = this.activity;
        XFile var2 = activity.currentFile;
        // Throws if the activity's current file has not been assigned yet.
        if (var2 == null) {
            ktjvm.Intrinsics.throwUninitializedPropertyAccessException("currentFile");
            throw null;
        }
        XFile originalFile = activity.originalFile;
        // The helper's return value becomes this coroutine's result as is.
        return UiHelpers.writeFileBytes(activity, var2, bytes, originalFile);
    }
}
