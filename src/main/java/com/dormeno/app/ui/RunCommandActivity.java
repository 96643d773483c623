/*
 * When created, registers the app's file handlers through FileSystemSetup, then starts biometric
 * authentication via SecurityDialogs with a DispatchingLambda bound to this activity.
 */
package com.dormeno.app.ui;

import com.dormeno.app.FileSystemSetup;

import app.actions.DispatchingLambda;

import app.dialog.ThemeActivity;

import app.ui.SecurityDialogs;

import android.os.Bundle;

public final class RunCommandActivity extends ThemeActivity {
    public static final int INITIAL_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileSystemSetup.registerFileHandlers(this);
        SecurityDialogs.authenticateBiometric(new DispatchingLambda(9, this), this);
    }
}
