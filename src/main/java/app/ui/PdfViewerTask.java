/*
 * Runs one of five actions for a PDF viewer activity, picked by mode: toggling the toolbar,
 * syncing the page label and fast scroll bar with the strip view, reopening the document with a
 * remembered password, closing the activity, or returning the selected text. The actions that
 * touch views reach them through the activity's binding, which must be set before they run. Mode 1
 * also reschedules the activity's hide runnable on the page label after each update.
 */
package app.ui;

import android.os.Build;
import android.view.ActionMode;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormeno.app.ui.FastScrollBar;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

import app.security.PasswordVault;
import app.ssh.SshClientConfig;

public final class PdfViewerTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final PdfViewerActivity activity;
    /**
     * 0 toggles the toolbar, 1 refreshes the page label and scroll bar, 2 reopens with a stored
     * password, 3 finishes the activity, and any other value returns the selected text.
     */
    public final int mode;

    public PdfViewerTask(int mode, PdfViewerActivity pdfViewerActivity) {
        super(0);
        this.mode = mode;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final Object invoke() {

        switch (this.mode) {

            case 0: {
                // Toggle the toolbar
                PdfViewerActivity pdfViewerActivity = this.activity;
                SshClientConfig sshClientConfig = pdfViewerActivity.binding;
                // A null binding ends this path with a throw instead of touching any views; the
                // same check guards every later binding read.
                if (sshClientConfig == null) {
                    T2.i.h("b");
                    throw null;
                }
                int visibility = ((Toolbar) sshClientConfig.toolbar).getVisibility();
                SshClientConfig sshClientConfig2 = pdfViewerActivity.binding;
                if (sshClientConfig2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((Toolbar) sshClientConfig2.toolbar).setVisibility(visibility == 0 ? 8 : 0);
                return E2.k_2.a;
            }
            case 1: {
                // Update the page label and the scroll bar
                PdfViewerActivity pdfViewerActivity = this.activity;
                SshClientConfig sshClientConfig = pdfViewerActivity.binding;
                if (sshClientConfig == null) {
                    T2.i.h("b");
                    throw null;
                }
                PdfStripView pdfStripView = (PdfStripView) sshClientConfig.stripView;
                PdfPageRenderer pdfPageRenderer = pdfStripView.document;
                // A strip view with no document counts as zero pages; in that case only the
                // action-mode refresh at the end runs.
                int pageCount = pdfPageRenderer != null ? pdfPageRenderer.pageCount : 0;
                if (pageCount > 0) {
                    if (pageCount > 1) {
                        // currentPage is zero-based, so page index 2 of 10 shows as 3/10. The
                        // label is only built and shown for documents with more than one page.
                        String label = (pdfStripView.currentPage + 1) + "/" + pageCount;
                        SshClientConfig sshClientConfig2 = pdfViewerActivity.binding;
                        if (sshClientConfig2 == null) {
                            T2.i.h("b");
                            throw null;
                        }
                        // The text is only replaced when it differs, so repeated calls on the same
                        // page leave the view untouched.
                        if (!T2.i.a(((TextView) sshClientConfig2.pageLabel).getText(), label)) {
                            SshClientConfig sshClientConfig3 = pdfViewerActivity.binding;
                            if (sshClientConfig3 == null) {
                                T2.i.h("b");
                                throw null;
                            }
                            ((TextView) sshClientConfig3.pageLabel).setText(label);
                        }
                        SshClientConfig sshClientConfig4 = pdfViewerActivity.binding;
                        if (sshClientConfig4 == null) {
                            T2.i.h("b");
                            throw null;
                        }
                        ((TextView) sshClientConfig4.pageLabel).setVisibility(0);
                    }
                    SshClientConfig sshClientConfig5 = pdfViewerActivity.binding;
                    if (sshClientConfig5 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    PdfStripView pdfStripView2 = (PdfStripView) sshClientConfig5.stripView;
                    // The bar is enabled only when the scaled document is taller than the view by
                    // more than one pixel. For example, a document height of 1000 at scale 0.5
                    // gives 500, which against a 600 px view disables the bar.
                    boolean scrollable = pdfStripView2.documentHeight * pdfStripView2.scale > pdfStripView2.getHeight() + 1.0f;
                    ((FastScrollBar) sshClientConfig5.scrollBar).setEnabled(scrollable);
                    SshClientConfig sshClientConfig6 = pdfViewerActivity.binding;
                    if (sshClientConfig6 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // While the user drags the bar, its position is left alone so this update does
                    // not fight the drag.
                    if (!((FastScrollBar) sshClientConfig6.scrollBar).getDragging()) {
                        SshClientConfig sshClientConfig7 = pdfViewerActivity.binding;
                        if (sshClientConfig7 == null) {
                            T2.i.h("b");
                            throw null;
                        }
                        PdfStripView pdfStripView3 = (PdfStripView) sshClientConfig7.stripView;
                        // fraction stays 0 when there is no document height, no scale or nothing
                        // to scroll.
                        float fraction = 0.0f;
                        if (!(pdfStripView3.documentHeight <= 0.0f) && !(pdfStripView3.scale <= 0.0f)) {
                            float height = pdfStripView3.getHeight();
                            float scale = pdfStripView3.scale;
                            // scrollRange is the scrollable height in document units, and offsetY
                            // is negated to give a positive fraction. Example: document height
                            // 3000, a 1000 px view and scale 2 give 3000 - 500 = 2500. An offsetY
                            // of -2500 then gives 2500 / 2 / 2500 = 0.5.
                            float scrollRange = pdfStripView3.documentHeight - (height / scale);
                            if (!(scrollRange <= 0.0f)) {
                                fraction = u.g_2.B((-pdfStripView3.offsetY) / scale / scrollRange, 0.0f, 1.0f);
                            }
                        }
                        ((FastScrollBar) sshClientConfig7.scrollBar).setFraction(fraction);
                    }
                    SshClientConfig sshClientConfig8 = pdfViewerActivity.binding;
                    if (sshClientConfig8 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    TextView textView = (TextView) sshClientConfig8.pageLabel;
                    HideStatusRunnable hideStatusRunnable = pdfViewerActivity.hideStatusRunnable;
                    // Removing the pending post first means only the latest one runs, so the
                    // runnable fires 1000 ms after the last update rather than after the first.
                    textView.removeCallbacks(hideStatusRunnable);
                    SshClientConfig sshClientConfig9 = pdfViewerActivity.binding;
                    if (sshClientConfig9 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    ((TextView) sshClientConfig9.pageLabel).postDelayed(hideStatusRunnable, 1000L);
                }
                ActionMode actionMode = pdfViewerActivity.actionMode;
                if (actionMode != null) {
                    // Lets an open action mode recompute where its content sits after the pages
                    // have moved.
                    actionMode.invalidateContentRect();
                }
                return E2.k_2.a;
            }
            case 2: {
                boolean remembered = true;
                String password = null;
                // Stored passwords are only looked up on API 35 and above. Below that, password
                // stays null and the document opens as not remembered.
                if (Build.VERSION.SDK_INT >= 35) {
                    PdfViewerActivity pdfViewerActivity2 = this.activity;
                    String path = PdfViewerActivity.getPdfPath(pdfViewerActivity2);
                    T2.i.e("path", path);
                    // Passwords are kept per document path in a private preference file in
                    // encrypted form, and are decrypted through PasswordVault.
                    String stored = pdfViewerActivity2.getSharedPreferences("twig_pdf_pw", 0).getString(path, null);
                    if (stored != null) {
                        password = PasswordVault.INSTANCE.decrypt(pdfViewerActivity2, stored);
                    }
                }
                PdfViewerActivity pdfViewerActivity3 = this.activity;
                if (password == null) {
                    remembered = false;
                }
                PdfViewerActivity.openDocument(pdfViewerActivity3, password, false, remembered, 2);
                return E2.k_2.a;
            }
            case 3: {
                this.activity.finish();
                return E2.k_2.a;
            }
            default: {
                PdfViewerActivity pdfViewerActivity4 = this.activity;
                SshClientConfig sshClientConfig10 = pdfViewerActivity4.binding;
                if (sshClientConfig10 == null) {
                    T2.i.h("b");
                    throw null;
                }
                return ((PdfStripView) sshClientConfig10.stripView).selectedText;
            }
        }
    }
}
