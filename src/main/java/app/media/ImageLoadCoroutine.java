/*
 * Suspend lambda that decodes one image for an ImageViewerActivity. It takes the XFile at index
 * from the activity's items and returns FileUtilsKt.decodeScaledImage for that activity and file.
 * create copies activity and index into a new instance for each continuation, and invoke runs that
 * copy at once with Unit. The body never suspends, so the decoded value is the coroutine's direct
 * result.
 */
package app.media;

import com.dormeno.app.ui.ImageViewerActivity;

import kotlin.coroutines.Continuation;
import app.fs2.XFile;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import errors.ErrorLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ImageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageViewerActivity activity;
    /**
     * Position in the activity's items; it must still be in range when the body runs, not only
     * when this object is made.
     */
    public final int index;

    public ImageLoadCoroutine(ImageViewerActivity imageViewerActivity, int i, Continuation continuation) {
        super(2, continuation);
        this.activity = imageViewerActivity;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageLoadCoroutine(this.activity, this.index, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        ImageViewerActivity imageViewerActivity = this.activity;
        // items is read at run time, so any change to the list between scheduling and execution
        // changes which file is decoded.
        XFile xFile = (XFile) imageViewerActivity.items.get(this.index);
        return FileUtilsKt.decodeScaledImage(imageViewerActivity, xFile);
    }
}
