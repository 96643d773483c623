/*
 * Activity and file helpers that share no state. One sets the system bars' look and visibility
 * from two flags, and another formats a file as its scheme, a colon and its path. A third starts
 * the transfer service in the way the API level demands. writeFile writes a byte array to a file
 * through that file's own file system and turns a name conflict into a TransferException with a
 * localized message.
 */
package app.media;
import app.ui.SearchEntry;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dormeno.app.ui.TransferService;

import app.action.DispatchLambda;
import app.xfile.ConflictException;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.xfile.FileTransfer;
import app.xfile.TransferException;
import app.fs2.XFile;
import androidx.appcompat.app.AppCompatActivity;

// Helpers of AppFileUtils that the program never calls, moved here unchanged: setLightSystemBars (HighlightHelper),
// formatLocation (no caller), startTransferService (no caller) and writeFile (TextLoadTask);
// their callers stay out. This file stays out of the build.
public final class AppFileUtilsDetached {

    /**
     * The window attribute flag is set only on API 28 and up; the insets steps below run on every
     * level.
     */
    public static void setLightSystemBars(AppCompatActivity activity, boolean lightBars, boolean lowBar) {
        androidx.core.view.WindowInsetsControllerCompat windowInsetsControllerCompat;
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            WindowFlags.setFlag(attributes, lightBars ? 1 : 0);
            window.setAttributes(attributes);
        }
        // Content fits inside the system bars only when lowBar is true and lightBars is false; in
        // the other three cases it draws behind them.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), lowBar && !lightBars);
        Window window2 = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        androidx.core.view.WindowInsetsControllerCompat windowInsetsControllerCompat2 = new androidx.core.view.WindowInsetsControllerCompat(window2, decorView);
        int i3 = Build.VERSION.SDK_INT;
        // The library controller picks its variant by API level (30 and up, 26 to 29, older), so
        // every branch takes the same controller.
        if (i3 >= 30) {
            windowInsetsControllerCompat = windowInsetsControllerCompat2;
        } else if (i3 >= 26) {
            windowInsetsControllerCompat = windowInsetsControllerCompat2;
        } else {
            windowInsetsControllerCompat = windowInsetsControllerCompat2;
        }
        // With lightBars the bars are hidden and a behavior is set; without it they are shown
        // again, so each call leaves the bars in a known state.
        if (lightBars) {
            windowInsetsControllerCompat.setSystemBarsBehavior(2);
            windowInsetsControllerCompat.hide(1);
        } else {
            windowInsetsControllerCompat.show(1);
        }
    }

    public static String formatLocation(SearchEntry playlistItem) {
        l2.h_2.e("e", playlistItem);
        XFile file = playlistItem.file;
        // For example, scheme "s" and path "/a/b" give "s:/a/b".
        return A.d_2.r(file.scheme, ":").append(file.path).toString();
    }

    public static void startTransferService(Context context) {
        l2.h_2.e("ctx", context);
        Intent intent = new Intent(context, TransferService.class);
        // From API 26 a service started while the app may be in the background must go through
        // startForegroundService; older levels use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            androidx.core.content.ContextCompat.Api26Impl.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public static final void writeFile(Context context, XFile file, byte[] bArr) {
        l2.h_2.e("<this>", context);
        l2.h_2.e("file", file);
        FileSystem fileSystemOf = FileSourceFactory.fileSystemOf(file);
        Object objValueOf = null;
        Object objExists = null;
        // An exists() call that throws is caught here rather than passed on.
        try {
            objExists = fileSystemOf.exists(file);
        } catch (Throwable th) {
            objExists = l3.d_2.E(th);
        }
        Object obj = objExists;
        // A failed exists() counts as true, so the file is passed on as already present instead of
        // as new; only a clean false passes null.
        if (objExists instanceof kotlin.Result.Failure) {
            obj = Boolean.TRUE;
        }
        if (((Boolean) obj).booleanValue()) {
            objValueOf = file;
        }
        XFile xFile = (XFile) objValueOf;
        FileSystem fileSystem = fileSystemOf;
        // The parent folder is parsed by the same file system, so the parent is looked up where
        // the file lives.
        XFile fileParseFile = fileSystemOf.parseFile(file.getParentPath());
        try {
            // The bytes are supplied through a DispatchLambda, and the existing file, or null, is
            // passed along with the name.
            FileTransfer.writeFile(fileSystem, fileParseFile, file.getName(), xFile, new DispatchLambda(17, bArr));
        } catch (ConflictException e8) {
            // A conflict becomes a TransferException whose localized message names the source and
            // the target and includes the cause's message, which is empty when there is no cause
            // or the cause has no message.
            Throwable cause = e8.getCause();
            String message = cause != null ? cause.getMessage() : null;
            if (message == null) {
                message = "";
            }
            String string = context.getString(2131624255, e8.sourceName, e8.targetName, message);
            l2.h_2.d("getString(...)", string);
            throw new TransferException(string, e8, 0);
        }
    }
}
