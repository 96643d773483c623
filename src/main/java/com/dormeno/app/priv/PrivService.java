package com.dormeno.app.priv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ui.TerminalSessions;
import rikka.shizuku.Shizuku;

/**
 * Client side of the privileged helper: binds TwigPrivService as a Shizuku user service (it runs
 * as shell, or as root when Shizuku runs as root) and hands out its ITwigPrivService binder.
 */
public final class PrivService {

    public static final PrivService INSTANCE = new PrivService();

    private static final String SERVICE_CLASS = "com.dormeno.app.priv.TwigPrivService";
    private static final long BIND_TIMEOUT_SECONDS = 10L;

    private static volatile ITwigPrivService service;

    private PrivService() {
    }

    /** The app's APK, which the helper loads its code from. */
    public String apkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /** The device's preferred ABI (the helper picks its native pty code by it). */
    public String abi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "arm64-v8a";
    }

    /**
     * The bound helper, binding it first when needed. Blocks up to 10 s, so call it off the main
     * thread. Null when Shizuku is not running, not granted, or the helper did not connect.
     */
    public static ITwigPrivService get() {
        ITwigPrivService current = service;
        if (current != null && current.asBinder().isBinderAlive()) {
            return current;
        }
        Context context = TerminalSessions.appContext;
        if (context == null || !Shizuku.pingBinder()
                || Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder != null && binder.pingBinder()) {
                    service = ITwigPrivService.Stub.asInterface(binder);
                }
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Shizuku.UserServiceArgs args = new Shizuku.UserServiceArgs(new ComponentName(context.getPackageName(), SERVICE_CLASS))
                .daemon(false)
                .processNameSuffix("priv")
                .tag("twig-priv")
                .version(1);
        try {
            Shizuku.bindUserService(args, connection);
            connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w("twig-priv", "bind failed", e);
        }
        ITwigPrivService bound = service;
        return bound != null && bound.asBinder().isBinderAlive() ? bound : null;
    }
}
