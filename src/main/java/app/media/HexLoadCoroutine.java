/*
 * Coroutine body that runs PagedFileReader.search for the hex viewer with a byte pattern. create
 * copies the reader, the pattern and the activity into a fresh instance and stores the scope.
 * invokeSuspend turns that scope into a JobActiveCheck and passes it to search. A thrown error
 * produces an empty list instead of a result.
 */
package app.media;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public Object scope;
  public final PagedFileReader renderer;
  public final byte[] bytes;
  public final HexViewerActivity activity;

  public HexLoadCoroutine(PagedFileReader renderer, byte[] bytes, HexViewerActivity activity, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.renderer = renderer;
    this.bytes = bytes;
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
    return ((HexLoadCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
    byte[] bytes = this.bytes;
    HexViewerActivity activity = this.activity;
    HexLoadCoroutine hexLoadCoroutine = new HexLoadCoroutine(this.renderer, bytes, activity, continuation);
    // scope must be set here, because invokeSuspend casts it to a CoroutineScope to build the
    // JobActiveCheck.
    hexLoadCoroutine.scope = scope;
    return hexLoadCoroutine;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    l3.d_2.q0(result);
    kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
    JobActiveCheck activeCheck = new JobActiveCheck(coroutineScope, 1);
    Object result3;
    try {
      // The activity's hexInputMode flag is passed inverted as the second argument of search.
      result3 = this.renderer.search(this.bytes, !this.activity.hexInputMode, activeCheck);
    } catch (Throwable error) {
      result3 = l3.d_2.E(error);
    }
    kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
    // A kotlin.Result.Failure is replaced by EmptyList, so on failure the caller receives an empty
    // list rather than the failure.
    return result3 instanceof kotlin.Result.Failure ? empty : result3;
  }
}
