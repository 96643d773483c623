package app.shell;

import root.shell.ShellResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads the output of one command sent to the privileged shell, up to the marker line
 * "<marker> <exit status>" that runCommand appends. The shell's stderr lines collected meanwhile
 * (its outputBuffer) become the result's error text.
 */
public final class CommandOutputReader implements Callable<ShellResult> {
    public final BufferedReader reader;
    public final String marker;
    public final RootShell shell;

    public CommandOutputReader(BufferedReader reader, String marker, RootShell shell) {
        this.reader = reader;
        this.marker = marker;
        this.shell = shell;
    }

    @Override
    public ShellResult call() throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        while (true) {
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("interrupted");
            }
            String line = this.reader.readLine();
            if (line == null) {
                throw new IOException("shell exited");
            }
            int at = line.indexOf(this.marker);
            if (at < 0) {
                lines.add(line);
                continue;
            }
            // Output without a trailing newline ends up in front of the marker on the same line.
            if (at > 0) {
                lines.add(line.substring(0, at));
            }
            int exitCode;
            try {
                exitCode = Integer.parseInt(line.substring(at + this.marker.length()).trim());
            } catch (NumberFormatException e) {
                exitCode = -1;
            }
            String error;
            synchronized (this.shell.queueLock) {
                error = String.join("\n", (Iterable<String>) (Iterable) this.shell.outputBuffer);
            }
            return new ShellResult(exitCode, lines, error);
        }
    }
}
