package com.dormeno.app.priv;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The privileged helper: a Shizuku user service (PrivService binds it by class name) that runs as
 * shell, or as root when Shizuku runs as root, and starts terminal processes for the app.
 * Stand-in: the native pty code is not part of the build, so start() runs the program through
 * ProcessBuilder (stderr merged) and hands back one end of a socket pair that carries its
 * input and output; window sizes are passed on as LINES/COLUMNS.
 */
public class TwigPrivService extends ITwigPrivService.Stub {

    private static final String TAG = "twig-priv";

    private static final List<Process> PROCESSES = new ArrayList<>();

    public TwigPrivService() {
    }

    /** The app process died: end what it started and leave. */
    public static void handleBinderDied() {
        Log.i(TAG, "app died, ending helper");
        endAll();
        System.exit(0);
    }

    private static void endAll() {
        synchronized (PROCESSES) {
            for (Process process : PROCESSES) {
                process.destroy();
            }
            PROCESSES.clear();
        }
    }

    @Override
    public void attach(IBinder peer) throws RemoteException {
        peer.linkToDeath(new DeathHandler(0), 0);
    }

    @Override
    public int getUid() {
        return android.os.Process.myUid();
    }

    /**
     * Called as start(apkPath, abi, executable, args, workDir, env, rows, cols, pidOut) (see
     * PrivilegedPtyStarter); pidOut[0] gets the process id.
     */
    @Override
    public ParcelFileDescriptor start(String apkPath, String abi, String executable, String[] args,
                                      String workDir, String[] env, int rows, int cols, int[] pidOut)
            throws RemoteException {
        try {
            List<String> command = new ArrayList<>();
            command.add(executable);
            if (args != null) {
                for (String arg : args) {
                    command.add(arg);
                }
            }
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
            if (workDir != null && new File(workDir).isDirectory()) {
                builder.directory(new File(workDir));
            }
            if (env != null) {
                for (String entry : env) {
                    int eq = entry.indexOf('=');
                    if (eq > 0) {
                        builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
                    }
                }
            }
            builder.environment().put("LINES", String.valueOf(rows));
            builder.environment().put("COLUMNS", String.valueOf(cols));
            final Process process = builder.start();
            synchronized (PROCESSES) {
                PROCESSES.add(process);
            }
            if (pidOut != null && pidOut.length > 0) {
                pidOut[0] = pidOf(process);
            }
            ParcelFileDescriptor[] pair = ParcelFileDescriptor.createSocketPair();
            final ParcelFileDescriptor local = pair[0];
            pump(process.getInputStream(), new ParcelFileDescriptor.AutoCloseOutputStream(local), process, "twig-priv-out");
            pump(new ParcelFileDescriptor.AutoCloseInputStream(local.dup()), process.getOutputStream(), null, "twig-priv-in");
            return pair[1];
        } catch (Exception e) {
            Log.w(TAG, "start failed", e);
            return null;
        }
    }

    @Override
    public void kill(int signo) {
        synchronized (PROCESSES) {
            for (Process process : PROCESSES) {
                int pid = pidOf(process);
                if (pid > 0) {
                    android.os.Process.sendSignal(pid, signo);
                }
            }
        }
    }

    @Override
    public void destroy() {
        endAll();
        System.exit(0);
    }

    private static int pidOf(Process process) {
        try {
            Field field = process.getClass().getDeclaredField("pid");
            field.setAccessible(true);
            return field.getInt(process);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Copies in to out on its own thread; when ended is given, it is forgotten at the end. */
    private static void pump(final InputStream in, final OutputStream out, final Process ended, String name) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (Exception ignored) {
                // the other side closed
            } finally {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
                if (ended != null) {
                    synchronized (PROCESSES) {
                        PROCESSES.remove(ended);
                    }
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
