package app.ui;

import android.content.Context;

import app.dialog.RootAccess;
import app.shell.RootShell;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the context and page to RootAccess.grantAccess: TwigApp's startup connect of the
 * privileged helper for the saved mode, run on a daemon thread. (Kinds 0 and 1, for the other
 * version's PdfViewerActivity, are in PdfPageActionDetached.)
 */
public final class PdfPageAction extends Lambda implements Function0 {
    public final int kind;
    public final int page;
    public final Context context;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            default:
                break;
        }
        RootShell shell = RootAccess.shell;
        Context app = this.context;
        int page = this.page;
        RootAccess.grantAccess(app, page);
        return Unit.INSTANCE;
    }

    public PdfPageAction(Context context, int page, int kind) {
        super(0);
        this.kind = kind;
        this.context = context;
        this.page = page;
    }
}
