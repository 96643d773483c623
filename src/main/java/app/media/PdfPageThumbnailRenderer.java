/*
 * Wraps an open PdfRenderer and its file descriptor, keeps per-page width and height arrays, and
 * runs page work on a single background thread. The constructor fills every size slot with the
 * first page's size, so the sizes of other pages are only that estimate unless something
 * overwrites the arrays. detectContentBounds renders a page into a bitmap 160 pixels wide and
 * finds the horizontal span of columns that hold dark content. submit queues callbacks on the
 * single-thread executor unless closed is set; PdfRenderer allows only one open page at a time,
 * and the executor runs the queued tasks one after another.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.net.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PdfPageThumbnailRenderer {
    /**
     * Volatile, so a close on another thread stops later submit calls.
     */
    public volatile boolean closed;
    public final ParcelFileDescriptor fileDescriptor;
    public final PdfRenderer renderer;
    /**
     * Fixed at construction; it sizes both size arrays.
     */
    public final int pageCount;
    public final ExecutorService executor;
    public final float[] pageWidths;
    public final float[] pageHeights;

    public PdfPageThumbnailRenderer(ParcelFileDescriptor fileDescriptor, PdfRenderer renderer) {
        this.fileDescriptor = fileDescriptor;
        this.renderer = renderer;
        this.pageCount = renderer.getPageCount();
        this.pageWidths = new float[this.pageCount];
        this.pageHeights = new float[this.pageCount];
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(10));
        // Every page starts out with the size of the first page
        PdfRenderer.Page openPage = renderer.openPage(0);
        try {
            X1.g_2.i0(this.pageWidths, openPage.getWidth());
            X1.g_2.i0(this.pageHeights, openPage.getHeight());
        } catch (Throwable th) {
            O2.s_2.g(openPage, th);
            throw th;
        }
        O2.s_2.g(openPage, null);
    }

    /**
     * Returns {left, right} as fractions of the page width, or null when the page is too dark or
     * no column holds content. The page is rendered 160 wide, with a height taken from
     * pageHeights[i] / pageWidths[i]: a 612 by 792 page gives 792 / 612 * 160 = 207 rows before
     * the bound call with 1 and 640. The final left is column / 160 and the final right is (column
     * + 1) / 160, passed with 0.25 and 0.75 to the last calls.
     */
    public static final float[] detectContentBounds$detectContentBounds(PdfPageThumbnailRenderer pdfPageThumbnailRenderer, int i) {
        int left = -1;
        int coerceInInt = O2.s_2.m((int) ((pdfPageThumbnailRenderer.pageHeights[i] / pdfPageThumbnailRenderer.pageWidths[i]) * 160.0f), 1, 640);
        Bitmap createBitmap = Bitmap.createBitmap(160, coerceInInt, Bitmap.Config.ARGB_8888);
        l2.h_2.d("createBitmap(...)", createBitmap);
        try {
            // -1 is opaque white in ARGB, so unpainted areas read as background.
            createBitmap.eraseColor(-1);
            Matrix matrix = new Matrix();
            float height = coerceInInt;
            // The scale maps the page's point size exactly onto the bitmap in both axes.
            matrix.setScale(160.0f / pdfPageThumbnailRenderer.pageWidths[i], height / pdfPageThumbnailRenderer.pageHeights[i]);
            PdfRenderer.Page openPage = pdfPageThumbnailRenderer.renderer.openPage(i);
            try {
                openPage.render(createBitmap, null, matrix, 1);
            } catch (Throwable th) {
                O2.s_2.g(openPage, th);
                throw th;
            }
            O2.s_2.g(openPage, null);
            int size = 160 * coerceInInt;
            int[] iArr = new int[size];
            createBitmap.getPixels(iArr, 0, 160, 0, 0, 160, coerceInInt);
            // Background level: the luminance reached by the brightest fifth of the pixels
            int[] histogram = new int[256];
            for (int i2 = 0; i2 < size; i2++) {
                histogram[luminance$detectContentBounds(iArr[i2])]++;
            }
            // Counting down from 255, the background is the first level at which at least a fifth
            // of all pixels are that bright or brighter; 33120 pixels give a target of 6624.
            int target = size / 5;
            int background = 255;
            int count = 0;
            for (int level = 255; -1 < level; level--) {
                count += histogram[level];
                if (count >= target) {
                    background = level;
                    break;
                }
            }
            // A page this dark has no clear background to measure against
            if (background < 96) {
                return null;
            }
            // Pixels at least 32 below the background count as dark; a background of 250 gives a
            // threshold of 218.
            int threshold = background - 32;
            // The top and bottom 6% of rows are ignored; with 207 rows the band is rows 12 to 193,
            // since 207 * 0.94 = 194 is exclusive.
            int top = (int) (height * 0.06f);
            int bottom = (int) (height * 0.94f);
            // Very short bitmaps still keep a band of at least one row.
            int minBottom = top + 1;
            if (bottom < minBottom) {
                bottom = minBottom;
            }
            // A column needs at least 2 dark pixels or 1% of the band; a band of 182 rows gives
            // max(2, 1) = 2.
            int minDark = Math.max(2, (bottom - top) / 100);
            int right = -1;
            // A column holds content once it has minDark pixels darker than the threshold
            for (int x = 0; x < 160; x++) {
                int dark = 0;
                // The empty loop stops at the minDark-th dark pixel; the pre-increment counts only
                // pixels that fail the brightness test.
                for (int y = top; y < bottom && (luminance$detectContentBounds(iArr[y * 160 + x]) >= threshold || ++dark < minDark); y++) {
                }
                if (dark >= minDark) {
                    if (left < 0) {
                        left = x;
                    }
                    right = x;
                }
            }
            if (left < 0) {
                return null;
            }
            return new float[]{O2.s_2.k(left / 160.0f, 0.25f), O2.s_2.i((right + 1) / 160.0f, 0.75f)};
        } finally {
            // The bitmap is recycled on every exit, including both null returns.
            createBitmap.recycle();
        }
    }

    public static int luminance$detectContentBounds(int i) {
        // Integer luma from weights 77, 150 and 29 for red, green and blue, which sum to 256,
        // shifted down 8 bits; alpha is ignored, and white gives 255.
        return ((i & 255) * 29 + (((i >> 8) & 255) * 150 + ((i >> 16) & 255) * 77)) >> 8;
    }

    public final void submit(kotlin.jvm.functions.Function0 callback) {
        // Once closed is set, new work is dropped silently.
        if (this.closed) {
            return;
        }
        try {
            this.executor.execute(new TaskRunnable(this, callback));
        } catch (Throwable th) {
            // Throwables from execute, such as a rejection after shutdown, are caught here.
            l3.d_2.E(th);
        }
    }
}
