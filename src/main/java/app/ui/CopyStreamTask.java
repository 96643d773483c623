package app.ui;

import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The write step that FileNameDialog.save hands to its name prompt: called with the output stream
 * and a progress callback, it copies length bytes through write (AppHelpers.copyToStream), which
 * reports the running byte total to the callback. tag describes the content.
 */
public final class CopyStreamTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final long length;
    public final Function3 write;
    public final String tag;
    public OutputStream output;
    public Function1 onProgress;
    public int label;

    public CopyStreamTask(long length, Function3 write, String tag, Continuation continuation) {
        super(3, continuation);
        this.length = length;
        this.write = write;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object out, Object progress, Object continuation) {
        // A fresh copy per call, bound to the caller's continuation.
        CopyStreamTask task = new CopyStreamTask(this.length, this.write, this.tag, (Continuation) continuation);
        task.output = (OutputStream) out;
        task.onProgress = (Function1) progress;
        return task.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (AppHelpers.copyToStream(this.length, this.write, this.output, this.onProgress, this.tag, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
