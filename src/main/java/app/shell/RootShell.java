/*
 * Keeps one long-lived privileged shell process and runs commands through it one at a time.
 * connect spawns the shell, wires its stdin and a buffered stdout, starts a daemon helper thread
 * and runs `id` to learn the uid. exec connects on demand and runs a command with a timeout; if
 * the run throws, it rebuilds the shell and retries once. runCommand writes the command followed
 * by an echo of a marker, and a task on a single-thread executor produces the ShellResult. connect
 * and exec both hold connectLock; openStream instead spawns a separate process for each command.
 */
package app.shell;

import root.shell.ShellResult;

import app.process.ProcessReleaser;
import app.dialog.CommandDefaults;
import app.dialog.NamedThreadFactory;
import app.dialog.TaskRunnable2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RootShell implements Closeable {
    /**
     * Text of the latest connect failure; connect clears it before each attempt and sets it at
     * every failing step.
     */
    public volatile String lastError;
    /**
     * Guards outputBuffer; runCommand clears the buffer under it before submitting a reader task
     * that is handed this shell.
     */
    public final Object queueLock;
    public final Object connectLock;
    public final ExecutorService executor;
    public ProcessWrapper process;
    /**
     * Stays -1 until `id` reports a uid; connect treats any negative value as not connected, and
     * closeShell resets it.
     */
    public volatile int uid;
    public final ShellRunner launcher;
    public final kotlin.collections.ArrayDeque outputBuffer;
    public BufferedReader stdout;
    public OutputStream stdin;
    public static volatile CommandDefaults logger;
    public static volatile int commandSeq;
    /**
     * For "uid=0(root) gid=0(root)", group 1 captures "0".
     */
    public static final kotlin.text.Regex uidPattern = new kotlin.text.Regex("uid=(\\d+)");

    public RootShell(ShellRunner loader) {
        this.launcher = loader;
        this.connectLock = new Object();
        this.queueLock = new Object();
        // One worker thread means reader tasks run one at a time against the shared stdout.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(22));
        this.outputBuffer = new kotlin.collections.ArrayDeque();
        this.uid = -1;
    }

    /**
     * Returns true without work when a uid is known and process, stdin and stdout are all set.
     * Otherwise it rebuilds the shell and returns whether `id` yielded a uid.
     */
    public static boolean connect(RootShell rootShell) {
        synchronized (rootShell.connectLock) {
            int currentUid = rootShell.uid;
            if (currentUid < 0 || (rootShell.process == null || rootShell.stdin == null || rootShell.stdout == null)) {
                rootShell.closeShell();
                Integer parsedUid = null;
                rootShell.lastError = null;
                Object spawned;
                try {
                    spawned = rootShell.launcher.spawn(null);
                } catch (Throwable error) {
                    spawned = T3.d_2.t(error);
                }
                Throwable spawnError = E2.Result.a(spawned);
                if (spawnError != null) {
                    rootShell.lastError = "spawn failed: ".concat(describeError(spawnError));
                    CommandDefaults commandDefaults = logger;
                    if (commandDefaults != null) {
                        commandDefaults.invoke("connect: " + rootShell.lastError);
                    }
                    return false;
                }
                ProcessWrapper processWrapper = (ProcessWrapper) spawned;
                rootShell.process = processWrapper;
                OutputStream outputStream = processWrapper.process.getOutputStream();
                T2.Intrinsics.d("getOutputStream(...)", outputStream);
                rootShell.stdin = outputStream;
                InputStream inputStream = processWrapper.process.getInputStream();
                T2.Intrinsics.d("getInputStream(...)", inputStream);
                // The reader uses a 64 KiB buffer and the platform default charset, while commands
                // are written as UTF-8.
                rootShell.stdout = new BufferedReader(new InputStreamReader(inputStream), 65536);
                Thread thread = new Thread(new TaskRunnable2(rootShell, processWrapper, null, 24));
                thread.setDaemon(true);
                thread.setName("twig-priv-err");
                thread.start();
                Object idOutput;
                try {
                    // `id` is the first command through the marker protocol, with a 60-second
                    // limit instead of the 20 seconds exec uses.
                    idOutput = rootShell.runCommand(60000L, "id");
                } catch (Throwable error) {
                    idOutput = T3.d_2.t(error);
                }
                Throwable idError = E2.Result.a(idOutput);
                if (idError != null) {
                    rootShell.lastError = "id failed: ".concat(describeError(idError));
                    CommandDefaults commandDefaults2 = logger;
                    if (commandDefaults2 != null) {
                        commandDefaults2.invoke("connect: " + rootShell.lastError);
                    }
                    rootShell.closeShell();
                    return false;
                }
                ShellResult shellResult = (ShellResult) idOutput;
                // uidPattern is searched in shellResult.output combined with "\n". parsedUid stays
                // null on no match or when the call on the digits yields null, and either way
                // connect fails below.
                kotlin.text.MatchResult match = uidPattern.find(F2.j_2.h1((Iterable) shellResult.output, "\n", null, null, null, 62), 0);
                if (match != null) {
                    String str = (String) match.getGroupValues().get(1);
                    if (str != null) {
                        parsedUid = b3.q_2.r0(str);
                    }
                }
                // lastError records the exit code, stdout and stderr (each passed with 200 to
                // b3.j_2.o1) so a missing uid can be diagnosed.
                if (parsedUid == null) {
                    StringBuilder sb = new StringBuilder("no uid in `id` output (exit=");
                    sb.append(shellResult.exitCode);
                    sb.append(", out=");
                    sb.append(b3.j_2.o1(200, F2.j_2.h1((Iterable) shellResult.output, "\n", null, null, null, 62)));
                    sb.append(", err=");
                    sb.append(b3.j_2.o1(200, shellResult.error));
                    sb.append(')');
                    rootShell.lastError = sb.toString();
                    CommandDefaults commandDefaults3 = logger;
                    if (commandDefaults3 != null) {
                        commandDefaults3.invoke("connect: " + rootShell.lastError);
                    }
                    rootShell.closeShell();
                    return false;
                }
                // Only here does uid become non-negative, which lets later connect calls skip the
                // rebuild.
                rootShell.uid = parsedUid.intValue();
                CommandDefaults commandDefaults4 = logger;
                if (commandDefaults4 != null) {
                    commandDefaults4.invoke("connect: ok, uid=" + parsedUid);
                }
            }
        }
        return true;
    }

    public static void logFailure(String str, ShellResult shellResult) {
        CommandDefaults commandDefaults = logger;
        if (commandDefaults == null) {
            return;
        }
        commandDefaults.invoke("exec failed (exit=" + shellResult.exitCode + "): " + b3.j_2.o1(160, str) + " | " + b3.j_2.o1(200, shellResult.error));
    }

    /**
     * Each resource is released in its own try, so one failing close does not skip the rest.
     * Clearing the fields and setting uid to -1 makes the next exec or connect spawn a new shell.
     */
    public final void closeShell() {
        try {
            OutputStream outputStream = this.stdin;
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Throwable error) {
            T3.d_2.t(error);
        }
        try {
            BufferedReader bufferedReader = this.stdout;
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (Throwable error) {
            T3.d_2.t(error);
        }
        try {
            ProcessWrapper processWrapper = this.process;
            if (processWrapper != null) {
                processWrapper.destroy();
            }
        } catch (Throwable error) {
            T3.d_2.t(error);
        }
        this.process = null;
        this.stdin = null;
        this.stdout = null;
        this.uid = -1;
    }

    /**
     * An InvocationTargetException is replaced by its non-null target, so the text names the
     * underlying failure rather than the wrapper.
     */
    public static String describeError(Throwable error) {
        Throwable targetException;
        InvocationTargetException invocationTargetException = error instanceof InvocationTargetException ? (InvocationTargetException) error : null;
        if (invocationTargetException != null) {
            targetException = invocationTargetException.getTargetException();
        } else {
            targetException = null;
        }
        if (targetException == null) {
            targetException = error;
        }
        return a3.k_2.H0(a3.k_2.I0(a3.k_2.G0(Throwable::getCause, targetException), 3), " <- ", 30);
    }

    /**
     * Waits up to timeoutMillis for the reader task's ShellResult. Checked exceptions escape
     * undeclared through sneakyThrow, and exec catches all of them.
     */
    public final ShellResult runCommand(long timeoutMillis, String str) {
        try {
            OutputStream outputStream = this.stdin;
            if (outputStream == null) {
                throw new IllegalStateException("shell closed");
            }
            BufferedReader bufferedReader = this.stdout;
            if (bufferedReader == null) {
                throw new IllegalStateException("shell closed");
            }
            StringBuilder sb = new StringBuilder("__twig_");
            int seq = commandSeq;
            commandSeq = seq + 1;
            sb.append(seq);
            sb.append("_");
            sb.append(System.nanoTime());
            sb.append("__");
            // Example: with commandSeq 5 and nanoTime 123 the marker is "__twig_5_123__", and the
            // same text is handed to the reader task.
            String marker = sb.toString();
            synchronized (this.queueLock) {
                this.outputBuffer.clear();
            }
            // For command "id" this is "id\necho __twig_5_123__ $?\n", so the shell then prints
            // the marker followed by id's exit status, such as "__twig_5_123__ 0".
            String script = str + "\necho " + marker + " $?\n";
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] bytes = script.getBytes(charset);
            T2.Intrinsics.d("getBytes(...)", bytes);
            outputStream.write(bytes);
            outputStream.flush();
            Future<?> future = this.executor.submit(new CommandOutputReader(bufferedReader, marker, this));
            try {
                Object result = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                T2.Intrinsics.b(result);
                return (ShellResult) result;
            } catch (TimeoutException timeout) {
                // The reader is interrupted and the shell closed, because unread output would
                // otherwise sit ahead of the next command's marker. The process is destroyed first:
                // closing the reader waits for the lock that the blocked read holds until it ends.
                future.cancel(true);
                this.process.destroy();
                closeShell();
                throw new IllegalStateException("timed out: ".concat(str));
            } catch (ExecutionException e) {
                // An Exception from the reader task is rethrown as is; an Error or a missing cause
                // becomes IllegalStateException with the wrapper's message, or "shell failed".
                Throwable cause = e.getCause();
                Exception exception = cause instanceof Exception ? (Exception) cause : null;
                if (exception == null) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "shell failed";
                    }
                    throw new IllegalStateException(message);
                }
                throw exception;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * If no shell can be connected, the result has exit code -1, no output and an error text. Only
     * a thrown failure closes the shell, reconnects and retries once; a non-zero exit code is
     * returned as is. Failures of the retry come back as exit code -1 results and are not logged.
     */
    public static ShellResult exec(RootShell rootShell, String str, int flags) {
        // the call is quiet unless flag bit 4 is set; only non-quiet calls log failures
        int quiet = (flags & 4) != 0 ? 0 : 1;
        T2.Intrinsics.e("cmd", str);
        // Holding connectLock for the whole call, retry included, keeps other exec calls off the
        // shared streams; the nested connect calls re-enter the same monitor.
        synchronized (rootShell.connectLock) {
            if ((rootShell.process == null || rootShell.stdin == null || rootShell.stdout == null) && !connect(rootShell)) {
                return new ShellResult(-1, kotlin.collections.EmptyList.INSTANCE, "no privileged shell");
            }
            Object outcome;
            try {
                ShellResult shellResult = rootShell.runCommand(20000L, str);
                outcome = shellResult;
                // Example: flags 5 has bit 4 set, so quiet is 0 and a result whose isSuccess is
                // false is logged; flags 3 gives quiet 1 and no log.
                if (!shellResult.isSuccess() && quiet == 0) {
                    logFailure(str, shellResult);
                }
            } catch (Throwable error) {
                outcome = T3.d_2.t(error);
            }
            Throwable failure = E2.Result.a(outcome);
            if (failure != null) {
                // Any thrown failure, such as a timeout, discards the shell so the retry runs on a
                // new process.
                rootShell.closeShell();
                if (!connect(rootShell)) {
                    String message = failure.getMessage();
                    if (message == null) {
                        message = "shell lost";
                    }
                    return new ShellResult(-1, kotlin.collections.EmptyList.INSTANCE, message);
                }
                try {
                    outcome = rootShell.runCommand(20000L, str);
                } catch (Throwable error) {
                    outcome = T3.d_2.t(error);
                }
                Throwable retryFailure = E2.Result.a(outcome);
                if (retryFailure != null) {
                    String message2 = retryFailure.getMessage();
                    return new ShellResult(-1, kotlin.collections.EmptyList.INSTANCE, message2 == null ? "shell lost" : message2);
                }
            }
            return (ShellResult) outcome;
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // Taken under connectLock so no exec is mid-command; shutdownNow also interrupts a reader
        // task still running.
        synchronized (this.connectLock) {
            closeShell();
            this.executor.shutdownNow();
        }
    }

    /**
     * Spawns a process for this command alone instead of using the shared shell, so no lock is
     * taken. A non-zero exit surfaces as an IOException when the caller reaches end of stream.
     */
    public final ProcessInputStream openStream(String str) {
        T2.Intrinsics.e("cmd", str);
        ProcessWrapper processWrapper = this.launcher.spawn(str);
        ProcessReleaser certificateStore = new ProcessReleaser(this, processWrapper);
        InputStream inputStream = processWrapper.process.getInputStream();
        T2.Intrinsics.d("getInputStream(...)", inputStream);
        return new ProcessInputStream(processWrapper, certificateStore, inputStream);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
