package app.ui;

import android.content.Context;

import com.dormeno.app.ui.PdfViewerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kinds 0 and 1 of PdfPageAction (page checks of the other version's PDF viewer, created only by
 * app/ui/PdfSearchTask, which stays out), moved here unchanged; the context must be a
 * PdfViewerActivity.
 */
public final class PdfPageActionDetached extends Lambda implements Function0 {
    public final int kind;
    public final int page;
    public final Context context;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // True while the activity shows a page other than this one.
                boolean z = this.page != ((PdfViewerActivity) this.context).currentPage;
                return Boolean.valueOf(z);
            }
            case 1: {
                int page = this.page;
                PdfViewerActivity activity = (PdfViewerActivity) this.context;
                // Hands the page work to the UI thread, so this may be invoked from any thread.
                activity.runOnUiThread(new UiTaskRunnable(page, activity));
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }

    public PdfPageActionDetached(int page, PdfViewerActivity pdfViewerActivity) {
        super(0);
        this.kind = 0;
        this.page = page;
        this.context = pdfViewerActivity;
    }
}
