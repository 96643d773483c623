/*
 * Shows a wrapped drawable turned a quarter turn clockwise. Width and height are swapped both in
 * the reported intrinsic size and in the bounds handed to the wrapped drawable. Drawing moves the
 * origin to the top-right corner before rotating, so the turned image lands inside this drawable's
 * bounds.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import runtime.Intrinsics;

public final class RotatedDrawable extends DrawableWrapper {
   @Override
   public void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter("canvas", canvas);
      int saveCount = canvas.save();
      // Example: for bounds (10,20)-(110,60), the child has bounds 0,0,40,100. A child point (x,y)
      // ends up at (110−y, 20+x), so x 0..40 covers 20..60 and y 0..100 covers 110..10.
      canvas.translate((float)this.getBounds().right, (float)this.getBounds().top);
      canvas.rotate(90.0F);
      Drawable drawable = this.getDrawable();
      // Throws if no drawable is wrapped; every override here depends on one.
      Intrinsics.checkNotNull(drawable);
      drawable.draw(canvas);
      // Undoes the translate and rotate so they do not leak into later drawing on this canvas.
      canvas.restoreToCount(saveCount);
   }

   @Override
   public int getIntrinsicHeight() {
      Drawable drawable = this.getDrawable();
      Intrinsics.checkNotNull(drawable);
      return drawable.getIntrinsicWidth();
   }

   @Override
   public int getIntrinsicWidth() {
      Drawable drawable = this.getDrawable();
      Intrinsics.checkNotNull(drawable);
      return drawable.getIntrinsicHeight();
   }

   @Override
   public void onBoundsChange(Rect bounds) {
      Intrinsics.checkNotNullParameter("bounds", bounds);
      Drawable drawable = this.getDrawable();
      Intrinsics.checkNotNull(drawable);
      drawable.setBounds(0, 0, bounds.height(), bounds.width());
   }

   public RotatedDrawable(Drawable drawable) {
      super(drawable);
   }
}
