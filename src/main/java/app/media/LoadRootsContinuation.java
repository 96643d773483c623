/*
 * Resolves both sides of a CompareSession to XFile roots inside a coroutine. Each side's
 * ConnectionInfo is passed with the Context to AppHelpers.resolveFileSpec, and the two results are
 * returned as a Pair, left first. create builds a new instance from the same Context and session,
 * and invoke runs it at once with Unit.
 */
package app.media;

import android.content.Context;

import app.dialogs.CompareSession;
import app.dialogs.ConnectionInfo;
import app.fs2.XFile;

import app.compat2.AppHelpers;

public final class LoadRootsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final Context context;

  public final CompareSession params;

  public LoadRootsContinuation(Context param, CompareSession param2, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.context = param;
    this.params = param2;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    kotlin.coroutines.intrinsics.CoroutineSingletons me = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    CompareSession c = this.params;
    ConnectionInfo connectionInfo = c.left;
    Context context = this.context;
    // Left is resolved before right. An exception from either call propagates, and no Pair is
    // returned.
    XFile xFileResolveFileSpec = AppHelpers.resolveFileSpec(context, connectionInfo);
    XFile fileResolveFileSpec2 = AppHelpers.resolveFileSpec(context, c.right);
    return new kotlin.Pair(xFileResolveFileSpec, fileResolveFileSpec2);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((LoadRootsContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj2, kotlin.coroutines.Continuation obj) {
    return new LoadRootsContinuation(this.context, this.params, obj);
  }
}
