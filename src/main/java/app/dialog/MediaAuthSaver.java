package app.dialog;

import android.content.Context;

import connections.ConnectionStore;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import T2.Intrinsics;

/**
 * A media server's login callback (JellyfinConfig.onAuth): writes a new token and user id back to
 * the saved connection (was ConnectionAction kind 0, moved here).
 */
public final class MediaAuthSaver extends Lambda implements Function2 {
    public final Object receiver;
    public final Object argument;

    public MediaAuthSaver(Context context, SavedConnection connection) {
        super(2);
        this.receiver = context;
        this.argument = connection;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj4;
        Object obj5 = this.argument;
        String str = (String) obj;
        String str2 = (String) obj2;
        Intrinsics.checkNotNullParameter("t", str);
        Intrinsics.checkNotNullParameter("u", str2);
        ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
        // The first stored connection whose login URI matches the captured connection is
        // the one updated.
        Iterator it = ConnectionStore.load((Context) this.receiver).iterator();
        while (true) {
            if (it.hasNext()) {
                obj4 = it.next();
                if (Intrinsics.areEqual(((SavedConnection) obj4).getLoginUri(), ((SavedConnection) obj5).getLoginUri())) {
                    break;
                }
            } else {
                obj4 = null;
                break;
            }
        }
        SavedConnection savedConnection2 = (SavedConnection) obj4;
        // With no stored match, the new token and user id are dropped and nothing is
        // written.
        if (savedConnection2 == null) {
            return Unit.INSTANCE;
        }
        // Storage is written only when the token or the user id actually changed.
        if (!Intrinsics.areEqual(savedConnection2.token, str) || !Intrinsics.areEqual(savedConnection2.userId, str2)) {
            // Writes a copy of the stored entry, not the captured one, carrying the new
            // token and user id.
            ConnectionStore.add((Context) this.receiver, SavedConnection.copy(savedConnection2, null, null, null, null, str, str2, 1023999));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
