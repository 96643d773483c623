/*
 * Zero-argument function on a PdfViewerActivity. Kind 0 toggles the toolbar, and any other kind
 * refreshes the page status from the PdfStripView. The refresh writes a page counter into the
 * status text and enables the fast scroll bar only when the scaled document overflows the view. It
 * also sets the bar's fraction unless the bar is being dragged, and reposts the activity's clear
 * runnable one second later. Both kinds of refresh end by invalidating the content rect of any
 * active action mode.
 */
package app.media;

import android.view.ActionMode;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import kotlin.ranges.RangesKt;
import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.dormeno.app.ui.PdfViewerBinding;

public final class PdfViewerUiUpdate extends Lambda implements Function0 {
    public final int kind;
    public final PdfViewerActivity activity;

    public PdfViewerUiUpdate(int i, PdfViewerActivity pdfViewerActivity) {
        super(0);
        this.kind = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final Object invoke() {
        int pdfViewerActivity;
        int i;
        switch (this.kind) {
            case 0:
                // Toggles the toolbar between shown and hidden.
                PdfViewerActivity pdfViewerActivity2 = this.activity;
                PdfViewerBinding binding = pdfViewerActivity2.binding;
                if (binding == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                // A toolbar that is not VISIBLE (0) sets the flag to 1 and is made visible; a
                // visible toolbar is hidden with 8 (GONE).
                if (((Toolbar) binding.toolbar).getVisibility() != 0) {
                    pdfViewerActivity = 1;
                } else {
                    pdfViewerActivity = 0;
                }
                PdfViewerBinding binding2 = pdfViewerActivity2.binding;
                if (binding2 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                if (pdfViewerActivity != 0) {
                    i = 0;
                } else {
                    i = 8;
                }
                ((Toolbar) binding2.toolbar).setVisibility(i);
                return Unit.INSTANCE;
            default:
                PdfViewerActivity pdfViewerActivity3 = this.activity;
                PdfViewerBinding binding3 = pdfViewerActivity3.binding;
                if (binding3 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                PdfStripView pdfStripView = (PdfStripView) binding3.stripView;
                app.ui.PdfPageRenderer fileDescriptorHolder = pdfStripView.document;
                // With no document the page count is 0, so only the action mode step runs.
                if (fileDescriptorHolder != null) {
                    pdfViewerActivity = fileDescriptorHolder.pageCount;
                } else {
                    pdfViewerActivity = 0;
                }
                if (pdfViewerActivity > 0) {
                    // A single-page document never sets or shows the counter. With 10 pages and
                    // currentPage 2, the text reads "3/10".
                    if (pdfViewerActivity > 1) {
                        String str = (pdfStripView.currentPage + 1) + "/" + pdfViewerActivity;
                        PdfViewerBinding binding4 = pdfViewerActivity3.binding;
                        if (binding4 == null) {
                            Intrinsics.h("b");
                            throw null;
                        }
                        // The text is set only when it differs from what is already shown.
                        if (!Intrinsics.areEqual(((TextView) binding4.statusText).getText(), str)) {
                            PdfViewerBinding binding5 = pdfViewerActivity3.binding;
                            if (binding5 == null) {
                                Intrinsics.h("b");
                                throw null;
                            }
                            ((TextView) binding5.statusText).setText(str);
                        }
                        PdfViewerBinding binding6 = pdfViewerActivity3.binding;
                        if (binding6 == null) {
                            Intrinsics.h("b");
                            throw null;
                        }
                        ((TextView) binding6.statusText).setVisibility(0);
                    }
                    PdfViewerBinding binding7 = pdfViewerActivity3.binding;
                    if (binding7 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    PdfStripView pdfStripView2 = (PdfStripView) binding7.stripView;
                    boolean scrollable;
                    // The scaled document height must exceed the view height by more than 1. For
                    // example, height 1000 at scale 1.2 gives 1200, which is more than 801 for an
                    // 800-tall view, so the bar is enabled.
                    if (pdfStripView2.documentHeight * pdfStripView2.scale > pdfStripView2.getHeight() + 1.0f) {
                        scrollable = true;
                    } else {
                        scrollable = false;
                    }
                    ((FastScrollBar) binding7.scrollBar).setEnabled(scrollable);
                    PdfViewerBinding binding8 = pdfViewerActivity3.binding;
                    if (binding8 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    // While the user drags the bar, its fraction is not overwritten.
                    if (!((FastScrollBar) binding8.scrollBar).getDragging()) {
                        PdfViewerBinding binding9 = pdfViewerActivity3.binding;
                        if (binding9 == null) {
                            Intrinsics.h("b");
                            throw null;
                        }
                        PdfStripView pdfStripView3 = (PdfStripView) binding9.stripView;
                        float pdfStripView4 = 0.0f;
                        if (pdfStripView3.documentHeight > 0.0f && pdfStripView3.scale > 0.0f) {
                            float height = pdfStripView3.getHeight();
                            float f = pdfStripView3.scale;
                            // f2 is the scrollable range in document units: document height minus
                            // view height divided by scale. For example, documentHeight 2000,
                            // height 1000 and scale 2 give 1500; offsetY -600 gives 300/1500, a
                            // fraction of 0.2 after clamping to 0..1.
                            float f2 = pdfStripView3.documentHeight - (height / f);
                            // A document that fits the view leaves the fraction at 0.
                            if (f2 > 0.0f) {
                                pdfStripView4 = RangesKt.coerceIn(((-pdfStripView3.offsetY) / f) / f2, 0.0f, 1.0f);
                            }
                        }
                        ((FastScrollBar) binding9.scrollBar).setFraction(pdfStripView4);
                    }
                    PdfViewerBinding binding10 = pdfViewerActivity3.binding;
                    if (binding10 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    TextView textView = (TextView) binding10.statusText;
                    // Any pending post of this runnable on the status text is removed before it is
                    // posted again with a one-second delay.
                    PdfViewerTask pdfViewerTask = pdfViewerActivity3.getClearRunnable();
                    textView.removeCallbacks(pdfViewerTask);
                    PdfViewerBinding binding11 = pdfViewerActivity3.binding;
                    if (binding11 == null) {
                        Intrinsics.h("b");
                        throw null;
                    }
                    ((TextView) binding11.statusText).postDelayed(pdfViewerTask, 1000L);
                }
                // Runs whether or not a document is loaded.
                ActionMode actionMode = pdfViewerActivity3.getActionMode();
                if (actionMode != null) {
                    actionMode.invalidateContentRect();
                }
                return Unit.INSTANCE;
        }
    }
}
