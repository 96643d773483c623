/*
 * Result callback for ShareTargetActivity, where the mode sets how the result object is read. Mode
 * 0 takes a picked Uri, asks for persistable permission on it and points the share pane at the
 * "saf" entry. Mode 1 checks storage access after an ActivityResult whose content is not used. Any
 * other mode reads a map of permission grants. Mode 1 and the default branch end by showing either
 * the share pane or the permission rationale.
 */
package app.media;

import app.ui.BrowserViewModel;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dormeno.app.ui.ShareTargetActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ShareResultCallback implements ActivityResultCallback {
   public final int mode;
   public final ShareTargetActivity activity;

   public ShareResultCallback(ShareTargetActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object result) {
      ShareTargetActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            Uri uri = (Uri) result;
            int noIndex = ShareTargetActivity.NO_INDEX;
            // A null Uri means nothing was picked, and nothing happens.
            if (uri != null) {
               // A failure to persist the permission is swallowed, so the pane is still refreshed.
               try {
                  activity.getContentResolver().takePersistableUriPermission(uri, 3);
               } catch (Throwable e) {
                  l3.d_2.E(e);
               }

               // The pane is looked up once for each step, and a step is skipped when its lookup
               // finds none. The state is refreshed before the "saf" key is selected.
               ActionHost host = activity.findSharePane();
               if (host != null) {
                  BrowserViewModel browser = host.getViewModel();
                  if (browser != null) {
                     browser.refreshState();
                  }
               }

               ActionHost selectHost = activity.findSharePane();
               if (selectHost != null) {
                  BrowserViewModel browser = selectHost.getViewModel();
                  if (browser != null) {
                     browser.selectKey("saf");
                  }
               }
            }
            break;
         }
         case 1: {
            ActivityResult activityResult = (ActivityResult) result;
            int noIndex = ShareTargetActivity.NO_INDEX;
            l2.h_2.e("it", activityResult);
            boolean granted;
            // From API 30 all-files access decides; below that, the value O2.s_2.e gives for
            // READ_EXTERNAL_STORAGE must be 0.
            if (Build.VERSION.SDK_INT >= 30) {
               granted = Environment.isExternalStorageManager();
            } else {
               granted = O2.s_2.e(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            }

            if (granted) {
               activity.showSharePane();
            } else {
               activity.showPermissionRationale();
            }
            break;
         }
         default: {
            Map permissions = (Map) result;
            int noIndex = ShareTargetActivity.NO_INDEX;
            l2.h_2.e("this$0", activity);
            l2.h_2.e("result", permissions);
            Collection values = permissions.values();
            // An empty map shows the share pane. For grants {read: true, write: false} the loop
            // stops on false and shows the rationale; when all are true the iterator runs out and
            // the pane is shown.
            if (values == null || !values.isEmpty()) {
               // Any denied permission shows the rationale instead
               Iterator iterator = values.iterator();
               do {
                  if (!iterator.hasNext()) {
                     activity.showSharePane();
                     return;
                  }
               } while ((Boolean) iterator.next());
               activity.showPermissionRationale();
               return;
            }

            activity.showSharePane();
         }
      }

   }
}
