package app.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.fs2.XFile;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Installs an APK or a split-APK bundle on PackageInstallHelper.installExecutor. Progress
 * goes to the dialog through ActionLambda2 variant 0 (at most every 100 ms, lastUpdate holds the
 * time of the last update); the end (dismiss, error toast unless cancelled) is TaskRunnable2
 * kind 2 on the main thread. The system's confirmation and result arrive through
 * InstallStatusReceiver.
 */
public final class ApkInstallTask implements Runnable {
    public final Context appContext;
    public final XFile file;
    public final AtomicBoolean cancelled;
    public final kotlin.jvm.internal.Ref.LongRef lastUpdate;
    public final AlertDialog dialog;
    public final InstallDialogViews views;
    public final int kind;

    public ApkInstallTask(Context appContext, XFile file, AtomicBoolean cancelled, kotlin.jvm.internal.Ref.LongRef lastUpdate,
            AlertDialog dialog, InstallDialogViews views, int kind) {
        this.appContext = appContext;
        this.file = file;
        this.cancelled = cancelled;
        this.lastUpdate = lastUpdate;
        this.dialog = dialog;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ActionLambda2 progress = new ActionLambda2(this.lastUpdate, this.dialog, this.views, 0);
        Object result;
        try {
            PackageInstallHelper.INSTANCE.installApks(this.appContext, this.file, this.cancelled,
                    (written, total) -> progress.invoke(Long.valueOf(written), Long.valueOf(total)));
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable error) {
            result = kotlin.ResultKt.createFailure(error);
        }
        PackageInstallHelper.mainHandler.post(new app.dialog.TaskRunnable2(result, this.appContext, this.dialog, 2));
    }
}
