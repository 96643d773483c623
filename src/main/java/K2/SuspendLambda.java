/*
 * Base for suspend lambdas that stores the lambda's parameter count and chooses how to print
 * itself, depending on whether it is bound to a completion.
 */
package K2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import T2.Intrinsics;
import kotlin.jvm.internal.Reflection;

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
        // A bound instance prints like the base continuation; an unbound one is rendered through
        // reflection as a lambda signature.
        if (this.completion != null) {
            return super.toString();
        }
        Reflection.factory.getClass();
        String lambdaToString = Reflection.renderLambdaToString(this);
        Intrinsics.d("renderLambdaToString(...)", lambdaToString);
        return lambdaToString;
    }
}
