/*
 * Dispatches clicks from DiffActivity controls using a case number fixed at construction: 0 goes
 * back, 1 calls undoOrPushChange(false), and any other value calls undoOrPushChange(true).
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.DiffActivity;

public final class DiffClickListener
    implements View.OnClickListener {
  public final int caseId;
  public final DiffActivity activity;

  public DiffClickListener(DiffActivity activity, int caseId) {
    this.caseId = caseId;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
        int id = this.caseId;
        DiffActivity activity = this.activity;

        // Any caseId other than 0 or 1, including negative values, lands in the default branch and
        // passes true.
        switch (id) {
          case 0:
                int n = DiffActivity.SIDE_LEFT;
                activity.onBackPressed();
                break;

          case 1:
                n = DiffActivity.SIDE_LEFT;
                activity.undoOrPushChange(false);
                break;

          default:
                n = DiffActivity.SIDE_LEFT;
                activity.undoOrPushChange(true);
                return;
        }
  }

}
