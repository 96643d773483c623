/*
 * Serves four activity-result launchers of the main activity, with the branch chosen by kind. Kind
 * 0 receives a permission map, kind 1 an ActivityResult after which storage access is rechecked,
 * kind 2 a picked key file, and any other kind a document-tree Uri. The first two branches either
 * initialise the panes or show the storage permission dialog. The key branch copies the picked
 * file into private storage and puts its path in the activity's input field. The tree branch
 * persists access to the chosen tree, refreshes storage roots and may open it in the active pane.
 */
package app.dialog;

import app.ui.BrowserFragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.Result.Failure;
import core.Result;
import kotlin.Unit;
import runtime.Intrinsics;
import results.ResultKt;
import androidx.core.content.ContextCompat;
import app.common.CloseableUtil;
import streams.ComparisonUtils;
import app.text.StringUtils;

public final class ResultHandler implements ActivityResultCallback {

    public final int kind;
    public final  MainActivity activity;

    public ResultHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(Object value) {
        switch (kind) {
            case 0:
                Map<String, Boolean> map = (Map<String, Boolean>) value;
                int permissionsFlags = MainActivity.noFlags;
                MainActivity mainActivity = activity;
                Intrinsics.checkNotNullParameter("result", map);
                Collection<Boolean> values = map.values();
                // Any denied permission shows the dialog and returns; an empty map counts as all
                // granted and falls through to initPanes.
                if (values == null || !values.isEmpty()) {
                    Iterator<Boolean> it = values.iterator();
                    while (it.hasNext()) {
                        if (!((Boolean) it.next()).booleanValue()) {
                            mainActivity.showStoragePermissionDialog();
                            return;
                        }
                    }
                }
                mainActivity.initPanes();
                return;
            case 1:
                ActivityResult activityResult = (ActivityResult) value;
                int settingsFlags = MainActivity.noFlags;
                MainActivity storageActivity = activity;
                Intrinsics.checkNotNullParameter("it", activityResult);
                boolean granted = true;
                // From API 30 the check is all-files access via isExternalStorageManager; below
                // that, whether READ_EXTERNAL_STORAGE is granted, where 0 means granted.
                if (Build.VERSION.SDK_INT >= 30) {
                    granted = Environment.isExternalStorageManager();
                } else if (ContextCompat.checkSelfPermission(storageActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    granted = false;
                }
                if (granted) {
                    storageActivity.initPanes();
                    return;
                } else {
                    storageActivity.showStoragePermissionDialog();
                    return;
                }
            case 2:
                ActivityResult pickResult = (ActivityResult) value;
                int keyFlags = MainActivity.noFlags;
                MainActivity keyActivity = this.activity;
                Intrinsics.checkNotNullParameter("r", pickResult);
                TextView textView = keyActivity.inputField;
                // Without the input field or a returned Uri, the pick is ignored and nothing is
                // copied.
                if (textView == null) {
                    return;
                }
                Intent intent = pickResult.getData();
                Uri keyUri = intent != null ? intent.getData() : null;
                if (keyUri == null) {
                    return;
                }
                // Copy the picked key into the app's private keys folder under a sanitized name.
                Object dest;
                try {
                    String displayName = null;
                    // The name comes from the provider's _display_name column in the first row;
                    // the cursor is closed on both the normal and the error path.
                    Cursor cursor = keyActivity.getContentResolver().query(keyUri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex("_display_name");
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                displayName = cursor.getString(columnIndex);
                            }
                        } catch (Throwable cursorError) {
                            CloseableUtil.closeFinally(cursor, cursorError);
                            throw cursorError;
                        }
                        CloseableUtil.closeFinally(cursor, null);
                    }
                    String str = displayName;
                    // Fallback when the provider gives no name: the last path segment, cut after
                    // its last '/' if it has one, or "key" when there is no segment.
                    if (str == null) {
                        String lastPathSegment = keyUri.getLastPathSegment();
                        str = lastPathSegment != null ? StringUtils.substringAfterLast(lastPathSegment, '/', lastPathSegment) : "key";
                    }
                    File filesDir = keyActivity.getFilesDir();
                    File keysDir = new File(filesDir, "keys");
                    keysDir.mkdirs();
                    // Each character outside letters, digits, dot, underscore and hyphen becomes
                    // '_', so "my key (1).pem" becomes "my_key__1_.pem"; an existing file of that
                    // name in keys is overwritten.
                    File file = new File(keysDir, Pattern.compile("[^A-Za-z0-9._-]").matcher(str).replaceAll("_"));
                    InputStream input = keyActivity.getContentResolver().openInputStream(keyUri);
                    Intrinsics.checkNotNull(input);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            // Output is closed before input, each through closeFinally with any
                            // error in flight, and that error is then rethrown.
                            ComparisonUtils.copyTo(input, output, 8192);
                        } catch (Throwable copyError) {
                            CloseableUtil.closeFinally(output, copyError);
                            throw copyError;
                        }
                        CloseableUtil.closeFinally(output, null);
                    } catch (Throwable streamError) {
                        CloseableUtil.closeFinally(input, streamError);
                        throw streamError;
                    }
                    CloseableUtil.closeFinally(input, null);
                    dest = file.getPath();
                } catch (Throwable pickError) {
                    dest = ResultKt.createFailure(pickError);
                }
                Throwable copyFailure = Result.exceptionOrNull(dest);
                // On success dest holds the copied file's path, which is shown in the field and in
                // a short toast; on failure a long toast carries the error message, or an empty
                // string if there is none.
                if (copyFailure == null) {
                    textView.setText((String) dest);
                    Toast.makeText(keyActivity, keyActivity.getString(2131624924, new Object[]{(String) dest}), 0).show();
                    return;
                }
                String message = copyFailure.getMessage();
                Toast.makeText(keyActivity, keyActivity.getString(2131624925, new Object[]{message != null ? message : ""}), 1).show();
                return;
            default:
                Uri uri = (Uri) value;
                int treeFlags = MainActivity.noFlags;
                MainActivity treeActivity = activity;
                Object unit = Unit.INSTANCE;
                // The flag is read and reset before the null check, so a cancelled tree pick still
                // clears it for the next launch.
                boolean fromVolumeChip = treeActivity.safFromVolume;
                treeActivity.safFromVolume = false;
                if (uri == null) {
                    return;
                }
                Object grant;
                try {
                    // Flag 3 asks to persist read and write access together.
                    treeActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    grant = unit;
                } catch (Throwable readWriteError) {
                    grant = ResultKt.createFailure(readWriteError);
                }
                // Fall back to read-only access when read/write can't be persisted.
                if (Result.exceptionOrNull(grant) != null) {
                    try {
                        treeActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Throwable readError) {
                        unit = ResultKt.createFailure(readError);
                    }
                    grant = unit;
                }
                // Ends up a failure only when both the read-write and the read-only grants threw;
                // the toast then shows the read-only error's message.
                if (grant instanceof Failure) {
                    Throwable grantError = Result.exceptionOrNull(grant);
                    String errorMessage = grantError != null ? grantError.getMessage() : null;
                    Toast.makeText(treeActivity, treeActivity.getString(2131624775, new Object[]{errorMessage != null ? errorMessage : ""}), 1).show();
                    return;
                }
                StorageRegistry session = StorageRegistry.instance;
                if (session != null) {
                    // After a successful grant, roots are refreshed if a registry instance exists,
                    // and stop() runs whatever the value of safFromVolume.
                    session.refreshRoots();
                }
                treeActivity.stop();
                // If the pick started with safFromVolume set, the active pane is left as it is;
                // otherwise that pane, if present, opens the "saf" root.
                if (fromVolumeChip) {
                    return;
                }
                BrowserFragment pane = treeActivity.getPane(treeActivity.activePane);
                if (pane != null) {
                    pane.getViewModel().openRoot("saf");
                    return;
                }
                return;
        }
    }
}
