package app.ui;

import com.dormeno.app.ui.ImageViewerActivity;

import app.fs2.XFile;

public final class LoadImagePageJob extends K2.i implements S2.p_2 {
    public final ImageViewerActivity activity;
    public final int pageIndex;

    public LoadImagePageJob(ImageViewerActivity imageViewerActivity, int i6, I2.d_2 continuation) {
        super(2, continuation);
        this.activity = imageViewerActivity;
        this.pageIndex = i6;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((LoadImagePageJob) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each run gets a fresh job with the same activity and page index.
        return new LoadImagePageJob(this.activity, this.pageIndex, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ImageViewerActivity imageViewerActivity = this.activity;
        // The item is looked up when the job runs, so pageIndex must still be a valid index into
        // activity.items at that time.
        return DiffUtils.loadPreview(imageViewerActivity, (XFile) imageViewerActivity.items.get(this.pageIndex));
    }
}
