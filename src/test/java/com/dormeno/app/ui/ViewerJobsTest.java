/*
 * Drives the file viewers under Robolectric with the main looper paused: the text viewer
 * (selection search, editing, save, discard, failed save, save in another encoding), markdown
 * preview opened from a browser pane, the hex viewer, the image viewer and the PDF viewer. Each
 * test writes its input with file(), starts the screen with the extras open() puts on an intent,
 * then polls with waitUntil, whose rounds move the looper clock on by TICK so background loads and
 * frame-driven drawing can finish. Shared helpers build the inputs and gestures: solid PNGs, a
 * minimal three-page PDF and a two-finger pinch.
 */
package com.dormeno.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.dormeno.app.R;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * With the looper in paused mode, work posted to the main thread runs only when the test lets the
 * clock move, which is why every wait below passes TICK rather than relying on posts running at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewerJobsTest {

    /** The viewers draw in frames: each wait round moves the main looper's clock on by this many ms. */
    private static final long TICK = 20;

    /**
     * Writes the bytes to files/viewer/name, creating the folder if needed and replacing any file
     * already there under that name.
     */
    private static File file(String name, byte[] data) throws Exception {
        // The folder sits in the app's private files directory, so each test's inputs can be
        // opened with the "file" scheme without any storage setup.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "viewer");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    /** Opens f's text in the viewer, waits for its text, enters editing and types edit over it. */
    private static TextViewerActivity editing(File f, String text, String edit) throws Exception {
        // The wait compares the editor with the expected text as well as the loading flag, so a
        // caller never types over a half-loaded document.
        TextViewerActivity a = Robolectric.buildActivity(TextViewerActivity.class, open(TextViewerActivity.class, f)).setup().get();
        waitUntil("the text", TICK, () -> !a.isLoading() && a.binding.editor.getText().toString().equals(text));
        ((MenuItemImpl) a.getOpenEditItem()).invoke();
        a.binding.editor.setText(edit);
        return a;
    }

    /**
     * The size extra is read from the file when the intent is built, so callers must write the
     * file first.
     */
    private static Intent open(Class<?> screen, File f) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("scheme", "file").putExtra("path", f.getAbsolutePath())
                .putExtra("name", f.getName()).putExtra("size", f.length());
    }

    @Test
    public void textViewerShowsEditsAndSavesFile() throws Exception {
        File f = file("notes.txt", "hello world\n".getBytes(StandardCharsets.UTF_8));
        TextViewerActivity a = Robolectric.buildActivity(TextViewerActivity.class, open(TextViewerActivity.class, f)).setup().get();
        waitUntil("the text", TICK, () -> !a.isLoading() && a.binding.editor.getText().toString().equals("hello world\n"));
        // The selection's own menu item searches the web for the selected text (selected backwards here).
        a.binding.editor.setSelection(5, 0);
        // A standalone menu that the selection callback fills; the first item it adds is taken to
        // be the web search.
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(a);
        // Only getMenu() matters to the callback here; the other ActionMode methods are no-ops so
        // the callback can run without a real action mode.
        a.binding.editor.getCustomSelectionActionModeCallback().onCreateActionMode(new android.view.ActionMode() {
            @Override public void setTitle(CharSequence t) { }
            @Override public void setTitle(int id) { }
            @Override public void setSubtitle(CharSequence t) { }
            @Override public void setSubtitle(int id) { }
            @Override public void setCustomView(View v) { }
            @Override public void invalidate() { }
            @Override public void finish() { }
            @Override public android.view.Menu getMenu() { return menu; }
            @Override public CharSequence getTitle() { return null; }
            @Override public CharSequence getSubtitle() { return null; }
            @Override public View getCustomView() { return null; }
            @Override public android.view.MenuInflater getMenuInflater() { return null; }
        }, menu);
        // Selecting backwards (from 5 to 0) still has to yield "hello", so the viewer must order
        // the selection's ends itself.
        menu.performItemAction(menu.getItem(0), 0);
        // The started intent carries the web-search intent inside its EXTRA_INTENT, which is
        // unwrapped before the action and query are checked.
        Intent search = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("hello", search.getStringExtra("query"));
        assertTrue(a.getOpenEditItem().isVisible());
        ((MenuItemImpl) a.getOpenEditItem()).invoke();
        a.binding.editor.setText("changed text\n");
        // The leading star marks unsaved edits in the toolbar title; the discard test checks that
        // it goes away again.
        assertEquals("*notes.txt", a.binding.toolbar.getTitle().toString());
        assertTrue(a.binding.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        // Both flags are polled: the save runs off the main thread, and only when it has ended and
        // cleared the modified state is the file ready to be read back.
        waitUntil("the save", TICK, () -> !a.isSaving() && !a.isModified());
        assertEquals("changed text\n", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Back on edited text, answered Discard: the file's own text is shown again, unstarred, and editing ends. */
    @Test
    public void textViewerDiscardPutsFileTextBack() throws Exception {
        File f = file("draft.txt", "kept text\n".getBytes(StandardCharsets.UTF_8));
        TextViewerActivity a = editing(f, "kept text\n", "thrown away\n");
        // Back with unsaved edits asks first; the negative button of that dialog is the discard
        // answer.
        a.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) com.dormeno.app.FreshProcess.shownDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Editing ends asynchronously, so the text and title are checked only after isEditing
        // turns false.
        waitUntil("the end of editing", TICK, () -> !a.isEditing());
        assertEquals("kept text\n", a.binding.editor.getText().toString());
        assertEquals("draft.txt", a.binding.toolbar.getTitle().toString());
    }

    /** A save that cannot write the file (a folder now stands at its path) says so; the edits stay unsaved. */
    @Test
    public void textViewerSaveFailureIsShown() throws Exception {
        File f = file("locked.txt", "first\n".getBytes(StandardCharsets.UTF_8));
        TextViewerActivity a = editing(f, "first\n", "second\n");
        // Both calls must succeed: the file is replaced by a folder of the same name, so the
        // save's write to that path fails.
        assertTrue(f.delete() && f.mkdir());
        assertTrue(a.binding.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        waitUntil("the save", TICK, () -> !a.isSaving());
        // The failure toast is the only report; isModified staying true shows the edits were not
        // marked saved.
        assertEquals(a.getString(R.string.file_save_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.isModified());
    }

    /**
     * An encoding picked while editing that cannot hold a character, saved anyway: the text goes under
     * the chosen name into the picked folder in that encoding, the character replaced; the opened file stays.
     */
    @Test
    public void textViewerSavesUnencodableTextInPickedEncoding() throws Exception {
        File f = file("latin.txt", "first\n".getBytes(StandardCharsets.UTF_8));
        File out = new File(f.getParentFile(), "out");
        out.mkdirs();
        // The edit holds é, which ISO-8859-1 can encode as one byte, and Ω, which it cannot.
        TextViewerActivity a = editing(f, "first\n", "café Ω\n");
        // The encoding menu shows a list dialog of charset names; the loop clicks the row whose
        // label is ISO-8859-1.
        assertTrue(a.binding.toolbar.getMenu().performIdentifierAction(R.id.action_encoding, 0));
        android.widget.ListView names = ((androidx.appcompat.app.AlertDialog) com.dormeno.app.FreshProcess.shownDialog()).getListView();
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (names.getAdapter().getItem(i).toString().equals("ISO-8859-1")) shadowOf(names).performItemClick(i);
        }
        ((androidx.appcompat.app.AlertDialog) com.dormeno.app.FreshProcess.shownDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ((androidx.appcompat.app.AlertDialog) com.dormeno.app.FreshProcess.waitFor("the name prompt", org.robolectric.shadows.ShadowDialog::getLatestDialog,
                d -> d.isShowing() && com.dormeno.app.FreshProcess.find(d.getWindow().getDecorView(), android.widget.EditText.class) != null))
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder picker's answer is delivered by hand through receiveResult, with
        // picked_scheme and picked_path naming the out folder.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", out.getPath()));
        // Waiting on isModified alone, since this save also has to pass through the name prompt
        // and the picker before it runs.
        waitUntil("the save", TICK, () -> !a.isModified());
        // Read back as ISO-8859-1, é survives and Ω has become "?", the replacement for an
        // unencodable character; the default name kept is the opened file's own.
        assertEquals("café ?\n", new String(Files.readAllBytes(new File(out, "latin.txt").toPath()), StandardCharsets.ISO_8859_1));
        // The opened file keeps its original UTF-8 text because the save went to a new file in
        // another folder.
        assertEquals("first\n", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Job 43: a markdown file tapped in the pane opens the text viewer in its preview; a file that
     * is gone by the time the viewer loads shows why instead.
     */
    @Test
    public void paneOpensMarkdownInPreview() throws Exception {
        File md = file("readme.md", "# Title\n\nSome *text*.\n".getBytes(StandardCharsets.UTF_8));
        com.dormeno.app.FreshProcess.sdcard();
        com.dormeno.app.MainActivity main = Robolectric.buildActivity(com.dormeno.app.MainActivity.class).setup().get();
        app.ui.BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(new app.fs2.XFile("file", md.getParent(), true), null, false, false);
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        // Re-scanned on every call, because the adapter's list is replaced as the folder loads; -1
        // means the readme row is not there yet.
        java.util.function.IntSupplier position = () -> {
            java.util.List<?> rows = pane.adapter.getCurrentList();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof app.ui.FileNode && ((app.ui.FileNode) rows.get(i)).file.path.equals(md.getPath())) return i;
            }
            return -1;
        };
        waitUntil("the readme row", TICK, () -> position.getAsInt() >= 0);
        // A RecyclerView binds holders only for rows in view, so the row is scrolled to before its
        // holder is looked up.
        list.scrollToPosition(position.getAsInt());
        waitUntil("the readme row's view", TICK, () -> list.findViewHolderForAdapterPosition(position.getAsInt()) != null);
        list.findViewHolderForAdapterPosition(position.getAsInt()).itemView.performClick();
        // The pane's click starts the viewer through the main activity; the test builds that
        // activity from the captured intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), started.getComponent().getClassName());
        TextViewerActivity a = Robolectric.buildActivity(TextViewerActivity.class, started).setup().get();
        waitUntil("the preview", TICK, () -> !a.isLoading());
        assertTrue(a.getPreviewMode());
        // Deleting the file and building a second viewer from the same intent makes its load fail.
        md.delete();
        TextViewerActivity gone = Robolectric.buildActivity(TextViewerActivity.class, started).setup().get();
        waitUntil("the failed load", TICK, () -> !gone.isLoading());
        String shown = gone.binding.editor.getText().toString();
        // Formatting the error string with an empty argument gives its fixed prefix, so the check
        // holds whatever the error detail says, while the file name must also appear.
        assertTrue(shown, shown.startsWith(gone.getString(R.string.error_failed_to_load, "")) && shown.contains("readme.md"));
    }

    @Test
    public void hexViewerShowsRowsOfFile() throws Exception {
        byte[] data = new byte[40];
        // Forty bytes cycling through A to Z: 26 letters, then A to N again, so the first row
        // starts 41 42 43 in hex.
        for (int i = 0; i < data.length; i++) data[i] = (byte) ('A' + i % 26);
        File f = file("data.bin", data);
        HexViewerActivity a = Robolectric.buildActivity(HexViewerActivity.class, open(HexViewerActivity.class, f)).setup().visible().get();
        // pageCount above zero shows the file has been split into pages of rows before any row is
        // checked.
        waitUntil("the file's pages", TICK, () -> a.pane.source != null && a.pane.pageCount > 0);
        RecyclerView list = a.binding.recycler;
        // A row shows placeholders until its page is read; the page's rows are then bound again.
        waitUntil("the first row's bytes", TICK, () -> list.getChildCount() > 0 && !((TextView) list.getChildAt(0).findViewById(R.id.text_view3)).getText().toString().startsWith("··"));
        View row = list.getChildAt(0);
        String hex = ((TextView) row.findViewById(R.id.text_view3)).getText().toString();
        assertTrue(hex, hex.startsWith("41 42 43"));
        assertTrue(((TextView) row.findViewById(R.id.text_view4)).getText().toString().startsWith("ABCDEFG"));
        // Ceiling division gives the row count: with 16 bytes per row, (40 + 15) / 16 = 3 rows,
        // the last holding 8 bytes.
        assertEquals((40 + a.pane.bytesPerRow - 1) / a.pane.bytesPerRow, list.getAdapter().getItemCount());
        // A long press on the row copies its text, as shown, to the clipboard and says so.
        assertTrue(row.performLongClick());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text joins the row's text_view2 column, the hex column and the character
        // column with two spaces each, exactly as shown on screen.
        assertEquals(((TextView) row.findViewById(R.id.text_view2)).getText() + "  " + hex + "  " + ((TextView) row.findViewById(R.id.text_view4)).getText(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.hv_row_copied), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static byte[] png(int w, int h, int color) throws Exception {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A single colour lets later checks tell the images apart by size or pixel; PNG is
        // lossless, so the quality argument has no effect.
        bm.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageViewerListsFolderAndShowsFirstImage() throws Exception {
        // The large image is meant to be shown first as a reduced preview, so zooming in forces
        // the viewer to decode the visible region separately.
        File a1 = file("a.png", png(2400, 1800, Color.RED));
        file("b.png", png(30, 40, Color.BLUE));
        // The text file in the same folder must be left out of the folder's images, giving two
        // items.
        file("c.txt", "x".getBytes(StandardCharsets.UTF_8));
        // Mode 1 with root_path lists the folder's images rather than opening a single file.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("mode", 1).putExtra("scheme", "file").putExtra("root_path", a1.getParent());
        ImageViewerActivity a = Robolectric.buildActivity(ImageViewerActivity.class, in).setup().get();
        waitUntil("the folder's images", TICK, () -> a.itemsLoaded && a.currentPage != null);
        assertEquals(2, a.items.size());
        assertEquals("1/2  a.png", ((androidx.appcompat.widget.Toolbar) a.binding.toolbar).getTitle().toString());
        // Zoomed in past its preview, the large image's visible part is decoded at full detail.
        ZoomableImageView image = (ZoomableImageView) a.binding.imageView;
        // A pinch from a 60 to a 300 pixel span is a fivefold zoom, enough to pass the preview's
        // detail.
        pinch(image, 60, 300);
        waitUntil("the full-detail region", TICK, () -> image.regionBitmap != null);
        ((View) a.binding.nextButton).performClick();
        // The blue image is recognised by its 40 pixel height, since the red one is 1800 high.
        waitUntil("the second image", TICK, () -> a.currentPage != null && a.currentPage.getBitmap().getHeight() == 40);
        assertEquals("2/2  b.png", ((androidx.appcompat.widget.Toolbar) a.binding.toolbar).getTitle().toString());
        // The toolbar's item lists the image's actions; "Select" hands the selection on (MenuPresenterCallback kind 0).
        ((androidx.appcompat.widget.Toolbar) a.binding.toolbar).getMenu().performIdentifierAction(0, 0);
        // Row 0 of the actions list is "Select", which hands the current image on through
        // pendingState.
        shadowOf(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        waitUntil("b.png handed on", TICK, () -> ImageViewerActivity.pendingState != null && ((java.util.List) ImageViewerActivity.pendingState.value).size() == 1);
        assertEquals("b.png", ((app.fs2.XFile) ((java.util.List) ImageViewerActivity.pendingState.value).get(0)).getName());
        // A fling to the right pages back at once (the slideshow of mode 1 pages on only later).
        long t0 = android.os.SystemClock.uptimeMillis();
        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 20f, y, 0));
        for (int i = 1; i <= 5; i++) image.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 10L, MotionEvent.ACTION_MOVE, 20f + i * 40f, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 60L, MotionEvent.ACTION_UP, 220f, y, 0));
        // The title returning to the first image shows the fling paged back straight away.
        assertEquals("1/2  a.png", ((androidx.appcompat.widget.Toolbar) a.binding.toolbar).getTitle().toString());
    }

    /**
     * Builds a valid PDF by hand: a catalog, a page tree and three 200 by 300 point pages,
     * followed by a cross-reference table giving each object's byte offset.
     */
    private static byte[] threePagePdf() {
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>"};
        // All text is ASCII, so the StringBuilder's length in chars equals the byte offset in the
        // file, which is what the xref entries must hold.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // The table starts at object 0, the free entry, so it has objs.length + 1 rows; each
        // in-use object then gets a 10-digit zero-padded offset.
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        // startxref gives the byte offset at which the xref table begins, recorded before it was
        // appended.
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** PdfRenderer's native library is a device part: PdfRendererShadow stands in for it. */
    @Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.PageShadow.class})
    @Test
    public void pdfViewerOpensPagesOfPdf() throws Exception {
        // PdfDocument has no native backing under Robolectric (its constructor leaves it closed), so
        // the test writes a small three-page PDF itself.
        File f = file("doc.pdf", threePagePdf());
        // visible() attaches the window so the strip and scroll bar get real sizes for layout and
        // drawing.
        PdfViewerActivity a = Robolectric.buildActivity(PdfViewerActivity.class, open(PdfViewerActivity.class, f)).setup().visible().get();
        // Ending on isFinishing too keeps a failed open from waiting out the timeout; the next
        // assertion then reports it.
        waitUntil("the document", TICK, () -> a.getRenderer() != null || a.isFinishing());
        assertNotNull(a.getRenderer());
        assertEquals(3, a.getRenderer().getPageCount());
        PdfStripView strip = a.binding.stripView;
        assertEquals(a.getRenderer(), strip.document);
        // The width of 200 comes from each page's MediaBox.
        assertEquals(200f, a.getRenderer().getPageWidths()[0], 0f);
        // Drawing once on a small canvas is what asks the strip to render the first page into
        // bitmapCache.
        strip.draw(new android.graphics.Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        waitUntil("the first page drawn", TICK, () -> strip.bitmapCache.get(0) != null);
        assertEquals(PdfRendererShadow.PAGE_COLOR, ((Bitmap) strip.bitmapCache.get(0)).getPixel(0, 0));
        // When scrolling stops, the visible part of the page is rendered sharp and stored as its tile.
        strip.scrollIdleTask.run();
        waitUntil("the sharp tile", TICK, () -> !strip.thumbnails.isEmpty());
        assertEquals(PdfRendererShadow.PAGE_COLOR, strip.thumbnails.get(0).bitmap.getPixel(0, 0));
        // The idle scroll also measures the current page's crop box (DispatchRunnable2 kind 3).
        waitUntil("the page's crop box", TICK, () -> strip.cropBoxes.containsKey(strip.currentPage));
        // Job 46: once a pinch has zoomed the page in, its sharper tile is drawn over the visible part
        // of the page, at the tile's own size (it is rendered at the scale it is drawn at).
        float before = strip.scale;
        // A pinch from 172 to 318 pixels is about 1.85 times, so the scale must grow past 1.4
        // times its previous value.
        pinch(strip, 172, 318);
        assertTrue(before + " -> " + strip.scale, strip.scale > before * 1.4f);
        java.util.Map<Bitmap, android.graphics.RectF> drawn = new java.util.HashMap<>();
        // This canvas only records each bitmap and the rectangle it was drawn into; only this
        // drawBitmap overload is intercepted.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, android.graphics.Rect src, android.graphics.RectF dst, android.graphics.Paint paint) {
                drawn.put(b, new android.graphics.RectF(dst));
            }
        };
        int page = strip.currentPage;
        // Redraws every round, because the tile is rendered in the background and may appear only
        // after several frames.
        waitUntil("the zoomed page's tile drawn", TICK, () -> {
            drawn.clear();
            strip.draw(canvas);
            return strip.thumbnails.get(page) != null && drawn.containsKey(strip.thumbnails.get(page).bitmap) && drawn.containsKey(strip.bitmapCache.get(page));
        });
        Bitmap tile = strip.thumbnails.get(page).bitmap;
        android.graphics.RectF at = drawn.get(tile), whole = drawn.get(strip.bitmapCache.get(page));
        // The tile is drawn at its own pixel size, within half a pixel, meaning it was rendered at
        // the scale it is shown at.
        assertEquals(tile.getWidth(), at.width(), 0.5f);
        assertEquals(tile.getHeight(), at.height(), 0.5f);
        // The tile's rectangle must lie within the whole page's rectangle.
        assertTrue(at + " in " + whole, at.left >= whole.left - 0.5f && at.top >= whole.top - 0.5f && at.right <= whole.right + 0.5f && at.bottom <= whole.bottom + 0.5f);
        // It must also cover the on-screen part of the page: the page's rectangle clipped to the
        // view's bounds.
        assertTrue(at + " covers " + whole, at.left <= Math.max(whole.left, 0) + 0.5f && at.top <= Math.max(whole.top, 0) + 0.5f
                && at.right >= Math.min(whole.right, strip.getWidth()) - 0.5f && at.bottom >= Math.min(whole.bottom, strip.getHeight()) - 0.5f);
        // Dragging the fast scroll bar to its end shows the last page.
        FastScrollBar bar = a.binding.scrollBar;
        waitUntil("the bar laid out", TICK, () -> bar.getHeight() > 0);
        // The thumb's centre: the free track (height less thumb) times the scroll fraction plus
        // half the thumb; with a height of 1000, a thumb of 100 and a fraction of 0, that is 50.
        float thumb = (bar.getHeight() - bar.thumbHeight) * bar.fraction + bar.thumbHeight / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, thumb, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, bar.getHeight(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, bar.getHeight(), 0));
        // Page indexes start at 0, so 2 is the last of the three pages.
        waitUntil("the last page", TICK, () -> strip.currentPage == 2);
        // A typed search that has gone through every page (the stand-in's pages hold no text) ends: 0 hits, no ellipsis.
        a.binding.searchInput.setText("word");
        // Typing a query starts the search; the count reads exactly "0" once every page has been
        // searched with no match.
        waitUntil("the search's end", TICK, () -> "0".equals(a.binding.matchCount.getText().toString()));
    }

    /** Two fingers on the view's middle moved apart, from span `from` to span `to` pixels. */
    private static void pinch(View v, float from, float to) {
        // Two pointers with ids 0 and 1; the first's id stays at the default 0.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        long t0 = android.os.SystemClock.uptimeMillis();
        // The second pointer's down is ACTION_POINTER_DOWN with the pointer index 1 shifted into
        // the action's index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        // Thirteen events 16 ms apart: one finger down, the second finger down, ten moves, then
        // the second finger lifted.
        for (int step = 0; step <= 12; step++) {
            // The span holds at `from` for the two downs, then grows a tenth of the distance per
            // step, reaching `to` on the last move; from 60 to 300, step 11 is 300 and the lift at
            // step 12 is at 324.
            float half = (from + (to - from) * Math.max(0, step - 1) / 10f) / 2f;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = v.getWidth() / 2f - half; at[1].x = v.getWidth() / 2f + half;
            at[0].y = at[1].y = v.getHeight() / 2f;
            at[0].pressure = at[1].pressure = at[0].size = at[1].size = 1f;
            int action = step < 2 ? actions[step] : step < 12 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            // Only the first event carries a single pointer; every later one reports both fingers.
            int count = step == 0 ? 1 : 2;
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + step * 16L, action, count, props, at, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
        // The last event lifts the remaining finger, as a plain ACTION_UP, at the final span's
        // left point.
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 13 * 16L, MotionEvent.ACTION_UP, v.getWidth() / 2f - to / 2f, v.getHeight() / 2f, 0));
    }
}
