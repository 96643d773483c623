package K2;

import I2.Continuation;
import T2.FunctionBase;
import T2.Intrinsics;
import T2.q_2;
import T2.r_2;

public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase {
    public final int arity;

    public SuspendLambda(int arity, Continuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override // T2.FunctionBase
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Once bound to a completion it renders as a continuation; an unbound lambda renders as
        // lambda text.
        if (this.completion != null) {
            return super.toString();
        }
        q_2.a.getClass();
        String lambdaToString = r_2.a(this);
        Intrinsics.d("renderLambdaToString(...)", lambdaToString);
        return lambdaToString;
    }
}
