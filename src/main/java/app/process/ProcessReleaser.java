package app.process;

import app.shell.ProcessWrapper;
import app.shell.RootShell;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Collects the stderr of one process that a privileged shell spawned (a streamed read or write),
 * so a non-zero exit can be reported with what the process said. Only the newest 20 lines are
 * kept, as for the shell's own stderr.
 */
public final class ProcessReleaser {
    public final RootShell shell;
    public final ProcessWrapper process;
    public final kotlin.collections.ArrayDeque errorLines = new kotlin.collections.ArrayDeque();

    public ProcessReleaser(RootShell shell, ProcessWrapper process) {
        this.shell = shell;
        this.process = process;
        Thread thread = new Thread(this::drainErrors, "twig-priv-err");
        // Daemon, so a process that never closes stderr does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void drainErrors() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.process.process.getErrorStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                synchronized (this.errorLines) {
                    this.errorLines.addLast(line);
                    while (this.errorLines.size() > 20) {
                        this.errorLines.removeFirst();
                    }
                }
            }
        } catch (Throwable ignored) {
            // The stream closes when the process is destroyed.
        }
    }

    /** "read failed (exit=1): cat: x: No such file or directory" */
    public final String exitMessage(int exitCode, String operation) {
        String errors;
        synchronized (this.errorLines) {
            errors = String.join("\n", (Iterable<String>) (Iterable) this.errorLines);
        }
        return operation + " failed (exit=" + exitCode + ")" + (errors.isEmpty() ? "" : ": " + errors);
    }
}
