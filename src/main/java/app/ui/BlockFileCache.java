package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Materializes a {@link RandomAccessSource} on the local disk in 1MB blocks.
 *
 * Once {@link #prefetchAll()} has fetched every block, the upstream is
 * closed; after that this is a pure local-file wrapper.
 *
 * If upstream fails mid-fetch, the failed block is retried up to 3
 * times with short backoff. A second concurrent reader of a block another
 * reader is already fetching waits on a per-block latch, re-checks the block
 * when woken and only takes over the fetch if the block is still missing;
 * it never steals ownership of an in-flight fetch.
 *
 * cacheFile may be null, or the size unknown — all reads then
 * pass through to a dedicated upstream connection in real time.
 */
public final class BlockFileCache implements RandomAccessSource {
	/**
	 * Size of each cached block and the unit of fetching and of the fetchedBlocks bits; block n
	 * starts at byte n * 1048576.
	 */
	private static final int BLOCK_SIZE = 1048576; // 1MB
	private static final int MAX_RETRIES = 3;

	public BlockFileCache(XFile file, File cacheFile) {
		this.spec = file;
		this.cacheFile = cacheFile;
		this.size = file.size;
		this.cachingEnabled = (cacheFile != null && size > 0);
	}

	public final XFile spec;
	public final File cacheFile;
	public final long size;
	public final boolean cachingEnabled;

	public final Object lock = new Object();
	public RandomAccessSource upstream;   // set until fully cached; nullable
	public CachingBlockReader delegate;  // set in passthrough mode only
	public java.io.RandomAccessFile raf;
	public java.nio.channels.FileChannel channel;
	public volatile boolean complete; // prefetch of all blocks has run
	public boolean disposed;

	public final java.util.BitSet fetchedBlocks = new java.util.BitSet();
	public final java.util.HashMap<Integer, CountDownLatch> pendingLatches =
			new java.util.HashMap<Integer, CountDownLatch>();

	private boolean isDisposed() {
		synchronized (lock) {
			return disposed;
		}
	}

	public final void dispose() {
		synchronized (lock) {
			if (disposed) return;
			disposed = true;
			Closer.closeQuietly(upstream);
			Closer.closeQuietly(delegate);
			for (final CountDownLatch latch : pendingLatches.values()) {
				latch.countDown();
			}
			pendingLatches.clear();
			try {
				if (channel != null) channel.close();
			} catch (Throwable ignored) {
			}
			try {
				if (raf != null) raf.close();
			} catch (Throwable ignored) {
			}
			upstream = null;
			delegate = null;
			channel = null;
			raf = null;
		}
		try {
			if (cacheFile != null) cacheFile.delete();
		} catch (final Throwable ignored) {
		}
	}

	/**
	 * Fetches every block in order. When all blocks are cached, the upstream
	 * is closed and further reads are served from the local file only.
	 */
	public final void prefetchAll() {
		if (cachingEnabled && !complete) {
			// Rounds up so a partial last block counts; e.g. size 2,500,000 gives 3 blocks, the
			// last holding 402,848 bytes.
			final int blockCount = (int) ((size + BLOCK_SIZE - 1L) / BLOCK_SIZE);
			for (int block = 0; block < blockCount; block++) {
				// A failed block or a dispose stops the prefetch early, leaving complete false and
				// the upstream open.
				if (isDisposed()) return;
				if (!ensureBlock(block)) return;
			}
			RandomAccessSource toClose;
			synchronized (lock) {
				complete = true;
				toClose = null;
				// The upstream is released only when every block bit is set.
				if (fetchedBlocks.cardinality() == blockCount) {
					toClose = upstream;
					upstream = null;
				}
			}
			if (toClose != null) {
				try {
					toClose.close();
				} catch (final Throwable ignored) {
				}
			}
		}
	}

	// No-op: resources are released by dispose().
	@Override
	public final void close() {
	}

	/** Caching disabled (no cache file or size <= 0) → passthrough to upstream reader */
	public final CachingBlockReader getDelegate() {
		synchronized (lock) {
			if (disposed) throw new IllegalStateException("disposed");
			if (delegate != null) return delegate;
		}
		// Create outside the lock: opening the upstream can be slow.
		final RandomAccessSource source = FileSourceFactory.fileSystemOf(spec).openRandomAccess(spec);
		final CachingBlockReader d;
		try {
			d = new CachingBlockReader(source);
		} catch (final Throwable e) {
			Closer.closeQuietly(source);
			throw e;
		}
		CachingBlockReader published;
		synchronized (lock) {
			if (disposed) {
				published = null;
			} else {
				published = delegate;
				if (published == null) {
					delegate = d;
					published = d;
				}
			}
		}
		// If disposed, published is null, so the fresh delegate is closed here too.
		if (published != d) Closer.closeQuietly(d); // lost the publish race → reuse the earlier delegate
		if (published == null) throw new IllegalStateException("disposed");
		return published;
	}

	public final RandomAccessSource openUpstream() throws IOException {
		synchronized (lock) {
			if (disposed) throw new IllegalStateException("disposed");
			// create local file eagerly (must be inside lock with disposed check)
			if (channel == null) {
				raf = new java.io.RandomAccessFile(cacheFile, "rw");
				raf.setLength(size);
				channel = raf.getChannel();
			}
			if (upstream != null) {
				return upstream;
			}
		}
		// Open the upstream outside the lock: it may block.
		final RandomAccessSource created = FileSourceFactory.fileSystemOf(spec).openRandomAccess(spec);
		RandomAccessSource result;
		synchronized (lock) {
			if (disposed) {
				result = null;
			} else {
				result = upstream;
				if (result == null) {
					upstream = created;
					result = created;
				}
			}
		}
		if (result != created) Closer.closeQuietly(created); // someone else won, or disposed
		if (result == null) throw new IllegalStateException("disposed");
		return result;
	}

	/**
	 * Download and cache one block. Returns true on success.
	 * On failure: closes upstream, retries (upstream recreated lazily on
	 * next attempt via openUpstream), signals latch so waiting readers wake.
	 * latch is signaled AFTER upstream is closed so re-opener sees fresh state.
	 */
	public final boolean fetchBlock(final int blockNum) throws IOException {
		try {
			final long offset = (long) blockNum * BLOCK_SIZE;
			// The last block is shorter than BLOCK_SIZE when size is not a multiple of it.
			final int toRead = (int) Math.min(BLOCK_SIZE, size - offset);
			final byte[] buf = new byte[toRead];

			for (int retry = 0; retry < MAX_RETRIES; retry++) {
				if (isDisposed()) return false; // don't keep retrying on a disposed cache

				boolean ok;
				try {
					// openUpstream() is inside the try: a failure to open is
					// handled like a failed read (close upstream, retry).
					final RandomAccessSource osd = openUpstream();
					int read = 0;
					while (read < toRead) {
						final int n = osd.readAt(offset + read, buf, read, toRead - read);
						// A zero or negative count ends this attempt; the short total then counts
						// as a failure.
						if (n <= 0) break; // network glitch
						read += n;
					}
					ok = read == toRead;
				} catch (final Throwable e) {
					ok = false;
				}

				if (ok) {
					synchronized (lock) {
						// Checked under the lock because dispose closes the channel; writing after
						// that would fail.
						if (disposed) return false;
						if (channel != null) {
							channel.write(java.nio.ByteBuffer.wrap(buf, 0, toRead), offset);
						}
						fetchedBlocks.set(blockNum);
					}
					return true;
				}

				// failure: close upstream BEFORE signaling latch so waiters
				// recreate a fresh connection
				closeUpstream();
				if (retry + 1 < MAX_RETRIES) {
					try {
						// Waits 300 ms, then 600 ms; there is no sleep after the last attempt.
						Thread.sleep(300L * (retry + 1));
					}
					catch (final Throwable ignored) {
					}
				}
			}
			return false;
		}
		finally {
			synchronized (lock) {
				// The latch is removed whatever the outcome, so the next ensureBlock caller can
				// install its own and take over the fetch.
				final CountDownLatch lat = pendingLatches.remove(blockNum);
				if (lat != null) lat.countDown();
			}
		}
	}

	public final void closeUpstream() {
		RandomAccessSource s;
		synchronized (lock) {
			s = upstream;
			upstream = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (final Throwable ignored) {
			}
		}
	}

	@Override
	public final int readAt(long offset, byte[] buf, int off, int len) {
		try {
			if (!cachingEnabled) {
				return getDelegate().readAt(offset, buf, off, len);
			}
			if (offset >= size) return -1;

			// Offsets at or past size were rejected above, so the block index is in range.
			final int block = (int) (offset / BLOCK_SIZE);
			if (!ensureBlock(block)) {
				if (isDisposed()) return -1; // disposed, not a failure
				throw new IOException("block " + block + " fetch failed: " + spec.getName());
			}

			final java.nio.channels.FileChannel ch;
			synchronized (lock) {
				ch = channel;
			}
			// A null channel means the cache was disposed after the block was ensured.
			if (ch == null) return -1;

			final long blockStart = (long) block * BLOCK_SIZE;
			final int blockLen = (int) Math.min(BLOCK_SIZE, size - blockStart);
			final int offInBlock = (int) (offset - blockStart);
			final int avail = blockLen - offInBlock;
			if (avail <= 0) return -1;

			// Reads never cross into the next block, so a caller may get fewer bytes than len.
			final int n = ch.read(java.nio.ByteBuffer.wrap(buf, off, Math.min(len, avail)), offset);
			return n > 0 ? n : -1;
		} catch (final IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Ensure a block is cached. Blocks on a latch if another thread is
	 * currently fetching, then re-checks whether THAT specific block is ready.
	 */
	public final boolean ensureBlock(final int blockNum) {
		try {
			while (true) {
				CountDownLatch waitOn;
				synchronized (lock) {
					if (disposed) return false;

					if (fetchedBlocks.get(blockNum)) return true;

					waitOn = pendingLatches.get(blockNum);
					if (waitOn == null) {
						// The thread that installs the latch owns the fetch and must reach
						// fetchBlock, whose finally releases it.
						pendingLatches.put(blockNum, new CountDownLatch(1));
					}
				}

				if (waitOn != null) {
					// Waits with no timeout; dispose counts down every pending latch, so waiters
					// are not stranded.
					waitOn.await();
					synchronized (lock) {
						if (fetchedBlocks.get(blockNum)) return true;
						if (disposed) return false;
					}
					continue; // re-check: whoever owned fetch signaled us, either
				 // success (loop top returns true) or failure (we take over
				 // fetch on next pass — upstream auto-recreates via openUpstream)
				}

				return fetchBlock(blockNum);
			}
		} catch (final IOException | InterruptedException e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public final long length() {
		// With an unknown size, length comes from the passthrough delegate, which opens a
		// connection if none exists.
		return size > 0 ? size : getDelegate().length;
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// Declared to return a value so callers can write "throw sneakyThrow(e)" and satisfy
		// definite-return rules.
		throw (T) thrown;
	}
}
