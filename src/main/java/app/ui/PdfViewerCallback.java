/*
 * Two callbacks for the PDF viewer, selected by mode. Mode 0 turns a fraction from 0 to 1 into a
 * position in the PdfStripView: in page mode it jumps to the page at that point, and otherwise it
 * scrolls there directly. Any other mode reopens the document with a password and a flag taken
 * from the arguments.
 */
package app.ui;

import app.actions.ArrayUtil;
import app.binding.SshClientConfig;
import kotlin.jvm.functions.Function2;
import app.jvm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.common.CloseableUtil;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

public final class PdfViewerCallback extends Lambda implements Function2 {

   public final int mode;

   public final PdfViewerActivity activity;

   public PdfViewerCallback(int i5, PdfViewerActivity pdfViewerActivity) {
      super(2);
      this.mode = i5;
      this.activity = pdfViewerActivity;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch (this.mode) {
         case 0:
            float fFloatValue = ((Number) obj).floatValue();
            ((Boolean) obj2).getClass();
            SshClientConfig binding = this.activity.binding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("b");
               throw null;
            }
            PdfStripView pdfStripView = (PdfStripView) binding.progress;
            PdfPageRenderer pdfPageRenderer = pdfStripView.document;
            // Nothing happens until a document is loaded with a positive height, page offsets and
            // a positive scale.
            if (pdfPageRenderer != null && !(pdfStripView.documentHeight <= 0.0f)) {
               float[] fArr = pdfStripView.pageOffsets;
               if (fArr.length != 0 && !(pdfStripView.scale <= 0.0f)) {
                  // The scrollable range in document units is the document height minus the
                  // viewport height divided by scale, never negative. With height 5000 and a 1000
                  // px view at scale 0.5, that is 5000 − 2000 = 3000, so the fraction 0.5 maps to
                  // 1500.
                  float fMax = CloseableUtil.max(pdfStripView.documentHeight - (pdfStripView.getHeight() / pdfStripView.scale), 0.0f);
                  float fClamp = CloseableUtil.clamp(fFloatValue, 0.0f, 1.0f) * fMax;
                  if (pdfStripView.pageMode) {
                     int iBinarySearch = ArrayUtil.binarySearch(fArr, fClamp);
                     // A miss yields the page that starts before the position
                     if (iBinarySearch < 0) {
                        // For a negative result r, the index becomes -r - 2; r = -3 gives 1.
                        iBinarySearch = -iBinarySearch;
                        iBinarySearch += -2;
                     }
                     // Clamped to a valid page index, so positions before the first offset or past
                     // the last still land on a page.
                     pdfStripView.goToPage(CloseableUtil.clamp(iBinarySearch, 0, pdfPageRenderer.pageCount - 1), false);
                  } else {
                     // Stops any running fling so it cannot overwrite the new offset, then sets
                     // offsetY in screen pixels: position 1500 at scale 0.5 gives −750.
                     pdfStripView.scroller.forceFinished(true);
                     pdfStripView.offsetY = (-fClamp) * pdfStripView.scale;
                     pdfStripView.updateViewport();
                  }
                  break;
               }
            }
            break;
         default:
            String str = (String) obj;
            boolean zBooleanValue = ((Boolean) obj2).booleanValue();
            Intrinsics.checkNotNullParameter("password", str);
            // obj carries the password and obj2 a boolean, which are passed straight to
            // openWithPassword.
            PdfViewerActivity.openWithPassword(this.activity, str, zBooleanValue, false, 4);
            break;
      }
      return Unit.INSTANCE;
   }
}
