package app.media;

import android.content.Context;

import app.dialogs.CompareSession;
import app.dialogs.ConnectionInfo;
import app.xfile.XFile;

import app.compat2.AppHelpers;

/**
 * Resolves the left and right connections of a compare session to files.
 */
public final class LoadRootsContinuation extends c2.i implements k2.p_2 {
  public final Context context;

  public final CompareSession params;

  public LoadRootsContinuation(Context param, CompareSession param2, a2.d_2 continuation) {
    super(continuation);
    this.context = param;
    this.params = param2;
  }

  @Override
  public final Object j(Object obj) {
    b2.a_2 me = b2.a_2.COROUTINE_SUSPENDED;
    l3.d_2.q0(obj);
    CompareSession c = this.params;
    ConnectionInfo connectionInfo = c.left;
    Context context = this.context;
    // Left is resolved before right, with the same context.
    XFile xFileResolveFileSpec = AppHelpers.resolveFileSpec(context, connectionInfo);
    XFile fileResolveFileSpec2 = AppHelpers.resolveFileSpec(context, c.right);
    return new W1.c_2(xFileResolveFileSpec, fileResolveFileSpec2);
  }

  @Override
  public final Object g(Object obj, Object obj2) {
    return ((LoadRootsContinuation) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
  }

  @Override
  public final a2.d_2 h(a2.d_2 obj, Object obj2) {
    // Each call builds a fresh instance carrying this context and session; the second argument is
    // ignored.
    return new LoadRootsContinuation(this.context, this.params, obj);
  }
}
