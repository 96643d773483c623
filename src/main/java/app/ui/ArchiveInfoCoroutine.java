package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import panels.ArchiveDialogBinding;

/**
 * Block launched when the pane's compress dialog opens: counts the files, folders and bytes of
 * the selection on a worker thread (TransferOperations.measureArchive, hidden entries included),
 * keeps the count in sizeInfo (a TransferPlan, the task's totals) and shows it in the dialog's info
 * line. A failure leaves sizeInfo empty and the line unchanged.
 */
public final class ArchiveInfoCoroutine implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.internal.Ref.ObjectRef sizeInfo;
    public final BrowserFragment fragment;
    public final ArchiveDialogBinding binding;
    public final List files;

    public ArchiveInfoCoroutine(kotlin.jvm.internal.Ref.ObjectRef sizeInfo, BrowserFragment fragment,
            ArchiveDialogBinding binding, List files, kotlin.coroutines.Continuation continuation) {
        this.sizeInfo = sizeInfo;
        this.fragment = fragment;
        this.binding = binding;
        this.files = files;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            DirStat stat;
            try {
                stat = TransferOperations.measureArchive(files, true, app.fs2.CancelSignal.NEVER);
            } catch (Throwable e) {
                return;
            }
            DirStat totals = stat;
            main.post(() -> {
                sizeInfo.element = new app.xfile.TransferPlan(totals.fileCount, totals.dirCount, totals.totalBytes);
                if (fragment.isAdded()) {
                    binding.infoView.setText(app.dialog.Formatter.formatSize(totals.totalBytes) + " \u00b7 "
                            + totals.fileCount + " / " + totals.dirCount);
                }
            });
        }, "twig-archive-size").start();
        return kotlin.Unit.INSTANCE;
    }
}
