/*
 * LruCache that measures each entry in kilobytes of bitmap pixel memory, so maxSize is a budget in
 * KB. kind tells whether values are PreviewBitmap wrappers or plain bitmaps.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.LruCache;

import l2.h_2;

public final class CacheSizer extends LruCache {
   public final int kind;

   public CacheSizer(int maxSize, int kind) {
      super(maxSize);
      this.kind = kind;
   }

   @Override
   public final int sizeOf(Object key, Object value) {
      switch (kind) {
         // Kind 0 caches PreviewBitmap values; all other kinds cache a Bitmap directly.
         case 0:
            app.ui.PreviewBitmap v = (app.ui.PreviewBitmap)value;
            h_2.e("key", (String)key);
            h_2.e("value", v);
            // Integer division rounds down: a 1,500-byte bitmap counts as 1 KB, and one under
            // 1,024 bytes counts as 0.
            return v.getBitmap().getByteCount() / 1024;
         case 1:
            // Kind 1 passes only the value to h_2.e, while other kinds also cast the key to
            // String.
            h_2.e("value", (Bitmap)value);
            return ((Bitmap)value).getByteCount() / 1024;
         default:
            h_2.e("key", (String)key);
            h_2.e("value", (Bitmap)value);
            return ((Bitmap)value).getByteCount() / 1024;
      }
   }
}
