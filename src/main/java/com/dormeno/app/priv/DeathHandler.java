/*
 * Binder death callback that reacts by kind: 0 calls TwigPrivService.handleBinderDied, and any
 * other value passes a null binder to Shizuku.onBinderReceived.
 */
package com.dormeno.app.priv;

import android.os.IBinder;

import rikka.shizuku.Shizuku;

public final class DeathHandler implements IBinder.DeathRecipient {
    public final int kind;

    public DeathHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void binderDied() {
        int i = this.kind;
        if (i == 0) {
            TwigPrivService.handleBinderDied();
        } else {
            Shizuku.onBinderReceived(null, null);
        }
    }
}
