/*
 * Holds the continuation state for the suspending CompareActivity.executeCompare. When resumed, it
 * stores the result and re-enters that method with itself so execution continues from where it
 * stopped.
 */
package app.media;

import com.dormeno.app.ui.CompareActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompareActivityContinuation extends ContinuationImpl {
   public CompareActivity compareActivity;
   public Object result;
   public int suspendState;
   public final CompareActivity activity;

   public CompareActivityContinuation(CompareActivity compareActivity, ContinuationImpl completion) {
      super(completion);
      this.activity = compareActivity;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // Following the Kotlin state-machine convention, the sign bit marks a resume, so
      // executeCompare can tell it is being re-entered with this object.
      this.suspendState |= Integer.MIN_VALUE;
      return CompareActivity.executeCompare(this.activity, null, this);
   }
}
