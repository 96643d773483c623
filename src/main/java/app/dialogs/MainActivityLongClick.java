/*
 * Long-click listener that forwards every long press to the held MainActivity's handleLongClick
 * and always reports the event as consumed.
 */
package app.dialogs;

import android.view.View;

import com.dormeno.app.MainActivity;
import checks.Intrinsics;

public final class MainActivityLongClick implements View.OnLongClickListener {

    public final MainActivity activity;
    public final int action;

    public MainActivityLongClick(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final boolean onLongClick(View v) {
        MainActivity act = this.activity;
        // Both branches make the same call and return true; only the default branch first runs a
        // not-null check on the activity, so any action other than 0 goes through that check.
        switch (action) {
            case 0: {
                int i = MainActivity.initTrigger;
                act.handleLongClick();
                return true;
            }
            default: {
                int i = MainActivity.initTrigger;
                Intrinsics.checkNotNullParameter("", act);
                act.handleLongClick();
                return true;
            }
        }
    }
}
