/*
 * Coroutine body that loads the preview for one entry of an image viewer's list. invoke builds a
 * fresh copy through create, which keeps only the activity and index, and runs it at once. The
 * body looks up the XFile at index in the activity's items and returns what DiffUtils.loadPreview
 * gives for it.
 */
package app.media;

import com.dormeno.app.ui.ImageViewerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import errors.ErrorLogger;
public final class ImageLoadSuspend extends ContinuationImpl implements Function2 {
    public final ImageViewerActivity activity;
    public final int index;

    public ImageLoadSuspend(ImageViewerActivity imageViewerActivity, int index, Continuation continuation) {
        super(continuation);
        this.activity = imageViewerActivity;
        this.index = index;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageLoadSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadSuspend(this.activity, this.index, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        ImageViewerActivity imageViewerActivity = this.activity;
        // The list is read when the body runs, not when the instance is built, so index must be
        // valid at that point.
        return app.ui.DiffUtils.loadPreview(imageViewerActivity, (XFile) imageViewerActivity.items.get(this.index));
    }
}
