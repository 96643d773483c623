/*
 * Handles activity results for MainActivity, choosing a branch by the index fixed at construction:
 * a permission map, a storage-access recheck, a picked key file, or a picked URI. Each branch
 * casts the raw result to the type it expects, so an instance must only be registered for the
 * matching contract. Permission outcomes end in onPermissionGranted or onPermissionDenied. A
 * picked key is copied into the app's private "keys" folder and its path is shown in pathView. A
 * picked URI keeps its permission across restarts, the tabs are refreshed, and the pending tab is
 * switched to the "saf" root.
 */
package app.dialogs;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import app.compat2.AppHelpers;
import app.ui.BrowserViewModel;
import app.ui.BrowserFragment;

import com.dormeno.app.MainActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import closing.Closer;
import errors.ErrorLogger;

import runtime.Intrinsics;

import app.text.StringUtils;

import streams.StreamUtils;

import results.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult; 0, 1 and 2 have their own branches and any other
     * value falls to the URI branch.
     */
    public final int caseIndex;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity mainActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.caseIndex) {
            // Permission-map result: every value must be true to count as granted. An empty or
            // null collection also counts as granted, and the first false value reports denial at
            // once.
            case 0: {
                Map map = (Map) obj;
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                Intrinsics.e("result", map);
                Collection values = map.values();
                if (values == null || values.isEmpty()) {
                    mainActivity.onPermissionGranted();
                    break;
                } else {
                    Iterator it = values.iterator();
                    // The breaks inside this loop only leave the loop; the break after it leaves
                    // the switch.
                    while (true) {
                        if (it.hasNext()) {
                            if (!((Boolean) it.next()).booleanValue()) {
                                mainActivity.onPermissionDenied();
                                break;
                            }
                        } else {
                            mainActivity.onPermissionGranted();
                            break;
                        }
                    }
                }
                break;
            }
            // Rechecks access rather than reading the returned ActivityResult. From API 30 it
            // needs all-files access; below that, READ_EXTERNAL_STORAGE counts as missing when the
            // check returns anything other than 0, which is PERMISSION_GRANTED.
            case 1: {
                ActivityResult activityResult = (ActivityResult) obj;
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                Intrinsics.e("it", activityResult);
                boolean granted = true;
                if (Build.VERSION.SDK_INT >= 30) {
                    granted = Environment.isExternalStorageManager();
                } else if (AppHelpers.checkPermissionCompat(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    granted = false;
                }
                if (granted) {
                    mainActivity.onPermissionGranted();
                    break;
                } else {
                    mainActivity.onPermissionDenied();
                    break;
                }
            }
            // Imports a picked key file. Any exception from the query, the copy or the file writes
            // is caught once, at the outer catch, and the user sees the failure toast.
            case 2: {
                ActivityResult activityResult = (ActivityResult) obj;
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                Intrinsics.e("r", activityResult);
                TextView textView = mainActivity.pathView;
                // Nothing happens if pathView is null or activityResult.getData() is null.
                if (textView != null && activityResult.getData() != null) {
                    Uri data = activityResult.getData().getData();
                    if (data != null) {
                        Object result;
                        try {
                            String displayName = null;
                            // The display name comes from the provider's "_display_name" column of
                            // the first row. A null cursor, an empty cursor or a missing column
                            // leaves it null.
                            Cursor cursor = mainActivity.getContentResolver().query(data, null, null, null, null);
                            if (cursor != null) {
                                try {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    if (cursor.moveToFirst() && columnIndex >= 0) {
                                        displayName = cursor.getString(columnIndex);
                                    }
                                } catch (Throwable th) {
                                    // Closes the cursor on both paths. The throwable is passed
                                    // along on failure before it is rethrown.
                                    Closer.closeFinally(cursor, th);
                                    throw th;
                                }
                                Closer.closeFinally(cursor, null);
                            }
                            // Fallback name: the text after the last '/' in the URI's last
                            // segment, or "key" when the URI has no path segment.
                            if (displayName == null) {
                                String lastPathSegment = data.getLastPathSegment();
                                displayName = lastPathSegment != null ? StringUtils.substringAfterLast(lastPathSegment, '/', lastPathSegment) : "key";
                            }
                            File keysDir = new File(mainActivity.getFilesDir(), "keys");
                            keysDir.mkdirs();
                            // Every character outside letters, digits, '.', '_' and '-' becomes
                            // '_'. For example, "my key (1).pem" becomes "my_key__1_.pem".
                            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
                            Intrinsics.d("compile(...)", pattern);
                            String safeName = pattern.matcher(displayName).replaceAll("_");
                            Intrinsics.d("replaceAll(...)", safeName);
                            // A key with the same cleaned name overwrites the earlier file,
                            // because FileOutputStream truncates it.
                            File keyFile = new File(keysDir, safeName);
                            InputStream input = mainActivity.getContentResolver().openInputStream(data);
                            Intrinsics.b(input);
                            try {
                                // The output is nested inside the input's try, so each stream is
                                // closed once, in reverse order, whether or not the copy fails.
                                FileOutputStream output = new FileOutputStream(keyFile);
                                try {
                                    StreamUtils.copy(input, output, 8192);
                                } catch (Throwable th) {
                                    Closer.closeFinally(output, th);
                                    throw th;
                                }
                                Closer.closeFinally(output, null);
                            } catch (Throwable th) {
                                Closer.closeFinally(input, th);
                                throw th;
                            }
                            Closer.closeFinally(input, null);
                            // On success, result holds the saved file's path string. Otherwise it
                            // holds whatever ErrorLogger.logFailure returned for the exception.
                            result = keyFile.getPath();
                        } catch (Throwable th) {
                            result = ErrorLogger.logFailure(th);
                        }
                        Throwable failure = Result.a(result);
                        if (failure == null) {
                            // Only reached on the success path, where result is the String set
                            // above.
                            String path = (String) result;
                            textView.setText(path);
                            Toast.makeText(mainActivity, mainActivity.getString(2131624694, new Object[]{path}), 0).show();
                            break;
                        } else {
                            String message = failure.getMessage();
                            // A missing exception message is replaced by an empty string so the
                            // formatted text never shows "null". This toast uses the long
                            // duration; the success toast uses the short one.
                            Toast.makeText(mainActivity, mainActivity.getString(2131624695, new Object[]{message != null ? message : ""}), 1).show();
                            break;
                        }
                    }
                }
                break;
            }
            // A null URI leaves everything unchanged.
            default: {
                Uri uri = (Uri) obj;
                int requestCode = MainActivity.requestCode;
                MainActivity mainActivity = this.activity;
                if (uri != null) {
                    try {
                        // Flags 3 request persistent read and write access. If that fails, the
                        // error is only logged, and the tabs are still refreshed and switched.
                        mainActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    } catch (Throwable th) {
                        ErrorLogger.logFailure(th);
                    }
                    mainActivity.refreshTabs();
                    // Targets the fragment at pendingIndex, the tab that asked for the pick.
                    // Nothing is selected if that fragment or its view model is missing.
                    BrowserFragment fragment = mainActivity.fragmentAt(mainActivity.pendingIndex);
                    if (fragment != null) {
                        BrowserViewModel browserModel = fragment.getViewModel();
                        if (browserModel != null) {
                            browserModel.selectKey("saf");
                        }
                    }
                    break;
                }
                break;
            }
        }
    }
}
