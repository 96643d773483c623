/*
 * Adapts a fingerprint callback into an update of one saved connection. invoke takes the
 * fingerprint string and passes it, with the stored context and connection, to
 * ConnectionRegistry.updateSavedConnection, then returns Unit.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SessionRefreshCallback extends Lambda implements Function1 {
    public final int caseIndex;
    public final Context context;
    public final SavedConnection state;

    public SessionRefreshCallback(Context context, SavedConnection commandRequest, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.context = context;
        this.state = commandRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Both branches run the same update, so caseIndex does not change the outcome.
        switch (this.caseIndex) {
            case 0: {
                // The argument must be a String; any other object fails the cast with a
                // ClassCastException.
                String fingerprint = (String) obj;
                l2.Intrinsics.e("fp", fingerprint);
                ConcurrentHashMap connections = ConnectionRegistry.connections;
                ConnectionRegistry.updateSavedConnection(this.context, this.state, fingerprint);
                return unit;
            }
            default: {
                String fingerprint = (String) obj;
                l2.Intrinsics.e("fp", fingerprint);
                ConcurrentHashMap connections = ConnectionRegistry.connections;
                ConnectionRegistry.updateSavedConnection(this.context, this.state, fingerprint);
                return unit;
            }
        }
    }
}
