package app.ui;

import android.content.Context;

import app.dialog.RootAccess;
import app.shell.RootShell;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * TwigApp's startup connect of the privileged helper (su or Shizuku, RootAccess modes): grants
 * access for the saved mode. Run on a daemon thread. (Moved out of the R8-merged PdfPageAction,
 * where it was the default kind.)
 */
public final class PrivilegedConnect extends Lambda implements Function0 {
    public final Context context;
    public final int page;

    public PrivilegedConnect(Context context, int mode) {
        super(0);
        this.context = context;
        this.page = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RootShell shell = RootAccess.shell;
        Context app = this.context;
        int page = this.page;
        RootAccess.grantAccess(app, page);
        return Unit.INSTANCE;
    }
}
