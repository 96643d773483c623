/*
 * A coroutine lambda that hands the captured byte array to AppFileUtils.writeFile for the text
 * viewer's currentFile. invoke first builds a fresh copy through create, keeping the same activity
 * and array, and then runs its invokeSuspend.
 */
package app.media;

import app.fs2.XFile;
import com.dormeno.app.ui.TextViewerActivity;

/**
 * Writes the given bytes to the text viewer's current file.
 */
public final class TextLoadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final TextViewerActivity textActivity;
    public final byte[] contentBytes;

    public TextLoadTask(TextViewerActivity textViewerActivity, byte[] contentBytes, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.textActivity = textViewerActivity;
        this.contentBytes = contentBytes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        TextLoadTask task = (TextLoadTask) create(coroutineScope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The value from invokeSuspend is dropped; invoke always returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        TextViewerActivity textViewerActivity = this.textActivity;
        return new TextLoadTask(textViewerActivity, this.contentBytes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // No suspension point follows, so the write runs on the calling thread of this coroutine
        // step.
        l3.d_2.q0(result);
        TextViewerActivity textViewerActivity = this.textActivity;
        XFile xFile = textViewerActivity.currentFile;
        // With currentFile unset nothing is written, and the method ends by throwing instead of
        // returning.
        if (xFile != null) {
            AppFileUtils.writeFile(textViewerActivity, xFile, this.contentBytes);
            return W1.i.a;
        }
        l2.h_2.h("currentFile");
        throw null;
    }
}
