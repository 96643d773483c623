/*
 * Coroutine body that runs a no-argument block and returns its outcome wrapped in E2.g_2, turning
 * any Throwable into a value via T3.d_2.t instead of letting it propagate. invoke follows the
 * suspend-lambda pattern: create binds a fresh copy to the scope and completion, then
 * invokeSuspend runs the block once with no suspension point.
 */
package app.ui;

public final class SafeRunCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object scope;
   public final kotlin.jvm.internal.Lambda block;

   public SafeRunCoroutine(kotlin.jvm.functions.Function0 block, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.block = (kotlin.jvm.internal.Lambda) block;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
      return ((SafeRunCoroutine) this.create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
      // A new instance per create shares the same block, so the body can be started repeatedly.
      SafeRunCoroutine coroutine = new SafeRunCoroutine((kotlin.jvm.functions.Function0) this.block, completion);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      T3.d_2.u0(result);
      kotlin.jvm.internal.Lambda block = this.block;

      // Runs the block and wraps a thrown error into a failed result.
      Object value;
      try {
         value = ((kotlin.jvm.functions.Function0) block).invoke();
      } catch (Throwable t) {
         value = T3.d_2.t(t);
      }

      return new E2.g_2(value);
   }
}
