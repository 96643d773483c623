package app.media;

import java.util.ArrayList;
import java.util.HashMap;

import app.xfile.XFile;

public final class ResultsFillContinuation extends c2.i implements k2.p_2 {
   public Object result;
   public final ArrayList entries;
   public final HashMap results;
   public final FileBrowser loader;

   public ResultsFillContinuation(ArrayList entries, HashMap results, FileBrowser loader, a2.d_2 completion) {
      super(completion);
      this.entries = entries;
      this.results = results;
      this.loader = loader;
   }

   @Override
   public final Object g(Object scope, Object completion) {
      // The value j returns is discarded; callers always get unit.
      ResultsFillContinuation continuation = (ResultsFillContinuation)this.h((a2.d_2)completion, scope);
      W1.i unit = W1.i.a;
      continuation.j(unit);
      return unit;
   }

   @Override
   public final a2.d_2 h(a2.d_2 completion, Object value) {
      ResultsFillContinuation continuation = new ResultsFillContinuation(this.entries, this.results, this.loader, completion);
      // The scope value is kept so j can read it back from result.
      continuation.result = value;
      return continuation;
   }

   @Override
   public final Object j(Object obj) {
      b2.a_2 coroutineScopes = b2.a_2.COROUTINE_SUSPENDED;
      l3.d_2.q0(obj);
      final u2.t_2 coroutineScope = (u2.t_2) this.result;

      HashMap results = this.results;
      final FileBrowser loader = this.loader;
      // Each entry pairs a key with a directory; a later duplicate key overwrites the earlier
      // listing.
      for (W1.c_2 entry : (ArrayList<W1.c_2>) this.entries)
      {
         final String key = (String) entry.X;
         final XFile dir = (XFile) entry.Y;
         // A failure on one directory goes to E and the loop goes on, so that key is simply absent
         // from results.
         try {
            l2.h_2.b(dir);
            results.put(key, loader.loadChildren(dir, null));
         }
         catch (Throwable e) {
            l3.d_2.E(e);
         }
      }

      return W1.i.a;
   }
}
