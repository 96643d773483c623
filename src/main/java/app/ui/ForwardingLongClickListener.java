/*
 * Long-click listener for a BrowserFragment that stores a kind. Every branch of its switch calls
 * consumePendingSelection on the owner and returns that result.
 */
package app.ui;

import android.view.View;

import T2.Intrinsics;

public final class ForwardingLongClickListener implements View.OnLongClickListener {
   public final int kind;
   public final BrowserFragment owner;

   public ForwardingLongClickListener(BrowserFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final boolean onLongClick(View view) {
      switch(this.kind) {
         case 0:
            Intrinsics.e("this$0", this.owner);
            // The returned boolean tells Android whether the long click was consumed.
            return this.owner.consumePendingSelection();
         case 1:
            Intrinsics.e("this$0", this.owner);
            return this.owner.consumePendingSelection();
         default:
            Intrinsics.e("this$0", this.owner);
            return this.owner.consumePendingSelection();
      }
   }
}
