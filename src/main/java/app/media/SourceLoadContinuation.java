/*
 * Coroutine body that finds subtitles for a media source by calling SubtitleFinder.findSubtitles
 * with the captured context and file, and returns that call's result as the coroutine result.
 * create makes a fresh instance carrying the same two references, and invoke runs it at once. It
 * holds no state beyond those two references, so each run starts from the same inputs.
 */
package app.media;

import android.content.Context;

import app.dialogs.SubtitleFinder;
import app.fs2.XFile;

public final class SourceLoadContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final Context context;
   public final XFile source;

   public SourceLoadContinuation(Context context, XFile source, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.context = context;
      this.source = source;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The result of invokeSuspend goes back to the caller, so invoke yields whatever
      // findSubtitles returns.
      return ((SourceLoadContinuation)this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new SourceLoadContinuation(this.context, this.source, completion);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      l3.d_2.q0(obj);
      kotlin.text.Regex shared = SubtitleFinder.shared;
      return SubtitleFinder.findSubtitles(this.context, this.source);
   }
}
