package root.shell;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.tasks.DialogBinding;

/**
 * The stdin of a running process whose [close] blocks until the process has
 * finished, and throws when it exited with a code other than zero.
 */
public final class WaitingOutputStream extends FilterOutputStream {
	public boolean closed;
	public final ShellProcess process;
	public final DialogBinding errors;

	public WaitingOutputStream(final ShellProcess process, final DialogBinding errors, final OutputStream output) {
		super(output);
		this.process = process;
		this.errors = errors;
	}

	@Override
	public void close() throws IOException {
		final var p = process;
		if (closed) return;
		closed = true;
		try {
			// Closing stdin first lets the process see end of input and finish, so waitFor below
			// can return.
			super.close();
		} catch (final Throwable t) {
			// ignored
		}
		int code;
		try {
			code = p.process.waitFor();
		} catch (final Throwable t) {
			// An interrupted or failed wait counts as code -1 and therefore throws.
			code = -1;
		}
		p.destroy();
		if (code != 0) {
			throw new IOException(errors.errorMessage(code, "write"));
		}
	}

	/**
	 * Passes the whole range to out at once, where FilterOutputStream's default would write it
	 * byte by byte.
	 */
	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException {
		out.write(b, off, len);
	}
}
