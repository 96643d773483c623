/*
 * Handles a web search intent: any action other than WEB_SEARCH finishes at once; otherwise the
 * query extra, or an empty string if it is absent, goes into an ActionTask that is passed with
 * this activity to SecurityDialogs.authenticateBiometric.
 */
package com.dormeno.app.ui;

import app.ui.ActionTask;
import app.ui.SecurityDialogs;

import app.dialog.ThemeActivity;

import internal.Intrinsics;

import android.os.Bundle;

import java.util.WeakHashMap;

public final class WebSearchActivity extends ThemeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Intrinsics.areEqual(getIntent().getAction(), "android.intent.action.WEB_SEARCH")) {
            finish();
            return;
        }
        String stringExtra = getIntent().getStringExtra("query");
        String str;
        if (stringExtra != null) {
            str = stringExtra;
        } else {
            str = "";
        }
        WeakHashMap registry = SecurityDialogs.dialogsByActivity;
        SecurityDialogs.authenticateBiometric(new ActionTask(this, 2, str), this);
    }
}
