/*
 * Coroutine body that loads a saved connection through the owner's view model. invoke builds a
 * fresh instance bound to the given continuation via create, then runs invokeSuspend.
 * invokeSuspend returns the loadConnection result directly, with no suspension point.
 */
package app.media;

import app.dialog.SavedConnection;

public final class ConnectSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final ActionHost owner;
  public final SavedConnection connection;

  public ConnectSuspendLambda(ActionHost owner, SavedConnection connection, kotlin.coroutines.Continuation completion) {
    super(2, completion);
    this.owner = owner;
    this.connection = connection;
  }

  @Override
  public final Object invoke(Object receiver, Object completion) {
    kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) receiver;
    // The receiver is cast to CoroutineScope but is not otherwise used. Going through create gives
    // each run its own instance and completion.
    return ((ConnectSuspendLambda) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation completion) {
    return new ConnectSuspendLambda(this.owner, this.connection, completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    l3.d_2.q0(result);
    return this.owner.getViewModel().loadConnection(this.connection);
  }
}
