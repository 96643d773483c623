/*
 * Sets up process-wide state when the application starts. It registers activity lifecycle
 * callbacks, applies the saved night mode and theme, and fills static hooks on other classes with
 * the context and default handlers. It then reads a saved privileged mode from the same
 * preferences file and, if that mode is set, begins a privileged connection without blocking
 * startup.
 */
package com.dormeno.app;

import app.anim.FunctionRunnable;

import com.dormeno.app.FileSystemSetup;

import app.dialog.CharsetDetector;
import app.dialog.AppState;
import app.dialog.ShizukuBinderListener;
import app.dialog.RootAccess;
import app.dialog.ActivityTracker;
import app.dialog.CommandDefaults;
import app.dialog.ActivityTracker2;

import app.ui.CompletionNotifier;
import app.ui.TerminalSessions;
import app.ui.PdfPageAction;

import app.fs2.FileSystemDefaults;

import app.localfs.LocalFileSystem;

import app.shell.RootShell;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import rikka.shizuku.Shizuku;

public final class TwigApp extends Application
{
    public static final int X = 0;

    @Override
    public final void onCreate()
    {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityTracker.instance);
        registerActivityLifecycleCallbacks(CompletionNotifier.INSTANCE);
        ActivityTracker2 activityTracker2 = ActivityTracker2.instance;
        {
            SharedPreferences prefs = getSharedPreferences("twig_prefs", 0);
            // A missing key yields -1; stored 3 is turned into 2 (MODE_NIGHT_YES) and stored 4
            // into -1 (MODE_NIGHT_FOLLOW_SYSTEM), so a stored 3 calls setDefaultNightMode(2),
            // while every other value is passed on unchanged.
            int saved = prefs.getInt("theme_mode", -1);
            if (saved == 3)
                saved = 2;
            else if (saved == 4)
                saved = -1;
            AppCompatDelegate.setDefaultNightMode(saved);
        }
        // Runs after the night mode is set and before activityTracker2 is registered.
        ActivityTracker2.applyTheme(this);
        registerActivityLifecycleCallbacks(activityTracker2);
        CharsetDetector.loadCharsets(this);
        FileSystemDefaults.factory = CommandDefaults.logPrivileged;
        FileSystemSetup.registerFileHandlers(this);
        AppState.context = getApplicationContext();
        LocalFileSystem.changeListener = CommandDefaults.markForScan;
        // Loads RootAccess's static state before any privileged connection is made.
        RootShell shell = RootAccess.shell;
        int privMode = getSharedPreferences("twig_prefs", 0).getInt("privileged_mode", 0);
        // Mode 0 skips any connection; mode 2 waits for a Shizuku binder through a sticky
        // listener, which is also called if the binder has already arrived; any other nonzero mode
        // connects on its own thread.
        if (privMode != 0)
        {
            Context appContext = getApplicationContext();
            if (privMode == 2)
            {
                Shizuku.addBinderReceivedListenerSticky(new ShizukuBinderListener(appContext));
            }
            else
            {
                PdfPageAction connectTask = new PdfPageAction(appContext, privMode, 2);
                Thread thread = new Thread(new FunctionRunnable(connectTask), "twig-priv-connect");
                // As a daemon, the thread will not keep the process alive, and connecting off the
                // main thread keeps onCreate from blocking.
                thread.setDaemon(true);
                thread.start();
            }
        }
        TerminalSessions.appContext = getApplicationContext();
    }
}
