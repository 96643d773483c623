package app.ui;

import F2.EmptyList;
import I2.Continuation;
import J2.CoroutineSingletons;

import c3.CoroutineScope;
import E2.Unit;
import K2.SuspendLambda;
import S2.Function2;
import T3.d_2;

import java.util.List;

/**
 * Coroutine body that tokenizes text with SqlHighlighter.queryTemplate and returns the tokens as a
 * List.
 */
public final class ParseTextJob extends SuspendLambda implements Function2 {
   public final String text;

   public ParseTextJob(String text, Continuation completion) {
      this.text = text;
      super(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ParseTextJob)this.create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.a);
   }

   @Override
   public final Continuation create(Continuation completion, Object value) {
      // Only text is carried into the new instance; the passed value is ignored.
      return new ParseTextJob(this.text, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.u0(result);
      // The limit counts characters, 102400, not bytes. Longer input yields an empty list, never a
      // partial parse.
      String text = this.text;
      // Texts longer than 100 KiB are not parsed
      return (List)(text.length() <= 102400 ? CacheUtilsKt.tokenize(text, SqlHighlighter.queryTemplate) : EmptyList.X);
   }
}
