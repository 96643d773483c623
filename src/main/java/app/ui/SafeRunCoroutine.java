package app.ui;

/**
 * Runs the block and returns its outcome as a value, so errors from the block do not propagate.
 */
public final class SafeRunCoroutine extends K2.i implements S2.p_2 {
   public Object scope;
   public final T2.j_2 block;

   public SafeRunCoroutine(S2.a_2 block, I2.d_2 completion) {
      super(2, completion);
      this.block = (T2.j_2) block;
   }

   @Override
   public final Object h(Object scope, Object completion) {
      c3.u_2 coroutineScope = (c3.u_2) scope;
      // Each call makes a fresh instance bound to the scope, then runs it.
      return ((SafeRunCoroutine) this.i((I2.d_2) completion, coroutineScope)).m(E2.k_2.a);
   }

   @Override
   public final I2.d_2 i(I2.d_2 completion, Object scope) {
      SafeRunCoroutine coroutine = new SafeRunCoroutine((S2.a_2) this.block, completion);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object m(Object result) {
      T3.d_2.u0(result);
      T2.j_2 block = this.block;

      // Runs the block and wraps a thrown error into a failed result.
      Object value;
      try {
         value = ((S2.a_2) block).a();
      } catch (Throwable t) {
         value = T3.d_2.t(t);
      }

      return new E2.g_2(value);
   }
}
