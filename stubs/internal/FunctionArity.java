// Adapter: internal.FunctionArity is a descriptive name of kotlin.jvm.internal.TypeIntrinsics; the member
// hands on to it.
package internal;

import kotlin.jvm.internal.TypeIntrinsics;

public final class FunctionArity {
    private FunctionArity() {
    }

    /** TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity): the arity comes first here. */
    public static Object checkArity(int arity, Object function) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }
}
