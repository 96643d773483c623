package app.media;

import app.dialogs.CommandRequest;

public final class ConnectSuspendLambda extends c2.i implements k2.p_2 {
  public final ActionHost owner;
  public final CommandRequest connection;

  public ConnectSuspendLambda(ActionHost owner, CommandRequest connection, a2.d_2 completion) {
    super(completion);
    this.owner = owner;
    this.connection = connection;
  }

  @Override
  public final Object g(Object receiver, Object completion) {
    u2.t_2 scope = (u2.t_2) receiver;
    // Each call builds a fresh instance through h and then runs its body.
    return ((ConnectSuspendLambda) h((a2.d_2) completion, scope)).j(W1.i.a);
  }

  @Override
  public final a2.d_2 h(a2.d_2 completion, Object receiver) {
    return new ConnectSuspendLambda(this.owner, this.connection, completion);
  }

  @Override
  public final Object j(Object result) {
    b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
    l3.d_2.q0(result);
    // The body returns loadConnection's result directly, with no suspension point of its own.
    return this.owner.getBrowserModel().loadConnection(this.connection);
  }
}
