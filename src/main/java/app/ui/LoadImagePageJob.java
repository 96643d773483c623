/*
 * Coroutine body that loads the preview for one page of the image viewer. create copies the
 * activity and page index into a fresh instance for each run. invokeSuspend then takes the XFile
 * at pageIndex from the activity's items and returns whatever DiffUtils.loadPreview gives, without
 * suspending itself.
 */
package app.ui;

import com.dormeno.app.ui.ImageViewerActivity;

import app.fs2.XFile;

public final class LoadImagePageJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ImageViewerActivity activity;
    /**
     * Checked only when the job runs, by the items.get call, and not at construction.
     */
    public final int pageIndex;

    public LoadImagePageJob(ImageViewerActivity imageViewerActivity, int i6, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = imageViewerActivity;
        this.pageIndex = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // invoke builds a new instance through create on every call, so one job object can be
        // started more than once.
        return ((LoadImagePageJob) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadImagePageJob(this.activity, this.pageIndex, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ImageViewerActivity imageViewerActivity = this.activity;
        // Reads items when the job runs, so a list changed after construction is what gets
        // indexed.
        return DiffUtils.loadPreview(imageViewerActivity, (XFile) imageViewerActivity.items.get(this.pageIndex));
    }
}
