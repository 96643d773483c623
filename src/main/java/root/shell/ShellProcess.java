package root.shell;

import java.io.Closeable;

/** A shell or command subprocess. Closing destroys it. */
public final class ShellProcess implements Closeable {
	public final Process process;

	public ShellProcess(final Process process) {
		this.process = process;
	}

	/**
	 * Swallows any error from destroy so that close and disconnect can always go on with their
	 * other steps.
	 */
	public void destroy() {
		try {
			process.destroy();
		} catch (final Throwable t) {
			// ignored
		}
	}

	@Override
	public void close() {
		destroy();
	}
}
