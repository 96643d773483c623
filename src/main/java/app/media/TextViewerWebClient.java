package app.media;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormeno.app.ui.TextViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;

import app.dialogs.FileActions;
import app.net.TaskRunnable;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import l2.Intrinsics;
import kotlin.text.Charsets;
import kotlin.Pair;

public final class TextViewerWebClient extends WebViewClient {
    public final TextViewerActivity activity;

    public TextViewerWebClient(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Files beside the current file are served from the local virtual host
        if (Intrinsics.areEqual(request.getUrl().getScheme(), "https")
                && Intrinsics.areEqual(request.getUrl().getHost(), "twig.local")) {
            Object result;
            TextViewerActivity textViewerActivity = this.activity;
            try {
                String path = request.getUrl().getPath();
                // A missing path is treated as empty and yields an empty response instead of
                // opening a file.
                if (path == null) {
                    path = "";
                }
                if (path.length() == 0) {
                    result = emptyResponse();
                } else {
                    // The child file keeps the current file's scheme and takes the path normalized
                    // by the activity.
                    String strNormalizePath = TextViewerActivity.normalizePath(textViewerActivity, path);
                    XFile xFile = textViewerActivity.currentFile;
                    XFile child = new XFile(xFile.scheme, strNormalizePath, false, 0L, 0L, false, false, null, 248);
                    InputStream inputStreamOpenRead = FileSourceFactory.fileSystemOf(child).openInputStream(child);
                    Set set = FileActions.textExtensions;
                    // The MIME type comes from the file name, and the encoding argument is an
                    // empty string.
                    result = new WebResourceResponse(FileActions.getMimeType(child.getName()), "", inputStreamOpenRead);
                }
            } catch (Throwable th) {
                result = l3.d_2.E(th);
            }
            // When the W1 check on the result gives non-null, an empty response replaces the
            // result before the cast below.
            if (W1.e_2.a(result) != null) {
                result = emptyResponse();
            }
            return (WebResourceResponse) result;
        }
        // Other web requests load only while the activity allows it
        if (Intrinsics.areEqual(request.getUrl().getScheme(), "http")
                || Intrinsics.areEqual(request.getUrl().getScheme(), "https")) {
            if (this.activity.pendingUpdate) {
                // Returning null lets the WebView fetch the request itself.
                return null;
            }
            return emptyResponse();
        }
        // Schemes other than http and https get an empty response.
        return emptyResponse();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (Intrinsics.areEqual(url.getScheme(), "http") || Intrinsics.areEqual(url.getScheme(), "https")) {
            TextViewerActivity textViewerActivity = this.activity;
            try {
                // http and https links open through ACTION_VIEW outside the WebView; an error from
                // startActivity is caught and ignored.
                textViewerActivity.startActivity(new Intent("android.intent.action.VIEW", url));
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
        }
        // Returning true for every URL stops the WebView from navigating on its own.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Pair task = this.activity.pendingTask;
        if (task == null) {
            return;
        }
        // The task is cleared before it is posted, so it runs after the first finished page only,
        // not on later loads.
        this.activity.pendingTask = null;
        view.post(new TaskRunnable(view, 16, task));
    }

    public static final WebResourceResponse emptyResponse() {
        // The empty body gives blocked requests a valid text/plain reply with no content.
        byte[] bytes = "".getBytes(Charsets.UTF_8);
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(bytes));
    }
}
