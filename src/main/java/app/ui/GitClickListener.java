/*
 * Click handler for three controls of the Git screen, selected by kind: 0 closes the activity, 1
 * selects tab 0, and every other value selects tab 1.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.GitActivity;

import java.text.SimpleDateFormat;

import T2.Intrinsics;

public final class GitClickListener implements View.OnClickListener {
    public final int kind;
    public final GitActivity activity;

    public GitClickListener(GitActivity gitActivity, int i) {
        this.kind = i;
        this.activity = gitActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 falls to the default branch, so unexpected values also select
        // tab 1.
        switch (this.kind) {
            case 0:
                SimpleDateFormat simpleDateFormat = GitActivity.dateFormat;
                Intrinsics.e("this$0", this.activity);
                this.activity.finish();
                return;
            case 1:
                SimpleDateFormat simpleDateFormat2 = GitActivity.dateFormat;
                Intrinsics.e("this$0", this.activity);
                this.activity.selectTab(0);
                return;
            default:
                SimpleDateFormat simpleDateFormat3 = GitActivity.dateFormat;
                Intrinsics.e("this$0", this.activity);
                this.activity.selectTab(1);
                return;
        }
    }
}
