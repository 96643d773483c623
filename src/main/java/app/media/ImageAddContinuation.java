/*
 * Collects flow values in one of two ways chosen by mode. Mode 0 hands each value to a new
 * SlideshowImageCollector built from the image viewer activity and a shared BooleanRef. Any other
 * mode stores each emitted DirStat on a StateHolder and then asks the browser view model to
 * refresh.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.twig.TwigUtil;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;
import java.util.NoSuchElementException;

public final class ImageAddContinuation implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final Object activity;
    public final Object state;

    public ImageAddContinuation(Object obj, int i, Object obj2) {
        this.mode = i;
        this.activity = obj;
        this.state = obj2;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.mode) {
            case 0:
                // A fresh collector is created for every emission, so nothing carries over between
                // emissions except through the shared BooleanRef.
                return new SlideshowImageCollector((ImageViewerActivity) this.activity, (kotlin.jvm.internal.Ref.BooleanRef) this.state).emit(obj, continuation);
            default:
                DirStat dirStat = (DirStat) obj;
                StateHolder stateHolder = (StateHolder) this.activity;
                l2.h_2.e("<set-?>", dirStat);
                // The stat is stored before refreshState runs, so the refresh sees the new value.
                stateHolder.stat = dirStat;
                ((BrowserViewModel) this.state).refreshState();
                return W1.i.a;
        }
    }
}
