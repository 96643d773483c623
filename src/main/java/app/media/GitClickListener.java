/*
 * Handles three clicks in GitActivity, chosen by kind: 0 closes the activity, 1 selects tab 0, and
 * any other value selects tab 1.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.GitActivity;

import java.text.SimpleDateFormat;

public final class GitClickListener implements View.OnClickListener {
  public final int kind;

  public final GitActivity activity;

  public GitClickListener(GitActivity gitActivity, int i) {
    this.kind = i;
    this.activity = gitActivity;
  }

  @Override
  public final void onClick(View view) {
    GitActivity gitActivity = this.activity;
    // Each branch makes exactly one call on the activity. An unexpected kind behaves like kind 2.
    switch (this.kind) {
      case 0:
        SimpleDateFormat simpleDateFormat = GitActivity.DATE_FORMAT;
        gitActivity.finish();
        break;
      case 1:
        SimpleDateFormat simpleDateFormat2 = GitActivity.DATE_FORMAT;
        gitActivity.selectTab(0);
        break;
      default:
        SimpleDateFormat simpleDateFormat3 = GitActivity.DATE_FORMAT;
        gitActivity.selectTab(1);
        break;
    }
  }
}
