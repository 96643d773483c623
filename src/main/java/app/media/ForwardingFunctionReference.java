package app.media;

import app.xfile.XFile;

/**
 * Two-argument function that checks its XFile and k2.a_2 and forwards them to the static
 * WaveformGenerator.compute2.
 */
public final class ForwardingFunctionReference extends l2.g_2 implements k2.p_2 {
    public ForwardingFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        XFile p0 = (XFile) obj;
        k2.a_2 p1 = (k2.a_2) obj2;
        l2.h_2.e("p0", p0);
        l2.h_2.e("p1", p1);
        ((WaveformGenerator) this.Y).getClass();
        return WaveformGenerator.compute2(p0, p1);
    }
}
