package app.data;

import com.dormeno.app.ui.HexViewerActivity;

/**
 * Coroutine body that runs loader.load on bytes and hands back its result, or an empty list when
 * the load throws.
 */
public final class HexLoadCoroutine extends K2.i implements S2.p_2 {
   public Object value;
   public final ByteLoader loader;
   public final byte[] bytes;
   public final HexViewerActivity activity;

   public HexLoadCoroutine(ByteLoader loader, byte[] bytes, HexViewerActivity activity, I2.d_2 completion) {
      this.loader = loader;
      this.bytes = bytes;
      this.activity = activity;
      super(2, completion);
   }

   @Override
   public final Object h(Object scope, Object completion) {
      c3.u_2 coroutineScope = (c3.u_2) scope;
      return ((HexLoadCoroutine) this.i((I2.d_2) completion, coroutineScope)).l(E2.k_2.a);
   }

   @Override
   public final I2.d_2 i(I2.d_2 completion, Object value) {
      byte[] bytes = this.bytes;
      HexViewerActivity activity = this.activity;
      // Each start gets a fresh instance, and value carries the coroutine scope that l reads back.
      HexLoadCoroutine coroutine = new HexLoadCoroutine(this.loader, bytes, activity, completion);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object l(Object result) {
      J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
      T3.d_2.V(result);
      c3.u_2 scope = (c3.u_2) this.value;
      ResultCallback callback = new ResultCallback(scope, 1);
      ByteLoader loader = this.loader;
      byte[] bytes = this.bytes;
      HexViewerActivity activity = this.activity;
      Object loaded;
      try {
         // Full output is asked for exactly when the activity is not in compact mode.
         loaded = loader.load(bytes, !activity.compactMode, callback);
      } catch (Throwable error) {
         // Any Throwable is caught and wrapped as a value, so the check below can swap it for the
         // empty list.
         loaded = T3.d_2.t(error);
      }

      // A failed load yields an empty list instead of the failure
      F2.t_2 empty = F2.t_2.X;
      return loaded instanceof E2.f_2 ? empty : loaded;
   }
}
