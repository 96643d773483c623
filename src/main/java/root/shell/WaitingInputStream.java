package root.shell;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.tasks.DialogBinding;

/**
 * Output stream of a running process as an input stream; at end of stream it
 * waits for the process and throws when the exit code is not zero.
 */
public final class WaitingInputStream extends FilterInputStream {
	public boolean finished;
	public final ShellProcess process;
	public final DialogBinding errors;

	public WaitingInputStream(final ShellProcess process, final DialogBinding errors, final InputStream input) {
		super(input);
		this.process = process;
		this.errors = errors;
	}

	/**
	 * finished makes this run only once, so repeated reads at end of stream neither wait nor throw
	 * again.
	 */
	public void waitForExit() throws IOException {
		try {
			if (finished) return;
			finished = true;
			final var code = process.process.waitFor();
			// A non-zero exit turns end of stream into an IOException, so output cut short by a
			// failing process is not taken as complete.
			if (code != 0) {
				throw new IOException(errors.errorMessage(code, "read"));
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void close() {
		// errors on close are ignored so that the process is always destroyed
		try {
			super.close();
		} catch (final Throwable t) {
			// ignored
		}
		process.destroy();
	}

	@Override
	public int read() throws IOException {
		final var b = super.read();
		if (b < 0) waitForExit();
		return b;
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		final var n = super.read(b, off, len);
		if (n < 0) waitForExit();
		return n;
	}

	/** Rethrows checked exceptions without declaring them. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
