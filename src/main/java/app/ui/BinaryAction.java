/*
 * Bundles five two-argument functions into one Function2 class, with the kind chosen at
 * construction deciding what invoke does. Kinds 0, 2 and 3 only unbox their numbers, and kind 1
 * only checks its name and playlist. Kind 4 stores a cookie through the app-wide WebView
 * CookieManager.
 */
package app.ui;

import android.webkit.CookieManager;

import app.dialog.Playlist;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BinaryAction extends Lambda implements Function2 {
    public static final BinaryAction ACTION_INT_INT;
    public static final BinaryAction ACTION_INT_INT_ALT;
    public static final BinaryAction ACTION_LONG_INT;
    public static final BinaryAction ACTION_NAMED_CALLBACK;
    public static final BinaryAction SET_COOKIE_ACTION;
    public final int kind;

    static {
        int arity = 2;
        ACTION_LONG_INT = new BinaryAction(arity, 0);
        ACTION_NAMED_CALLBACK = new BinaryAction(arity, 1);
        ACTION_INT_INT = new BinaryAction(arity, 2);
        ACTION_INT_INT_ALT = new BinaryAction(arity, 3);
        SET_COOKIE_ACTION = new BinaryAction(arity, 4);
    }

    public BinaryAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        if (i == 0) {
            ((Number) p1).longValue();
            ((Number) p2).intValue();
            // Kind 0 discards its long and int after unboxing and returns an empty list. A null
            // argument throws on unboxing.
            return kotlin.collections.EmptyList.INSTANCE;
        }
        if (i == 1) {
            String name = (String) p1;
            Playlist playlist = (Playlist) p2;
            Intrinsics.checkNotNullParameter("<anonymous parameter 0>", name);
            Intrinsics.checkNotNullParameter("<anonymous parameter 1>", playlist);
            return Unit.INSTANCE;
        }
        if (i == 2) {
            ((Number) p1).intValue();
            ((Number) p2).intValue();
            return Unit.INSTANCE;
        }
        if (i == 3) {
            ((Number) p1).intValue();
            ((Number) p2).intValue();
            return Unit.INSTANCE;
        }
        // Every kind other than 0 to 3 lands here, so kind 4 sets the cookie string for the target
        // URL in the shared CookieManager instance.
        String target = (String) p1;
        String value = (String) p2;
        Intrinsics.checkNotNullParameter("target", target);
        Intrinsics.checkNotNullParameter("value", value);
        CookieManager.getInstance().setCookie(target, value);
        return Unit.INSTANCE;
    }
}
