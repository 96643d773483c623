/*
 * Cancel listener for dialogs whose action is chosen by kind, with target cast to the type that
 * kind expects. It runs a Function0, finishes a MediaPlayerActivity or PdfViewerActivity, cancels
 * a Job, resets a PlaylistActivity's view model, or cancels a FileNameDialog's save job. A target
 * of the wrong type for its kind fails with ClassCastException, and a kind outside 0 to 5 does
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PlaylistActivity;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {

    public final int kind;
    public final Object target;

    public CancelDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj;
                T2.i.e("$onCancel", function0);
                function0.invoke();
                return;
            }
            case 1:
                ((MediaPlayerActivity) obj).finish();
                return;
            case 2: {
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) obj;
                // A null job is allowed for this kind and is simply skipped.
                if (job != null) {
                    job.cancel(null);
                }
                return;
            }
            case 3:
                ((PdfViewerActivity) obj).finish();
                return;
            case 4: {
                PlaylistActivity playlistActivity = (PlaylistActivity) obj;
                ViewerViewModel viewModel = playlistActivity.getViewModel();
                // Order matters here: the job held in settings is cancelled before uiState
                // receives the fresh LoadState.
                kotlinx.coroutines.Job jobHandle = viewModel.settings;
                if (jobHandle != null) {
                    jobHandle.cancel(null);
                }
                LoadState loadState = new LoadState(0, null, null, null, 31);
                viewModel.uiState.setValue(loadState);
                return;
            }
            case 5: {
                FileNameDialog fileNameDialog = (FileNameDialog) obj;
                T2.i.e("this$0", fileNameDialog);
                kotlinx.coroutines.Job jobHandle2 = fileNameDialog.saveJob;
                if (jobHandle2 != null) {
                    jobHandle2.cancel(null);
                }
                return;
            }
        }
    }
}
