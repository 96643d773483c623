package app.media;

import com.dormeno.app.ui.HexViewerActivity;

/**
 * Coroutine body that searches for a byte pattern, passing a JobActiveCheck built on its own
 * scope.
 */
public final class HexLoadCoroutine extends c2.i implements k2.p_2 {
  public Object scope;
  public final PagedFileReader renderer;
  public final byte[] bytes;
  public final HexViewerActivity activity;

  public HexLoadCoroutine(PagedFileReader renderer, byte[] bytes, HexViewerActivity activity, a2.d_2 continuation) {
    super(continuation);
    this.renderer = renderer;
    this.bytes = bytes;
    this.activity = activity;
  }

  @Override
  public final Object g(Object obj, Object obj2) {
    u2.t_2 scope = (u2.t_2) obj;
    return ((HexLoadCoroutine) h((a2.d_2) obj2, scope)).j(W1.i.a);
  }

  @Override
  public final a2.d_2 h(a2.d_2 continuation, Object scope) {
    byte[] bytes = this.bytes;
    HexViewerActivity activity = this.activity;
    HexLoadCoroutine hexLoadCoroutine = new HexLoadCoroutine(this.renderer, bytes, activity, continuation);
    // The scope must be copied onto the new instance because j casts and uses it.
    hexLoadCoroutine.scope = scope;
    return hexLoadCoroutine;
  }

  @Override
  public final Object j(Object result) {
    b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
    l3.d_2.q0(result);
    u2.t_2 coroutineScope = (u2.t_2) this.scope;
    JobActiveCheck activeCheck = new JobActiveCheck(coroutineScope, 1);
    Object result3;
    try {
      // hexInputMode is passed inverted as the second argument.
      result3 = this.renderer.search(this.bytes, !this.activity.hexInputMode, activeCheck);
    } catch (Throwable error) {
      result3 = l3.d_2.E(error);
    }
    X1.r_2 empty = X1.r_2.X;
    // Any failure returns X1.r_2.X instead of throwing to the caller.
    return result3 instanceof W1.d_2 ? empty : result3;
  }
}
