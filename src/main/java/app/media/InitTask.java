/*
 * Runs one of six start-up branches against a Context, chosen by taskId. The branches install
 * shims, prepare SSH configuration, schedule a profile write on a background thread, perform that
 * write, reconcile app locales with the platform on API 33 and above, or sync requested and stored
 * locales. Branches 0 and 1 catch any Throwable, so their failures do not escape run, and pass the
 * result to Log.w under tag "twig"; the other branches let exceptions propagate.
 */
package app.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import androidx.appcompat.app.AppCompatDelegate;

public final class InitTask implements Runnable {
    public final int taskId;
    public final Context context;

    public InitTask(Context context, int i) {
        this.taskId = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object objCreateFailure;
        int i = this.taskId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Context context = this.context;
        switch (i) {
            case 0:
                try {
                    l2.h_2.b(context);
                    Shims.install(context);
                    objCreateFailure = unit2;
                } catch (Throwable th) {
                    objCreateFailure = l3.d_2.E(th);
                }
                Throwable thExceptionOrNull = W1.e_2.a(objCreateFailure);
                if (thExceptionOrNull != null) {
                    Log.w("twig", "shims", thExceptionOrNull);
                    break;
                }
                break;
            case 1:
                Object obj = unit2;
                try {
                    l2.h_2.b(context);
                    AppFileUtils.ensureSshConfig(context);
                    objCreateFailure = obj;
                } catch (Throwable th2) {
                    objCreateFailure = l3.d_2.E(th2);
                }
                Throwable thExceptionOrNull2 = W1.e_2.a(objCreateFailure);
                if (thExceptionOrNull2 != null) {
                    Log.w("twig", "sshhome", thExceptionOrNull2);
                    break;
                }
                break;
            case 2:
                // The pool has core size 0, at most one thread and an unbounded queue. execute
                // still starts one worker, so job 3 runs off the calling thread, and the zero
                // keep-alive lets that thread end once idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new InitTask(context, 3));
                break;
            case 3:
                androidx.profileinstaller.ProfileInstaller.writeProfile(context);
                break;
            case 4:
                // On API 33+, this runs only if the AppCompat locales holder component is not in
                // state 1 (enabled). Platform app locales are then read, and when they are empty,
                // locales saved by AppCompat's storage helper are pushed to the platform
                // LocaleManager.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        androidx.core.os.LocaleListCompat localeList;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Object locales = AppCompatDelegate.getLocaleManagerForApplication();
                            if (locales != null) {
                                LocaleList platform = AppCompatDelegate.Api33Impl.localeManagerGetApplicationLocales(locales);
                                localeList = androidx.core.os.LocaleListCompat.wrap(platform);
                            } else {
                                localeList = androidx.core.os.LocaleListCompat.getEmptyLocaleList();
                            }
                        } else {
                            androidx.core.os.LocaleListCompat fallback = AppCompatDelegate.sRequestedAppLocales;
                            localeList = fallback == null ? androidx.core.os.LocaleListCompat.getEmptyLocaleList() : fallback;
                        }
                        if (localeList.isEmpty()) {
                            String appLocales = androidx.core.app.AppLocalesStorageHelper.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(systemService, AppCompatDelegate.Api24Impl.localeListForLanguageTags(appLocales));
                            }
                        }
                        // Enabling the component with flag 1 (DONT_KILL_APP) makes later runs skip
                        // this block.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every API level, including below 33 where the block above is skipped.
                AppCompatDelegate.sIsFrameworkSyncChecked = true;
                break;
            default:
                // Every taskId outside 0 to 4, negative ones included, reaches this branch.
                AppCompatDelegate.syncRequestedAndStoredLocales(context);
                break;
        }
    }
}
