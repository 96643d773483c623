package app.ui;

import android.content.Context;

import com.dormeno.app.ui.PdfViewerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * For kinds 0 and 1 the context must be a PdfViewerActivity, or the cast throws. (The other kind,
 * RootAccess.grantAccess at startup, is PrivilegedConnect.)
 */
public final class PdfPageAction extends Lambda implements Function0 {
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
                activity.runOnUiThread(new ViewerScrollRunnable(page, activity));
                return Unit.INSTANCE;
            }
            default:
                break;
        }
        // Kind 2 (privileged connect) moved to PrivilegedConnect.
        return Unit.INSTANCE;
    }

    public PdfPageAction(Context context, int page, int kind) {
        super(0);
        this.kind = kind;
        this.context = context;
        this.page = page;
    }

    public PdfPageAction(int page, PdfViewerActivity pdfViewerActivity) {
        super(0);
        this.kind = 0;
        this.page = page;
        this.context = pdfViewerActivity;
    }
}
