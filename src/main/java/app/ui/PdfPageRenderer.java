/*
 * Wraps an Android PdfRenderer and its file descriptor. It also owns one single-thread executor
 * that runs work queued through runAsync in order. The constructor sizes the width and height
 * arrays by page count and fills them from page 0 alone, which it opens unconditionally.
 * detectCropBounds renders a thumbnail and finds the horizontal extent of dark content. shutdown
 * sets closed, queues a final TaskRunner behind any pending work and then shuts the executor down.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.anim.TaskRunner;
import app.dialog.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PdfPageRenderer {
    /**
     * volatile so a shutdown on one thread is seen by runAsync calls on any other.
     */
    public volatile boolean closed;
    public final ParcelFileDescriptor fileDescriptor;
    public final PdfRenderer pdfRenderer;
    public final float[] pageHeights;
    public final int pageCount;
    public final float[] pageWidths;
    public final ExecutorService executor;

    public PdfPageRenderer(ParcelFileDescriptor fileDescriptor, PdfRenderer pdfRenderer) {
        this.fileDescriptor = fileDescriptor;
        this.pdfRenderer = pdfRenderer;
        this.pageCount = pdfRenderer.getPageCount();
        this.pageWidths = new float[this.pageCount];
        this.pageHeights = new float[this.pageCount];
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(13));
        PdfRenderer.Page openPage = this.pdfRenderer.openPage(0);
        try {
            F2.h_2.S(this.pageWidths, openPage.getWidth());
            F2.h_2.S(this.pageHeights, openPage.getHeight());
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                w3.v_2.j(openPage, th);
                throw th2;
            }
        }
        w3.v_2.j(openPage, null);
    }

    // Integer approximation of the perceived brightness (0-255) of an ARGB color
    public static int luminance(int color) {
        // The weights 77, 150 and 29 add up to 256, so the shift divides by 256 and keeps the
        // result in 0 to 255; white gives (255*256)>>8 = 255, and alpha is ignored.
        return ((((color >> 16) & 255) * 77) + (((color >> 8) & 255) * 150) + ((color & 255) * 29)) >> 8;
    }

    // Renders a small thumbnail of the page and returns the left and right bounds of its
    // dark content as fractions of the page width, or null when none is found
    public static final float[] detectCropBounds(PdfPageRenderer pdfPageRenderer, int pageIndex) {
        // The thumbnail is 160 px wide and keeps the page's aspect ratio; for example, a 612x792
        // point page gives 792/612*160 = 207 rows after truncation.
        int scaledHeight = (int) (((pdfPageRenderer.pageHeights[pageIndex] / pdfPageRenderer.pageWidths[pageIndex]) * 160) / 1);
        int height = u.g_2.C(scaledHeight, 1, 640);
        Bitmap bitmap = Bitmap.createBitmap(160, height, Bitmap.Config.ARGB_8888);
        T2.i.d("createBitmap(...)", bitmap);
        try {
            // -1 is opaque white, so any area the page leaves unpainted counts as bright
            // background.
            bitmap.eraseColor(-1);
            Matrix matrix = new Matrix();
            // The matrix scales page points onto the thumbnail in each axis separately.
            matrix.setScale(160 / pdfPageRenderer.pageWidths[pageIndex], height / pdfPageRenderer.pageHeights[pageIndex]);
            PdfRenderer.Page page = pdfPageRenderer.pdfRenderer.openPage(pageIndex);
            try {
                // Render mode 1 is RENDER_MODE_FOR_DISPLAY.
                page.render(bitmap, null, matrix, 1);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    w3.v_2.j(page, th);
                    throw th2;
                }
            }
            w3.v_2.j(page, null);
            int pixelCount = 160 * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, 160, 0, 0, 160, height);
            int[] histogram = new int[256];
            for (int i = 0; i < pixelCount; i++) {
                histogram[luminance(pixels[i])]++;
            }
            // Walks the histogram down from 255 until the pixels at or above the threshold reach a
            // fifth of the total; with 160x207 = 33120 pixels it stops once 6624 are counted.
            int threshold = 255;
            int cumulative = 0;
            while (true) {
                if (-1 < threshold) {
                    cumulative += histogram[threshold];
                    if (cumulative >= pixelCount / 5) {
                        break;
                    }
                    threshold--;
                } else {
                    threshold = 255;
                    break;
                }
            }
            // A background level under 96, as on a mostly dark page, gives no bounds.
            if (threshold < 96) {
                return null;
            }
            // A pixel counts as dark when it is at least 32 levels below the background threshold.
            int darkLimit = threshold - 32;
            // The top and bottom 6% are skipped; height 207 scans rows 12 to 193, and the next
            // check keeps at least one row.
            int top = (int) (height * 0.06f);
            int bottom = (int) (height * 0.94f);
            if (bottom < top + 1) {
                bottom = top + 1;
            }
            int left = -1;
            // At least two dark pixels are needed per column, more only for tall spans: a span of
            // 182 rows still needs 2.
            int minDark = Math.max(2, (bottom - top) / 100);
            int right = -1;
            for (int column = 0; column < 160; column++) {
                int darkCount = 0;
                // A bright pixel short-circuits the condition, so only dark pixels raise
                // darkCount, and the scan stops early once minDark of them are seen.
                for (int row = top; row < bottom && (luminance(pixels[(row * 160) + column]) >= darkLimit || ++darkCount < minDark); row++) {
                }
                // left keeps the first qualifying column and right the last, so gaps between them
                // do not matter.
                if (darkCount >= minDark) {
                    if (left < 0) {
                        left = column;
                    }
                    right = column;
                }
            }
            if (left < 0) {
                return null;
            }
            // Bounds are fractions of the width, with right made exclusive; columns 12 and 147
            // give 0.075 and 0.925 before going through u.g_2.z and u.g_2.x with 0.25 and 0.75.
            return new float[]{u.g_2.z(left / 160f, 0.25f), u.g_2.x((right + 1) / 160f, 0.75f)};
        } finally {
            // The thumbnail is recycled on every exit, including both null returns and exceptions.
            bitmap.recycle();
        }
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    /** Page widths in PDF points (1/72 inch), one per page. */
    public final float[] getPageWidths() {
        return this.pageWidths;
    }

    /** Page heights in PDF points, one per page. */
    public final float[] getPageHeights() {
        return this.pageHeights;
    }

    /**
     * After shutdown, new tasks are dropped without notice; a Throwable thrown by execute is
     * passed to T3.d_2.t instead of reaching the caller.
     */
    public final void runAsync(kotlin.jvm.functions.Function0 function0) {
        if (this.closed) {
            return;
        }
        try {
            this.executor.execute(new PdfRendererTask(this, function0));
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
    }

    /**
     * A second call returns at once. closed is set before the final task is queued, so later
     * runAsync calls are ignored, while tasks queued earlier still run before the TaskRunner does.
     */
    public final void shutdown() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            this.executor.execute(new TaskRunner(11, this));
            this.executor.shutdown();
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
    }
}
