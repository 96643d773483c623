package app.ui;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.dormeno.app.ui.CompareActivity;

/**
 * Result of a comparison opened from a compare row (CompareActivity.launchDiff): when the diff
 * screen reports a change (RESULT_OK), that row's entry is compared again. Was type 4 of
 * app.ui.listeners.CallbackHandler.
 */
public final class CompareDiffResult implements ActivityResultCallback {
    public final CompareActivity target;

    public CompareDiffResult(CompareActivity target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        CompareActivity this_ = target;
        ActivityResult res = (ActivityResult) result;
        // Only an OK result whose pending key maps to a compared entry applies anything.
        if (res.getResultCode() == Activity.RESULT_OK) {
          String str = this_.getPendingPath();
          if (str != null) {
            CompareEntry item = (CompareEntry) this_.getEntryMap().get(str);
            if (item != null) this_.processSelection(java.util.Collections.singletonList(item));
          }
        }
    }
}
