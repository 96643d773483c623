/*
 * Activity that, on creation, starts biometric authentication through SecurityDialogs, passing a
 * DispatchingLambda built with 5 and this activity.
 */
package com.dormeno.app.ui;

import app.actions.DispatchingLambda;

import app.ui.SecurityDialogs;

import app.dialog.ThemeActivity;

import android.os.Bundle;

import java.util.WeakHashMap;

public final class LauncherShortcutActivity extends ThemeActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WeakHashMap registry = SecurityDialogs.dialogsByActivity;
        SecurityDialogs.authenticateBiometric(new DispatchingLambda(5, this), this);
    }
}
