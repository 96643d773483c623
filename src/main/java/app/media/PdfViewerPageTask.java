/*
 * Zero-argument function whose behaviour depends on kind. Kind 0 compares a stored number with the
 * PdfViewerActivity's current search generation and returns TRUE when they differ. Kind 1 posts a
 * DeferredRunnable carrying that number to the activity's UI thread. Any other kind passes the
 * number as a mode to RootAccess.setPrivilegedMode for the given context.
 */
package app.media;

import android.content.Context;

import com.dormeno.app.ui.PdfViewerActivity;

import app.dialog.RootAccess;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.shell.RootShell;

public final class PdfViewerPageTask extends Lambda implements Function0 {
    public final int kind;
    /**
     * Holds a search generation, a UI-thread argument or a privileged mode, depending on kind.
     */
    public final int page;
    public final Context target;

    public PdfViewerPageTask(int i, PdfViewerActivity pdfViewerActivity) {
        super(0);
        this.kind = 0;
        this.page = i;
        this.target = pdfViewerActivity;
    }

    /**
     * For kind 1 the context must be a PdfViewerActivity, or the cast in invoke() fails.
     */
    public PdfViewerPageTask(Context context, int i, int i2) {
        super(0);
        this.kind = i2;
        this.target = context;
        this.page = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // For example, a task created with 3 while the activity is at generation 4 returns
                // TRUE.
                if (this.page != ((PdfViewerActivity) this.target).getSearchGeneration()) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 1:
                int i = this.page;
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) this.target;
                pdfViewerActivity.runOnUiThread(new DeferredRunnable(i, pdfViewerActivity));
                return Unit.INSTANCE;
            default:
                RootShell rootShell = RootAccess.shell;
                Context context = this.target;
                Intrinsics.d("$app", context);
                RootAccess.setPrivilegedMode(context, this.page);
                return Unit.INSTANCE;
        }
    }
}
