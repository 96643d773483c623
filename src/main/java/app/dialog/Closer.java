package app.dialog;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Host-key callback of an SFTP connection (kind 0): the fingerprint of a server key seen while no
 * key was stored yet is saved on the connection (trust on first use).
 */
public final class Closer extends Lambda implements Function1 {

    public final Context context;
    public final SavedConnection connection;
    public final int kind;

    public Closer(Context context, SavedConnection connection, int kind) {
        super(1);
        this.context = context;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object fingerprint) {
        ConnectionRegistry.updateHostKey(this.context, this.connection, (String) fingerprint);
        return Unit.INSTANCE;
    }
}
