package app.tasks;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import root.shell.ShellProcess;

/**
 * Error text of a command that RootShell.openStream started in a process of its own: the
 * Waiting*Stream classes ask it for the message when the process ends with a non-zero exit code.
 */
public final class DialogBinding {
	/** The RootShell that started the process. */
	public final Object shell;
	public final ShellProcess process;

	public DialogBinding(final Object shell, final ShellProcess process) {
		this.shell = shell;
		this.process = process;
	}

	/** "read failed (exit 1): <stderr>" ; the stderr part is left out when the process wrote none. */
	public String errorMessage(final int code, final String operation) {
		String err = "";
		try {
			final InputStream stderr = process.process.getErrorStream();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];
			// Only what is already there (the process has ended), at most 4 KiB.
			int n;
			while (out.size() < 4096 && stderr.available() > 0 && (n = stderr.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			err = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
		} catch (final Throwable t) {
			// no stderr text
		}
		final String message = operation + " failed (exit " + code + ")";
		return err.isEmpty() ? message : message + ": " + err;
	}
}
