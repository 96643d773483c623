/*
 * A Function whose behaviour is chosen by `kind`. Kind 0 passes the argument to an ActionFunction
 * delegate and returns its result as a NativeSmbClient. Any other kind treats the argument as a
 * relative path string and resolves it through the ScopedResolver's resolver.
 */
package app.smb;

import app.ui.ActionFunction;
import app.scope.ScopedResolver;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.function.Function;

public final class SmbClientMapper implements Function {
    public final int kind;
    public final Object delegate;

    public SmbClientMapper(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (NativeSmbClient) ((ActionFunction) this.delegate).invoke(obj);
            default:
                String relative = (String) obj;
                return ((ScopedResolver) this.delegate).resolver.resolve(relative);
        }
    }
}
