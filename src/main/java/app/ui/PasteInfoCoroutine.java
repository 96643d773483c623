package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * The block BrowserFragment.showPasteDialog launches: counts files, folders and bytes of the
 * pasted files on a worker thread (FileCopy.planSize), keeps the count in sizeInfo as an
 * app.xfile.TransferPlan for the transfer, and shows the size in the dialog.
 */
public final class PasteInfoCoroutine implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef sizeInfo;
    public final BrowserFragment fragment;
    public final PasteDialogViews views;
    public final List files;

    public PasteInfoCoroutine(Ref.ObjectRef sizeInfo, BrowserFragment fragment, PasteDialogViews views, List files,
            Continuation completion) {
        this.sizeInfo = sizeInfo;
        this.fragment = fragment;
        this.views = views;
        this.files = files;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        new Thread(() -> {
            app.fs2.TransferResultSummary summary;
            try {
                summary = app.fs2.FileCopy.planSize(this.files, false, app.fs2.CancelSignal.NEVER);
            } catch (Throwable e) {
                summary = null;
            }
            app.fs2.TransferResultSummary counted = summary;
            this.fragment.mainHandler.post(() -> {
                if (counted == null) {
                    // An unreadable source leaves the size unknown; the transfer counts again.
                    this.views.sizeView.setText("?");
                    return;
                }
                this.sizeInfo.element = new app.xfile.TransferPlan(counted.files, counted.directories, counted.totalBytes);
                this.views.sizeView.setText(app.dialog.Formatter.formatSize(counted.totalBytes));
            });
        }, "twig-paste-size").start();
        return Unit.INSTANCE;
    }
}
