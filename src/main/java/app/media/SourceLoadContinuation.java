package app.media;

import android.content.Context;

import app.dialogs.SubtitleFinder;
import app.xfile.XFile;

public final class SourceLoadContinuation extends c2.i implements k2.p_2 {
   public final Context context;
   public final XFile source;

   public SourceLoadContinuation(Context context, XFile source, a2.d_2 completion) {
      super(completion);
      this.context = context;
      this.source = source;
   }

   @Override
   public final Object g(Object scope, Object completion) {
      // Builds a fresh copy for this completion and runs it at once with unit.
      return ((SourceLoadContinuation)this.h((a2.d_2)completion, scope)).j(W1.i.a);
   }

   @Override
   public final a2.d_2 h(a2.d_2 completion, Object value) {
      // The value argument is ignored; only the context, source and completion are carried over.
      return new SourceLoadContinuation(this.context, this.source, completion);
   }

   /**
    * Never suspends; the findSubtitles result is returned straight to the caller.
    */
   @Override
   public final Object j(Object obj) {
      b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
      l3.d_2.q0(obj);
      t2.g_2 shared = SubtitleFinder.shared;
      return SubtitleFinder.findSubtitles(this.context, this.source);
   }
}
