/*
 * Takes a float array and posts a DispatchRunnable2 holding the index, the constant 3, the view
 * and the values to the view, so the update runs later on the UI thread.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.PdfStripView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PdfStripUpdater extends Lambda implements Function1 {
    public final PdfStripView view;
    public final int index;

    public PdfStripUpdater(PdfStripView view, int index) {
        super(1);
        this.view = view;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o) {
        float[] values = (float[]) o;
        View target = this.view;
        int index = this.index;
        target.post(new app.ui.DispatchRunnable2(index, 3, target, values));
        return Unit.INSTANCE;
    }
}
