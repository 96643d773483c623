/*
 * Coroutine body that goes through (key, directory) pairs, loads each directory's children through
 * the FileBrowser, and stores them in the shared results map under the key. create copies the
 * three captured references into a fresh instance and keeps the scope argument in result. invoke
 * builds that instance and runs its body at once. A throw on one entry is passed to l3.d_2.E, and
 * the loop moves on to the next.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;

import app.fs2.XFile;

public final class ResultsFillContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object result;
   public final ArrayList entries;
   public final HashMap results;
   public final FileBrowser loader;

   public ResultsFillContinuation(ArrayList entries, HashMap results, FileBrowser loader, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.entries = entries;
      this.results = results;
      this.loader = loader;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Returns Unit whatever invokeSuspend returns.
      ResultsFillContinuation continuation = (ResultsFillContinuation)this.create(scope, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      ResultsFillContinuation continuation = new ResultsFillContinuation(this.entries, this.results, this.loader, completion);
      continuation.result = value;
      return continuation;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      kotlin.coroutines.intrinsics.CoroutineSingletons coroutineScopes = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      l3.d_2.q0(obj);
      final kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;

      HashMap results = this.results;
      final FileBrowser loader = this.loader;
      // Pairs are handled in list order, so a later pair with the same key replaces the earlier
      // result.
      for (kotlin.Pair entry : (ArrayList<kotlin.Pair>) this.entries)
      {
         final String key = (String) entry.getFirst();
         final XFile dir = (XFile) entry.getSecond();
         try {
            l2.h_2.b(dir);
            // Only loads that return are stored; when one throws, its key keeps any earlier value
            // or stays absent.
            results.put(key, loader.loadChildren(dir, null));
         }
         catch (Throwable e) {
            l3.d_2.E(e);
         }
      }

      return W1.i.a;
   }
}
