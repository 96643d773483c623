package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.util.AtomicFile;

import app.dialog.Website;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Stores a page's favicon as the site's icon (website-icons/<key>.png) and refreshes the memory
 * cache and the views showing it (was TaskRunnable2 case 21; WebsiteChromeClient.onReceivedIcon
 * queues it on WebsiteIcons.executor).
 */
public final class WebsiteIconSaver implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;

    public WebsiteIconSaver(Context context, Website site, Bitmap icon) {
        this.first = context;
        this.second = site;
        this.third = icon;
    }

    @Override
    public void run() {
        Website website = (Website) this.second;
        T2.i.e("$site", website);
        Bitmap source = (Bitmap) this.third;
        Context context = (Context) this.first;
        T2.i.b(context);
        if (WebsiteIcons.iconsDirectory(context, website) == null || source.isRecycled()) {
            return;
        }
        try {
            // Scale the icon into a square of at most 256 pixels and store it as PNG.
            int size = Math.min(256, Math.max(source.getWidth(), source.getHeight()));
            if (size <= 0) {
                return;
            }
            Bitmap scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            T2.i.d("createBitmap(...)", scaled);
            float side = size;
            float scale = Math.min(side / source.getWidth(), side / source.getHeight());
            float width = source.getWidth() * scale;
            float height = source.getHeight() * scale;
            Canvas canvas = new Canvas(scaled);
            float half = 2;
            canvas.drawBitmap(source, null,
                    new RectF((side - width) / half, (side - height) / half, (width + side) / half, (side + height) / half),
                    new Paint(3));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = null;
            try {
                if (scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)) {
                    byteArray = byteArrayOutputStream.toByteArray();
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    u.g_2.v(byteArrayOutputStream, th);
                    throw th2;
                }
            }
            u.g_2.v(byteArrayOutputStream, null);
            if (byteArray == null) {
                return;
            }
            File iconFile = WebsiteIcons.iconFile(context, website);
            boolean changed = true;
            // The file is rewritten only if its bytes differ. The length check avoids
            // reading the file when sizes already disagree.
            if (iconFile.isFile() && iconFile.length() == byteArray.length
                    && Arrays.equals(P2.j_2.j0(iconFile), byteArray)) {
                changed = false;
            }
            if (changed) {
                File parentFile = iconFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                AtomicFile atomicFile = new AtomicFile(iconFile);
                FileOutputStream outputStream = atomicFile.startWrite();
                try {
                    outputStream.write(byteArray);
                    atomicFile.finishWrite(outputStream);
                } catch (Exception e) {
                    // failWrite discards the partial write, leaving any previous icon file
                    // in place, and the exception then reaches the outer log.
                    atomicFile.failWrite(outputStream);
                    throw e;
                }
            }
            WebsiteIcons.memoryCache.put(WebsiteIcons.cacheKey(website), scaled);
            // changed is false when the stored PNG was byte-identical. The memory cache is
            // refreshed either way.
            WebsiteIcons.mainHandler.post(new WebsiteIconApplier(context, website, scaled, changed));
        } catch (Exception e) {
            Log.w("WebsiteIcons", "Could not cache website icon", e);
        }
    }
}
