package app.media;

import com.dormeno.app.ui.ImageViewerActivity;

import a2.Continuation;
import app.xfile.XFile;
import b2.CoroutineSingletons;
import c2.SuspendLambda;
import k2.Function2;
import l3.ErrorLogger;
import u2.CoroutineScope;
import W1.Unit;

/**
 * Decodes one image of the viewer's list inside a coroutine.
 */
public final class ImageLoadCoroutine extends SuspendLambda implements Function2 {
    public final ImageViewerActivity activity;
    public final int index;

    public ImageLoadCoroutine(ImageViewerActivity imageViewerActivity, int i, Continuation continuation) {
        super(continuation);
        this.activity = imageViewerActivity;
        this.index = i;
    }

    @Override // k2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageLoadCoroutine) h((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // c2.SuspendLambda
    public final Continuation h(Continuation continuation, Object obj) {
        return new ImageLoadCoroutine(this.activity, this.index, continuation);
    }

    @Override // c2.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        ImageViewerActivity imageViewerActivity = this.activity;
        // The index is read against items at run time, not at creation time, so it must still be
        // valid when the job runs.
        XFile xFile = (XFile) imageViewerActivity.items.get(this.index);
        // Returns the decoded result directly without suspending.
        return FileUtilsKt.decodeScaledImage(imageViewerActivity, xFile);
    }
}
