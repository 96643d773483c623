/*
 * Adapts one stored target to java.util.function.Function: kind 0 treats it as a
 * NativeClientProvider and invokes it with the argument; any other kind treats it as a KeyedLookup
 * and resolves the argument as a String key.
 */
package fs.smb;

import app.lookup.KeyedLookup;
import app.provider.NativeClientProvider;

import java.util.function.Function;

/** Function adapter; {@code kind} selects which wrapped call is made. */
public final class SmbFunction implements Function {
    public final int kind;
    public final Object target;

    public SmbFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return ((NativeClientProvider) target).invoke(obj);
            default:
                return ((KeyedLookup) target).resolver.resolve((String) obj);
        }
    }
}
