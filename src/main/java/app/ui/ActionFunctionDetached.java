package app.ui;

import app.smb.SmbConfig;
import app.smb.SmbSource;
import com.dormeno.fs.smb.NativeSmbClient;

/**
 * Kind 5 of ActionFunction: connects a new client of the other version's native SMB set (which no
 * class of the program creates) to a share; moved here unchanged.
 */
public final class ActionFunctionDetached extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object owner;

    public ActionFunctionDetached(int i, Object obj) {
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 5:
                String str = (String) obj;
                T2.i.e("s", str);
                NativeSmbClient nativeSmbClient = new NativeSmbClient();
                // Each call builds a new client, connects it to share s and returns it connected.
                nativeSmbClient.connect(SmbConfig.withShare(((SmbSource) this.owner).config, str));
                return nativeSmbClient;
        }
        return null;
    }
}
