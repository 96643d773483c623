/*
 * Coroutine body that tokenizes a text with SyntaxHighlighter using SqlHighlighter's query
 * template and returns the token list. invoke gets a fresh copy from create, holding only the
 * text, and runs it straight away with Unit.
 */
package app.ui;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import T3.d_2;

import java.util.List;

public final class ParseTextJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String text;

   public ParseTextJob(String text, Continuation completion) {
      super(2, completion);
      this.text = text;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ParseTextJob)this.create((CoroutineScope)scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ParseTextJob(this.text, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      d_2.u0(result);
      // The limit counts characters. Example: a text of 102400 characters is tokenized, while one
      // of 102401 returns an empty list, the same result as a text with no tokens.
      String text = this.text;
      // Texts longer than 100 KiB are not parsed
      return (List)(text.length() <= 102400 ? SyntaxHighlighter.INSTANCE.tokenize(text, SqlHighlighter.queryTemplate) : EmptyList.INSTANCE);
   }
}
