package app.sqlite;

import java.io.InputStream;

/**
 * Reads a response body to its end so that its connection can be reused.
 */
public final class StreamDrain {

	private StreamDrain() {
	}

	/**
	 * Reads to end of stream and discards the data. The stream is not closed here.
	 */
	public static final void drainStream(InputStream stream) {
		try {
			byte[] buffer = new byte[8192];
			while (stream.read(buffer) >= 0) {
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At call sites T is inferred as an unchecked type, so "throw sneakyThrow(t)" compiles
		// without a throws clause. The method never returns.
		throw (T) thrown;
	}
}
