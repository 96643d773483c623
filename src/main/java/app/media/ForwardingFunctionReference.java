/*
 * Wraps WaveformGenerator.compute as a kotlin Function2 bound to a receiver, so it can be passed
 * where a function value is expected.
 */
package app.media;

import app.fs2.XFile;

/**
 * Two-argument function that checks its XFile and kotlin.jvm.functions.Function0 and forwards them to the static
 * WaveformGenerator.compute.
 */
public final class ForwardingFunctionReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public ForwardingFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        XFile p0 = (XFile) obj;
        kotlin.jvm.functions.Function0 p1 = (kotlin.jvm.functions.Function0) obj2;
        l2.h_2.e("p0", p0);
        l2.h_2.e("p1", p1);
        ((WaveformGenerator) this.receiver).getClass();
        return WaveformGenerator.compute(p0, p1);
    }
}
