/*
 * An LruCache whose entry sizes are measured in KiB, so the max size given to the constructor is a
 * KiB budget. The kind field picks how each key and value are cast and measured.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final int kind;

    public BitmapLruCache(int i2, int i3) {
        super(i2);
        this.kind = i3;
    }

    @Override
    public final int sizeOf(Object obj, Object obj2) {
        // Kinds 0 to 2 round down, so a bitmap under 1 KiB counts as 0. Kind 3 and above uses the
        // allocation size and never counts less than 1. A 1920x1080 ARGB_8888 bitmap is 8,294,400
        // bytes, or 8100 KiB.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                PreviewBitmap cachedBitmap = (PreviewBitmap) obj2;
                T2.i.e("key", str);
                T2.i.e("value", cachedBitmap);
                return cachedBitmap.getBitmap().getByteCount() / 1024;
            case 1:
                ((Number) obj).intValue();
                Bitmap bitmap = (Bitmap) obj2;
                T2.i.e("value", bitmap);
                return bitmap.getByteCount() / 1024;
            case 2:
                String str2 = (String) obj;
                Bitmap bitmap2 = (Bitmap) obj2;
                T2.i.e("key", str2);
                T2.i.e("value", bitmap2);
                return bitmap2.getByteCount() / 1024;
            default:
                String str3 = (String) obj;
                Bitmap bitmap3 = (Bitmap) obj2;
                T2.i.e("key", str3);
                T2.i.e("value", bitmap3);
                return Math.max(1, bitmap3.getAllocationByteCount() / 1024);
        }
    }
}
