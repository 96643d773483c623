/*
 * Two actions for the share-target screen, picked by mode: mode 0 restarts work for the current
 * pane, and any other mode asks the activity to ensure storage access. In mode 0, the previous job
 * held in the activity's preferences field is cancelled before a new ViewStartedCoroutine is
 * launched in the activity's lifecycle scope, so runs started from this callback do not overlap.
 */
package app.ui;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function0;
import c3.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Job;
import app.jvm.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.share.PlaylistExportPanel;
import com.dormeno.app.ui.ShareTargetActivity;

public final class ShareTargetCallback extends Lambda implements Function0 {

   public final int mode;

   public final ShareTargetActivity activity;

   public ShareTargetCallback(ShareTargetActivity shareTargetActivity, int i5) {
      super(0);
      this.mode = i5;
      this.activity = shareTargetActivity;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      switch (this.mode) {
         case 0:
            ShareTargetActivity shareTargetActivity = this.activity;
            Job jobHandle = shareTargetActivity.preferences;
            Job job = null;
            // Cancels first so that an earlier run is stopped before the new one starts.
            if (jobHandle != null) {
               jobHandle.cancel(null);
            }
            BrowserFragment browserFragmentCurrentPane = shareTargetActivity.currentPane();
            // With no current pane, nothing is launched and the field is set to null.
            if (browserFragmentCurrentPane != null) {
               PlaylistExportPanel playlistExportPanel = shareTargetActivity.binding;
               if (playlistExportPanel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("b");
                  throw null;
               }
               TextView textView = (TextView) playlistExportPanel.label;
               CloudRouteCheck onRouteFile = CloudRouteCheck.INSTANCE;
               // The label is disabled and dimmed to 40%, then passed to the coroutine along with
               // the pane's view model and CloudRouteCheck.
               textView.setEnabled(false);
               textView.setAlpha(0.4f);
               job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareTargetActivity), null, null, new ViewStartedCoroutine(shareTargetActivity, browserFragmentCurrentPane.getViewModel(), textView, onRouteFile, null), 3);
            }
            // Stored so that the next invocation can cancel it.
            shareTargetActivity.preferences = job;
            break;
         default:
            int i5 = ShareTargetActivity.INITIAL_PANE;
            this.activity.ensureStorageAccess();
            break;
      }
      return unit;
   }
}
