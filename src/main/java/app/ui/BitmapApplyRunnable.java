/*
 * Hands a rendered tile bitmap to a PdfStripView. A bitmap from the view's current tileGeneration
 * is stored in its thumbnails map under key, with its left, top and zoom placement, and the view
 * is redrawn. A stale one is recycled.
 */
package app.ui;

import android.graphics.Bitmap;

import com.dormeno.app.ui.PdfStripView;

import java.util.HashMap;

public final class BitmapApplyRunnable implements Runnable {

   public final Bitmap bitmap;
   public final int generation;
   public final PdfStripView view;
   public final int key;
   public final float left;
   public final float top;
   public final float zoom;


   public BitmapApplyRunnable(Bitmap bitmap, int generation, PdfStripView view, int key, float left, float top, float zoom) {
      this.bitmap = bitmap;
      this.generation = generation;
      this.view = view;
      this.key = key;
      this.left = left;
      this.top = top;
      this.zoom = zoom;
    }

   @Override
   public final void run() {
      // A render that produced no bitmap leaves the view unchanged.
      if (bitmap == null)
         return;

      // A render from an outdated generation is discarded
      if (generation != this.view.tileGeneration) {
         bitmap.recycle();
      } else {
         HashMap cache = this.view.thumbnails;
         cache.put(key, new BitmapTransform(this.bitmap, this.left, this.top, this.zoom));
         this.view.invalidate();
      }

   }
}
