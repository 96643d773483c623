/*
 * Dialog click listener whose kind, chosen at construction, decides how the untyped payload is
 * cast and what the click does. The actions are: set a cancel flag, open install-source settings,
 * run a stored callback, cancel a held job, reset a dialog's controller or view model, clear a
 * playlist load, or cancel a save. The clicked button index is ignored, and a kind with no
 * matching case does nothing.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.TerminalActivity;

import app.runtime.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.result.ResultKt;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Job;
import app.dialog.CallbackLambda;
import app.dialog.ConnectionAction;
import app.dialog.LambdaDispatcher;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClickHandler4 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public ClickHandler4(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        // Kinds 0 to 5, 10, 11 and 13 are the ones this program creates (the others moved to
        // ClickHandler4Detached).
        switch (this.kind) {
            case 0:
                // The payload must be the shared AtomicBoolean. Setting it to true lets every
                // holder of the same flag see the cancellation.
                Intrinsics.checkParameter("$cancelled", (AtomicBoolean) obj);
                ((AtomicBoolean) obj).set(true);
                break;
            case 1:
                Context context = (Context) obj;
                // The package: URI narrows the unknown-sources screen to this app's own package.
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
                Object result;
                try {
                    context.startActivity(intent);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // Fall back to the general security settings when the per-app screen cannot be opened
                if (result instanceof Failure) {
                    try {
                        context.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                    } catch (Throwable th3) {
                        // A failure here is also swallowed, so this click never throws.
                        ResultKt.createFailure(th3);
                    }
                }
                break;
            case 2:
                ((LambdaDispatcher) obj).invoke();
                break;
            case 3:
                // The payload is a reference cell whose element is null when no job has been
                // assigned yet. In that case nothing is cancelled.
                Job heldJob = (Job) ((ObjectRef) obj).element;
                if (heldJob != null) {
                    heldJob.cancel(null);
                }
                break;
            case 4:
                CompressDialog compressDialog = (CompressDialog) obj;
                Intrinsics.checkParameter("this$0", compressDialog);
                compressDialog.getController().reset();
                break;
            case 5:
                ItemInfoDialog itemInfoDialog = (ItemInfoDialog) obj;
                Intrinsics.checkParameter("this$0", itemInfoDialog);
                itemInfoDialog.getViewModel().reset();
                break;
            case 10:
                PlaylistActivity playlistActivity = (PlaylistActivity) obj;
                ViewerViewModel viewModel2 = playlistActivity.getViewModel();
                // The job held in the settings field is stopped before the UI state is replaced
                // below.
                Job jobHandle = viewModel2.settings;
                if (jobHandle != null) {
                    jobHandle.cancel(null);
                }
                // Replaces the observed UI state value with a freshly built LoadState.
                viewModel2.uiState.setValue(new LoadState(0, null, null, null, 31));
                break;
            case 11:
                FileNameDialog fileNameDialog = (FileNameDialog) obj;
                Intrinsics.checkParameter("this$0", fileNameDialog);
                Job jobHandle2 = fileNameDialog.saveJob;
                if (jobHandle2 != null) {
                    jobHandle2.cancel(null);
                }
                break;
            case 13:
                ((SettingsActionHandler) obj).invoke(null);
                break;
        }
    }
}
