/*
 * Wraps a single call to SyntaxHighlighter.load(path, store) as a coroutine body run in a
 * CoroutineScope. invoke goes through create to build a fresh copy bound to the given
 * continuation, then runs that copy's body at once. The body passes back whatever load returns.
 */
package app.ui;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import result.ResultKt;

public final class PathStoreJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String path;
   public final SyntaxLanguage store;

   @Override
   public Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resumed value carries an exception, so load is never reached after a
      // failure.
      ResultKt.throwOnFailure(outcome);
      List languages = SyntaxHighlighter.languages;
      return SyntaxHighlighter.load(this.path, this.store);
   }

   @Override
   public Object invoke(Object receiver, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope)receiver;
      return ((PathStoreJob)this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public Continuation create(Object value, Continuation completion) {
      // The scope argument is not kept; each copy carries only path, store and the new completion.
      return new PathStoreJob(this.path, this.store, completion);
   }

   public PathStoreJob(String path, SyntaxLanguage store, Continuation completion) {
      super(2, completion);
      this.path = path;
      this.store = store;
   }
}
