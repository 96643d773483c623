/*
 * One-argument callback tied to either a PDF strip view or a website web view. The PdfStripView
 * constructor sets kind 0 and the WebsiteWebView constructor sets kind 1. Kind 0 posts the
 * received float array and index to the strip view, and kind 1 records on the web view whether a
 * scroll started. Each call returns Unit.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.WebsiteWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewCallback extends Lambda implements Function1 {
    public final int kind;
    public final int $index;
    public final View view;

    public ViewCallback(int i, WebsiteWebView websiteWebView) {
        super(1);
        this.kind = 1;
        this.$index = i;
        this.view = websiteWebView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                float[] fArr = (float[]) obj;
                View pdfStripView = (PdfStripView) this.view;
                // Posted instead of run directly, so the work runs on the view's UI thread.
                pdfStripView.post(new DispatchRunnable2(this.$index, 3, pdfStripView, fArr));
                break;
            default:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                WebsiteWebView websiteWebView = (WebsiteWebView) this.view;
                int i = websiteWebView.touchSequence;
                int i2 = this.$index;
                // Only results for the current request are applied
                if (i2 == i && websiteWebView.lockedAxis == 0 && websiteWebView.canPull) {
                    websiteWebView.scrollStarted = zBooleanValue;
                }
                break;
        }
        return Unit.INSTANCE;
    }

    public ViewCallback(PdfStripView pdfStripView, int i) {
        super(1);
        this.kind = 0;
        this.view = pdfStripView;
        this.$index = i;
    }
}
