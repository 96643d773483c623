/*
 * Robolectric shadow for android.graphics.pdf.PdfRenderer. The constructor reads the whole
 * descriptor, finds each page dictionary with a regex and records its MediaBox width and height.
 * openPage builds a shadowed Page that gets those numbers. Rendering fills the bitmap with
 * PAGE_COLOR, so a check can compare pixels against it.
 */
package com.dormeno.app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the device's PdfRenderer (its native pdfclient library is not in Robolectric): the
 * pages are the PDF's page objects, each sized by its MediaBox, and a rendered page is plain grey.
 */
@Implements(PdfRenderer.class)
public class PdfRendererShadow {
    public static final int PAGE_COLOR = 0xFF808080;
    /**
     * Matches one dictionary with no << or >> nested inside it whose /Type is /Page; the lookahead
     * rejects /Pages.
     */
    private static final Pattern PAGE = Pattern.compile("<<[^<>]*/Type\\s*/Page(?![a-zA-Z])[^<>]*>>");
    /**
     * Captures the four numbers of a MediaBox, which may be negative or have decimals.
     */
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");

    /**
     * The PdfRenderer this shadow belongs to, passed on to each page's constructor.
     */
    @RealObject private PdfRenderer real;
    /**
     * One {width, height} per page in file order, so a page's index is its position here.
     */
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays open (the program closes it): the stream is read but not closed.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        // ISO_8859_1 maps each byte to one char, so the binary parts of the file decode without
        // loss for the regex.
        Matcher page = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        while (page.find()) {
            Matcher box = BOX.matcher(page.group());
            // Size is upper corner minus lower corner, with the fraction truncated: [0 0 595.5
            // 842] gives 595 by 842. A page without a MediaBox gets 612 by 792.
            sizes.add(box.find() ? new int[] {
                (int) (Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                (int) (Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))} : new int[] {612, 792});
        }
        // A descriptor with no page dictionary fails, as on a device.
        if (sizes.isEmpty()) throw new IOException("file not in PDF format or corrupted");
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Shadow.newInstance runs the shadowed constructor, which does nothing, with the same
        // arguments the real one takes.
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {real, index});
        ((PageShadow) Shadow.extract(page)).size = sizes.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class PageShadow {
        /**
         * Filled by openPage right after construction; it is null until then.
         */
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Clip, transform and mode are ignored: the whole bitmap becomes PAGE_COLOR.
            destination.eraseColor(PAGE_COLOR);
        }

        @Implementation
        protected void close() {
        }
    }
}
