package app.media;

import com.dormeno.app.ui.CompareActivity;

import c2.c_2;

public final class CompareActivityContinuation extends c_2 {
   public CompareActivity compareActivity;
   public Object result;
   public int suspendState;
   public final CompareActivity activity;

   public CompareActivityContinuation(CompareActivity compareActivity, c_2 completion) {
      super(completion);
      this.activity = compareActivity;
   }

   /**
    * Keeps the resumed value and re-enters executeCompare with this same object, not a fresh one.
    */
   @Override
   public final Object j(Object obj) {
      this.result = obj;
      // The top bit is set on every resume and stays set.
      this.suspendState |= Integer.MIN_VALUE;
      return CompareActivity.executeCompare(this.activity, null, this);
   }
}
