/*
 * A coroutine body that turns a byte array into loaded content for the hex viewer. invoke calls
 * create, which copies the loader, bytes and activity into a fresh instance and stores the scope
 * in value, then runs invokeSuspend. invokeSuspend calls ByteLoader.load with a callback built
 * from that scope. The load never suspends here, so its result returns on the first call, and any
 * failure is replaced with an empty list.
 */
package app.data;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   /**
    * Holds the coroutine scope given to create; invokeSuspend reads it back as a CoroutineScope.
    */
   public Object value;
   public final ByteLoader loader;
   public final byte[] bytes;
   public final HexViewerActivity activity;

   public HexLoadCoroutine(ByteLoader loader, byte[] bytes, HexViewerActivity activity, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.loader = loader;
      this.bytes = bytes;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
      return ((HexLoadCoroutine) this.create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      byte[] bytes = this.bytes;
      HexViewerActivity activity = this.activity;
      HexLoadCoroutine coroutine = new HexLoadCoroutine(this.loader, bytes, activity, completion);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      T3.d_2.V(result);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.value;
      // The callback wraps the scope with mode 1, so the loader can report through the coroutine's
      // scope.
      ResultCallback callback = new ResultCallback(scope, 1);
      ByteLoader loader = this.loader;
      byte[] bytes = this.bytes;
      HexViewerActivity activity = this.activity;
      Object loaded;
      try {
         // The flag passed is the opposite of the activity's compactMode, so compact mode turns it
         // off.
         loaded = loader.load(bytes, !activity.compactMode, callback);
      } catch (Throwable error) {
         // Any throwable, not just exceptions, is wrapped by T3.d_2.t, which the check below
         // treats as a failure.
         loaded = T3.d_2.t(error);
      }

      // A failed load yields an empty list instead of the failure
      kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
      return loaded instanceof kotlin.Result.Failure ? empty : loaded;
   }
}
