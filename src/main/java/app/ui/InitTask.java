/*
 * Runs one startup job chosen by mode. Mode 0 installs shims, mode 1 ensures the SSH config
 * exists, and mode 2 hands profile writing to a new single-thread executor, which runs it as mode
 * 3. Mode 4 hands stored app locales to the platform, and any other value syncs requested and
 * stored locales. Jobs 0 and 1 catch any failure and only log it under the tag twig, so the caller
 * carries on.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.AppLocalesStorageHelper;
import androidx.profileinstaller.ProfileInstaller;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Background startup work; mode selects which job runs.
public final class InitTask implements Runnable {

    public final int mode;
    public final Context context;

    public InitTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (mode) {
            case 0: {
                List shims = Shims.ENTRIES;
                Throwable failure = null;
                try {
                    Intrinsics.checkNotNull(context);
                    Shims.install(context);
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                if (failure != null) {
                    Log.w("twig", "shims", failure);
                }
                return;
            }
            case 1: {
                Throwable failure = null;
                try {
                    Intrinsics.checkNotNull(context);
                    app.media.AppFileUtils.ensureSshConfig(context);
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                if (failure != null) {
                    Log.w("twig", "sshhome", failure);
                }
                return;
            }
            case 2:
                // With no core threads and at most one worker, the executor runs the profile write
                // on a background thread that exits once idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new InitTask(context, 3));
                return;
            case 3:
                // Runnable::run makes the installer run its steps directly on this worker thread.
                ProfileInstaller.writeProfile(context, Runnable::run, ProfileInstaller.EMPTY_DIAGNOSTICS, false);
                return;
            case 4:
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName component = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // On API 33 and above, an enabled holder service (state 1) marks the stored
                    // locales as already handed to the platform, so this migration runs only while
                    // it is not enabled.
                    if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
                        // Stored locales are pushed only when the app has none set, so a choice
                        // already made is kept.
                        if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
                            String stored = AppLocalesStorageHelper.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(systemService, AppCompatDelegate.Api24Impl.localeListForLanguageTags(stored));
                            }
                        }
                        // Flag 1 keeps the app from being killed when the component state changes.
                        context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
                    }
                }
                // Set on every API level, even when nothing was migrated.
                AppCompatDelegate.sIsFrameworkSyncChecked = true;
                return;
            default:
                AppCompatDelegate.syncRequestedAndStoredLocales(context);
                return;
        }
    }
}
