package app.shell;

import app.fs2.RandomAccessSource;

import app.shell.ShellQuote;

/**
 * Random-access source over a privileged file, read through dd. A read that
 * continues where the last one stopped reuses the open stream; any other
 * offset reopens it.
 */
public final class ShellRandomAccess implements RandomAccessSource {
	public final String path;
	public final Long knownLength;
	public final Session owner;
	/** Offset at which the next read of [stream] continues. */
	public long position = -1;
	public boolean closed;
	public ProcessInputStream stream;

	public ShellRandomAccess(final Session owner, final String path, final Long knownLength) {
		super();
		this.owner = owner;
		this.path = path;
		this.knownLength = knownLength;
	}

	@Override
	public synchronized void close() {
		closed = true;
		final ProcessInputStream s = stream;
		if (s != null) s.close();
		stream = null;
	}

	@Override
	public long length() {
		return knownLength;
	}

	@Override
	public synchronized int readAt(final long offset, final byte[] buffer, final int off, final int len) {
		try {
			if (closed) throw new IllegalStateException("Source is closed");
			if (offset < 0 || off < 0 || len < 0 || off > buffer.length - len) {
				throw new IllegalArgumentException("Failed requirement.");
			}
			if (len == 0) return 0;

			// position starts at -1, so the first read always opens a stream. A read at end of
			// stream leaves position unchanged.
			if (offset != position || stream == null) {
				// reposition: reopen the stream at the aligned block, skip the rest
				final ProcessInputStream old = stream;
				if (old != null) old.close();
				stream = null;
				final RootShell shell = owner.shell;
				// dd can only skip whole 65536-byte blocks, and the remainder is skipped in the
				// stream. Offset 200000 gives skip=3 (196608 bytes) and then 3392 bytes to skip.
				final ProcessInputStream s = shell.openStream(
						"exec dd if=" + ShellQuote.shellQuote(path) + " bs=65536 skip=" + (offset / 65536));
				stream = s;
				var toSkip = offset % 65536;
				while (toSkip > 0) {
					final var skipped = s.skip(toSkip);
					// skip may return 0 without being at the end, so one byte is read to make
					// progress or to find the end.
					if (skipped <= 0) {
						if (s.read() < 0) break; // EOF while skipping
						toSkip--;
					} else {
						toSkip -= skipped;
					}
				}
				// This is set even when the end of stream cut the skip short, and the following
				// read then returns -1.
				position = offset;
			}
			final var read = stream.read(buffer, off, len);
			if (read > 0) position += read;
			return read;
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** Rethrows checked exceptions without declaring them. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
