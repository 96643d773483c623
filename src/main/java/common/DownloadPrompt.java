package common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.fs2.XFile;
import app.ui.AppHelpers;
import app.ui.DownloadRequest;
import app.ui.NavDestinationHolder;
import app.ui.TransferQueue;
import app.ui.TransferTask;
import app.ui.WebsiteDownloader;

import com.dormeno.app.R;
import com.dormeno.app.ui.WebsiteActivity;

/**
 * The website screen's download prompt (was app.share.ShareTargets kind 6): DownloadHandler
 * hands it a checked request, the user picks a folder, and the download runs as a transfer
 * (NavDestinationHolder route, run by TransferWorker); a toast tells how it ended.
 */
public final class DownloadPrompt {
    public final int kind;
    public final Object host;
    public final Object registry;
    /** The request waiting for its folder; set by DownloadHandler, taken when the picker returns. */
    public DownloadRequest pending;

    public DownloadPrompt(WebsiteActivity websiteActivity) {
        this.kind = 6;
        this.host = websiteActivity;
        this.registry = websiteActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPicked((ActivityResult) result));
    }

    /** Asks for the folder the download goes to (the app's picker in folder mode). */
    public final void prompt(DownloadRequest request) {
        WebsiteActivity activity = (WebsiteActivity) this.host;
        Intent intent = AppHelpers.createDirPickerIntent(activity, activity.getString(R.string.txt_load_download_title));
        ((ActivityResultLauncher) this.registry).launch(intent);
    }

    /** The picker's answer: picked_scheme/picked_path name the folder. Cancelling drops the request. */
    public final void onPicked(ActivityResult result) {
        DownloadRequest request = this.pending;
        this.pending = null;
        Intent data = result.getData();
        if (request == null || result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        String scheme = data.getStringExtra("picked_scheme");
        String path = data.getStringExtra("picked_path");
        if (scheme == null || path == null) {
            return;
        }
        WebsiteActivity activity = (WebsiteActivity) this.host;
        XFile folder = new XFile(scheme, path, true);
        WebsiteDownloader downloader = new WebsiteDownloader(request.site, request.url, request.userAgent, request.name);
        TransferTask task = new TransferTask(new NavDestinationHolder(downloader, folder), R.string.txt_load_download_title, "", 0, null);
        if (!TransferQueue.start(activity, task)) {
            // Another transfer runs; the same message DownloadHandler shows before prompting.
            Toast.makeText(activity, 2131625122, 1).show();
            return;
        }
        task.completion.invokeOnCompletion(cause -> {
            activity.runOnUiThread(() -> onFinished(task));
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Runs on the main thread once the download task has ended. */
    public final void onFinished(Object obj) {
                TransferTask task = (TransferTask) obj;
                T2.i.e("finished", task);
                // A cancelled task shows nothing.
                if (!task.cancelled.get()) {
                    E2.g_2 result = task.details;
                    // A result whose X is not an kotlin.Result.Failure gives the download title. Otherwise the
                    // message comes from the error.
                    String message = (result == null || result.X instanceof kotlin.Result.Failure) ? null : ((WebsiteActivity) this.host).getString(R.string.txt_load_download_title);
                    if (message == null) {
                        E2.g_2 failedResult = task.details;
                        if (failedResult != null) {
                            Throwable error = E2.g_2.a(failedResult.X);
                            if (error != null) {
                                message = error.getMessage();
                                // An error without a message falls back to the generic network
                                // error text.
                                if (message == null) {
                                    String string = ((WebsiteActivity) this.host).getString(R.string.err_network);
                                    T2.i.d("getString(...)", string);
                                    message = string;
                                }
                            } else {
                                message = ((WebsiteActivity) this.host).getString(R.string.err_network);
                                T2.i.d("getString(...)", message);
                            }
                        } else {
                            message = ((WebsiteActivity) this.host).getString(R.string.err_network);
                            T2.i.d("getString(...)", message);
                        }
                    }
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText((WebsiteActivity) this.host, message, 1).show();
                }
    }
}
