/*
 * Handles a WebView download start and gives up quietly if the hosting activity is finishing or
 * destroyed. It shows a toast and stops if the URL does not come back unchanged from
 * SiteUtils.parseHttpUrl, or if TransferQueue already has pending work. Otherwise it builds a file
 * name and hands a DownloadRequest to the activity's DownloadPrompt. The name prefers a filename*
 * value, falls back to URLUtil.guessFileName, and is cut to its last path segment with control
 * characters removed.
 */
package app.ui;

import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import app.dialog.Website;

import com.dormeno.app.ui.WebsiteActivity;

import common.DownloadPrompt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.SiteUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a download started by a site, works out a safe file name for it and hands it to the
 * activity's download prompt.
 */
public final class DownloadHandler implements DownloadListener {

    public final WebsiteActivity activity;

    public DownloadHandler(WebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            WebsiteActivity activity = this.activity;
            Uri homeUri = WebsiteActivity.DEFAULT_URI;
            DownloadPrompt downloads = activity.downloads;
            Website site = activity.site;
            String safeName = null;
            // A null site throws UninitializedPropertyAccessException before any other check, and
            // checkNotNull throws on a null url or userAgent.
            if (site == null) {
                Intrinsics.throwUninitializedPropertyAccessException("site");
                throw null;
            }
            Intrinsics.checkNotNull(url);
            Intrinsics.checkNotNull(userAgent);
            if (!((WebsiteActivity) downloads.host).isFinishing() && !((WebsiteActivity) downloads.host).isDestroyed()) {
                // The URL is accepted only if parseHttpUrl returns it unchanged; any rewrite or
                // rejection ends in an error toast.
                if (!Intrinsics.areEqual(SiteUtils.parseHttpUrl(url), url)) {
                    Toast.makeText((WebsiteActivity) downloads.host, 2131625244, 1).show();
                } else {
                    TransferQueue queue = TransferQueue.INSTANCE;
                    // While pendingWork is set, the download is refused with a toast and no
                    // request is built.
                    if (TransferQueue.pendingWork != null) {
                        Toast.makeText((WebsiteActivity) downloads.host, 2131625122, 1).show();
                    } else {
                        // RFC 5987 style "filename*=UTF-8''..." from Content-Disposition.
                        String encodedName;
                        if (contentDisposition != null) {
                            // Case-insensitive; the value must start the header or follow a
                            // semicolon, and it runs to the next semicolon. For attachment;
                            // filename*=UTF-8''a%20b+c.txt the group is a%20b+c.txt.
                            Pattern pattern = Pattern.compile("(?i)(?:^|;)\\s*filename\\*\\s*=\\s*UTF-8''([^;]+)");
                            Matcher matcher = pattern.matcher(contentDisposition);
                            if (matcher.find(0)) {
                                encodedName = matcher.group(1);
                            } else {
                                encodedName = null;
                            }
                        } else {
                            encodedName = null;
                        }
                        String fileName;
                        if (encodedName != null) {
                            String decoded;
                            try {
                                // Surrounding spaces and quotes are trimmed first, and + becomes
                                // %2B so that URLDecoder keeps it rather than turning it into a
                                // space. For example, a%20b+c.txt decodes to a b+c.txt.
                                decoded = URLDecoder.decode(StringsKt.replace(StringsKt.trim(StringsKt.trim((CharSequence) encodedName).toString(), '"'), "+", "%2B",
                                        false), "UTF-8");
                            } catch (Throwable thrown) {
                                // A malformed escape such as a lone % makes decode throw, and the
                                // name then falls back to guessFileName as if no filename* were
                                // present.
                                decoded = null;
                            }
                            fileName = decoded;
                            if (fileName == null) {
                                fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                            }
                        } else {
                            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                        }
                        Intrinsics.checkNotNull(fileName);
                        // Keep only the last path segment and drop control characters.
                        String afterSlash = StringsKt.substringAfterLast(fileName, '/', fileName);
                        // Example: dir/sub\x.pdf becomes sub\x.pdf and then x.pdf; a name with no
                        // separator is kept whole.
                        String baseName = StringsKt.substringAfterLast(afterSlash, '\\', afterSlash);
                        StringBuilder builder = new StringBuilder();
                        int length = baseName.length();
                        for (int index = 0; index < length; index++) {
                            char charAt = baseName.charAt(index);
                            if (charAt >= ' ' && charAt != '\u007f') {
                                ((Appendable) builder).append(charAt);
                            }
                        }
                        String cleaned = builder.toString();
                        String candidate = StringsKt.trim((CharSequence) cleaned).toString();
                        validate: {
                            // Blank names and the . and .. entries are rejected, as is any name
                            // that still holds a separator or control character; any rejection
                            // leaves safeName null.
                            if (!StringsKt.isBlank(candidate) && !Arrays.asList(".", "..").contains(candidate)) {
                                for (int index = 0; index < candidate.length(); index++) {
                                    char charAt = candidate.charAt(index);
                                    if (charAt == '/' || charAt == '\\' || charAt < ' ' || charAt == '\u007f') {
                                        break validate;
                                    }
                                }
                                safeName = candidate;
                            }
                        }
                        // Every rejected name is replaced by download.
                        String finalName = safeName == null ? "download" : safeName;
                        DownloadRequest request = new DownloadRequest(site, url, userAgent, finalName, contentLength);
                        downloads.pending = request;
                        downloads.prompt(request);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
