/*
 * One click handler shared by several text-viewer buttons, with the mode fixed at construction
 * choosing the action: modes 0 and 1 move the search match back or forward by one, mode 2 hides
 * the search bar, and any other mode runs the activity's back handling.
 */
package app.ui;

import android.view.View;

import app.jvm.Intrinsics;
import com.dormeno.app.ui.TextViewerActivity;

public final class TextViewerClickListener2 implements View.OnClickListener {

   public final int mode;

   public final TextViewerActivity activity;

   public TextViewerClickListener2(TextViewerActivity textViewerActivity, int i5) {
      this.mode = i5;
      this.activity = textViewerActivity;
   }

   @Override
   public final void onClick(View view) {
      // Each button gets its own instance, so a button's action never changes after the listener
      // is set.
      switch (this.mode) {
         case 0:
            int i5 = TextViewerActivity.INITIAL_TAG;
            Intrinsics.checkNotNullParameter("this$0", this.activity);
            this.activity.stepMatch(-1);
            return;
         case 1:
            int i6 = TextViewerActivity.INITIAL_TAG;
            Intrinsics.checkNotNullParameter("this$0", this.activity);
            this.activity.stepMatch(1);
            return;
         case 2:
            int i7 = TextViewerActivity.INITIAL_TAG;
            Intrinsics.checkNotNullParameter("this$0", this.activity);
            this.activity.setSearchBarVisible(false);
            return;
         default:
            int i8 = TextViewerActivity.INITIAL_TAG;
            Intrinsics.checkNotNullParameter("this$0", this.activity);
            this.activity.handleBack();
            return;
      }
   }
}
