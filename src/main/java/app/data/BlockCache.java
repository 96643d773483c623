/*
 * Serves random-access reads of a source file through a local copy that is filled one block at a
 * time, in blocks of BLOCK_SIZE bytes. readAt maps a position to its block, ensureBlock either
 * fetches that block itself through fetchBlock or waits on the latch of the thread already
 * fetching it, and the bytes are then read from the local FileChannel. fetchBlock reads from a
 * delegate that openDelegate opens lazily; openDelegate also creates the local file and sizes it.
 * The loaded-block bitset, the latch map, the delegate, the channel and the disposed flag are
 * shared between threads and guarded by lock. When caching is disabled, reads go straight through
 * a BufferReader, and dispose releases everything.
 */
package app.data;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.BitSet;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Reads a file through a local copy that is filled block by block on demand.
 */
public final class BlockCache implements RandomAccessSource {
    /**
     * One MiB. Block i covers the bytes from i * BLOCK_SIZE up to the next block, and the last
     * block may be shorter: a file of 2621440 bytes has blocks 0, 1 and 2, and block 2 holds
     * 524288 bytes.
     */
    public static final int BLOCK_SIZE = 1048576;
    /**
     * Number of read attempts fetchBlock makes for one block, with pauses of 300 ms and 600 ms
     * between them.
     */
    public static final int MAX_RETRIES = 3;

    /**
     * Opened lazily by getBufferReader, and used when caching is disabled or when length() finds
     * no known size.
     */
    public BufferReader bufferReader;
    /**
     * False when there is no local file or the size is zero or negative; readAt then bypasses the
     * block logic entirely.
     */
    public final boolean cachingEnabled;

    /**
     * Source of the file's bytes for fetching. It is closed and cleared after each failed attempt
     * and once every block is cached.
     */
    public RandomAccessSource delegate;
    public boolean disposed;
    public final long fileSize;
    public FileChannel fileChannel;
    public volatile boolean fullyCached;

    public final File localFile;
    public RandomAccessFile randomAccessFile;
    public final Object lock = new Object();
    /**
     * Bit i is set only under lock, right after block i has been written to the channel, so a set
     * bit means the local copy holds that block.
     */
    public final BitSet loadedBlocks = new BitSet();

    /**
     * Maps a block index (Integer) to a CountDownLatch. An entry exists only while one thread is
     * fetching that block, and fetchBlock's finally block removes it and counts it down.
     */
    public final HashMap pendingLatches = new HashMap();

    public final XFile sourceFile;

    public BlockCache(XFile fileItem, File file) {
        T2.i.e("file", fileItem);
        this.sourceFile = fileItem;
        this.localFile = file;
        this.fileSize = fileItem.size;
        // Both conditions must hold, so a zero-length file or a null local file always takes the
        // pass-through path.
        this.cachingEnabled = file != null && fileItem.size > 0;
    }

    /**
     * Intentionally empty. Resources are released only by dispose.
     */
    @Override
    public final void close() {
    }

    /**
     * The disposed flag makes repeat calls return at once. Each resource is closed in its own try
     * block, so one failure does not stop the remaining closes. The fields are nulled under lock,
     * and then the local file is deleted once its handles are closed.
     */
    public final void dispose() {
        synchronized (this.lock) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            try {
                Closeable closeable = this.delegate;
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
            try {
                BufferReader reader = this.bufferReader;
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
            try {
                Closeable closeable3 = this.fileChannel;
                if (closeable3 != null) {
                    closeable3.close();
                }
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
            try {
                Closeable closeable4 = this.randomAccessFile;
                if (closeable4 != null) {
                    closeable4.close();
                }
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
            this.delegate = null;
            this.bufferReader = null;
            this.fileChannel = null;
            this.randomAccessFile = null;
        }
        try {
            File file = this.localFile;
            if (file != null) {
                file.delete();
            }
        } catch (Throwable e) {
            T3.d_2.t(e);
        }
    }

    /**
     * Returns true once block i is in the local copy, and false if the cache is disposed or the
     * fetch failed. The thread that finds no latch installs one and fetches the block, while later
     * callers wait on that latch. If a waiter wakes and finds the block still missing and the
     * cache not disposed, the fetch failed and removed its latch, so the loop repeats and the
     * waiter becomes the next fetcher.
     */
    public final boolean ensureBlock(int i) {
        try {
            CountDownLatch countDownLatch;
            while (true) {
                synchronized (this.lock) {
                    if (this.disposed) {
                        return false;
                    }
                    if (this.loadedBlocks.get(i)) {
                        return true;
                    }
                    HashMap hashMap = this.pendingLatches;
                    CountDownLatch pending = (CountDownLatch) hashMap.get(Integer.valueOf(i));
                    if (pending == null) {
                        hashMap.put(Integer.valueOf(i), new CountDownLatch(1));
                        countDownLatch = null;
                    } else {
                        countDownLatch = pending;
                    }
                }
                // Without a pending latch this thread fetches the block itself; otherwise it waits for the fetching one.
                if (countDownLatch == null) {
                    return fetchBlock(i);
                }
                // The wait happens outside lock so that the fetching thread can take lock to
                // publish its result and release the latch.
                countDownLatch.await();
                synchronized (this.lock) {
                    if (this.loadedBlocks.get(i)) {
                        return true;
                    }
                    if (this.disposed) {
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            // Rethrows checked exceptions such as InterruptedException or IOException without
            // declaring them.
            throw sneakyThrow(e);
        }
    }

    /**
     * Fetches every block in order. The block count rounds up: a file of 3145729 bytes gives
     * (3145729 + 1048575) / 1048576 = 4 blocks. The method returns at the first disposed check or
     * failed block, leaving fullyCached false so that a later call can try again.
     */
    public final void prefetchAll() {
        if (this.cachingEnabled && !this.fullyCached) {
            long size = this.fileSize;
            long blockSize = BLOCK_SIZE;
            int blockCount = (int) ((size + blockSize - 1) / blockSize);
            for (int i = 0; i < blockCount; i++) {
                boolean isDisposed;
                synchronized (this.lock) {
                    isDisposed = this.disposed;
                }
                if (isDisposed || !ensureBlock(i)) {
                    return;
                }
            }
            synchronized (this.lock) {
                this.fullyCached = true;
                // The delegate is closed only when every block is present, because after that
                // reads never need the source again.
                if (this.loadedBlocks.cardinality() == blockCount) {
                    try {
                        Closeable closeable = this.delegate;
                        if (closeable != null) {
                            closeable.close();
                        }
                    } catch (Throwable e) {
                        T3.d_2.t(e);
                    }
                    this.delegate = null;
                }
            }
        }
    }

    /**
     * Called after a failed attempt so that the next attempt opens a fresh source instead of
     * reusing a broken one.
     */
    public final void closeDelegate() {
        synchronized (this.lock) {
            try {
                Closeable closeable = this.delegate;
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
            this.delegate = null;
        }
    }

    /**
     * Requires the caller to have installed the latch for block i. The finally block always
     * removes that latch and counts it down, whether the fetch succeeds, fails or throws, so
     * waiters in ensureBlock wake up and check the bitset again.
     */
    public final boolean fetchBlock(int i) throws IOException {
        boolean isDisposed;
        try {
            long offset = (long) i * BLOCK_SIZE;
            // Shortens the last block to the bytes that remain, so the buffer never reaches past
            // the end of the file.
            int length = (int) Math.min(BLOCK_SIZE, this.fileSize - offset);
            byte[] buffer = new byte[length];
            int attempt = 0;
            while (attempt < MAX_RETRIES) {
                synchronized (this.lock) {
                    isDisposed = this.disposed;
                }
                boolean complete = false;
                if (isDisposed) {
                    return false;
                }
                try {
                    RandomAccessSource source = openDelegate();
                    int filled = 0;
                    while (filled < length) {
                        int readAt = source.readAt(offset + filled, buffer, filled, length - filled);
                        // A read that returns zero or less ends the attempt, and a short block
                        // then counts as a failure.
                        if (readAt <= 0) {
                            break;
                        }
                        filled += readAt;
                    }
                    if (filled == length) {
                        complete = true;
                    }
                } catch (Throwable e) {
                    T3.d_2.t(e);
                }
                if (complete) {
                    // The write and the bit are done under the same lock, so a reader that sees
                    // the bit set also finds the bytes on the channel.
                    synchronized (this.lock) {
                        FileChannel fileChannel = this.fileChannel;
                        if (fileChannel != null) {
                            fileChannel.write(ByteBuffer.wrap(buffer, 0, length), offset);
                        }
                        this.loadedBlocks.set(i);
                    }
                    return true;
                }
                closeDelegate();
                int nextAttempt = attempt + 1;
                if (nextAttempt < MAX_RETRIES) {
                    try {
                        // Linear backoff of 300 ms and then 600 ms. There is no pause after the
                        // last attempt.
                        Thread.sleep(nextAttempt * 300);
                    } catch (Throwable e) {
                        T3.d_2.t(e);
                    }
                }
                attempt = nextAttempt;
            }
            return false;
        } finally {
            synchronized (this.lock) {
                CountDownLatch countDownLatch = (CountDownLatch) this.pendingLatches.remove(Integer.valueOf(i));
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }
    }

    /**
     * On first use, creates the local file and its channel under lock. The source is opened
     * outside lock so that a slow open does not block other threads. Afterwards it checks again
     * for disposal and for a delegate installed by another thread, and closes the redundant copy
     * in either case.
     */
    public final RandomAccessSource openDelegate() throws IOException {
        synchronized (this.lock) {
            if (this.disposed) {
                throw new IllegalStateException("disposed");
            }
            if (this.fileChannel == null) {
                RandomAccessFile randomAccessFile = new RandomAccessFile(this.localFile, "rw");
                // Pre-sizes the local file to the full length so that blocks can be written at any
                // offset, in any order.
                randomAccessFile.setLength(this.fileSize);
                this.randomAccessFile = randomAccessFile;
                this.fileChannel = randomAccessFile.getChannel();
            }
            RandomAccessSource dataSource = this.delegate;
            if (dataSource != null) {
                return dataSource;
            }
        }
        RandomAccessSource opened = FileSourceFactory.fileSystemOf(this.sourceFile).openRandomAccess(this.sourceFile);
        RandomAccessSource current;
        synchronized (this.lock) {
            if (this.disposed) {
                try {
                    opened.close();
                } catch (Throwable e) {
                    T3.d_2.t(e);
                }
                throw new IllegalStateException("disposed");
            }
            current = this.delegate;
            if (current == null) {
                this.delegate = opened;
                return opened;
            }
            // Another thread opened a source meanwhile; keep that one.
            try {
                opened.close();
            } catch (Throwable e) {
                T3.d_2.t(e);
            }
        }
        return current;
    }

    /**
     * Opens the pass-through reader once, under lock. It throws IllegalStateException after
     * dispose.
     */
    public final BufferReader getBufferReader() {
        BufferReader bufferReader;
        synchronized (this.lock) {
            if (this.disposed) {
                throw new IllegalStateException("disposed");
            }
            bufferReader = this.bufferReader;
            if (bufferReader == null) {
                RandomAccessSource dataSource = FileSourceFactory.fileSystemOf(this.sourceFile).openRandomAccess(this.sourceFile);
                bufferReader = new BufferReader(dataSource);
                this.bufferReader = bufferReader;
            }
        }
        return bufferReader;
    }

    @Override
    public final long length() {
        long size = this.fileSize;
        // A non-positive fileSize makes the length come from the opened reader.
        return size <= 0 ? getBufferReader().length : size;
    }

    /**
     * Returns at most the bytes left in the block that holds position, so callers must loop for
     * longer ranges. For example, position 1048000 with count 4096 lies in block 0 with 576 bytes
     * available, so at most 576 bytes come back. It returns -1 at or past the end of the file, and
     * after dispose.
     */
    @Override
    public final int readAt(long position, byte[] buffer, int offset, int count) {
        try {
            T2.i.e("buffer", buffer);
            if (!this.cachingEnabled) {
                return getBufferReader().readAt(position, buffer, offset, count);
            }
            if (position >= this.fileSize) {
                return -1;
            }
            int block = (int) (position / BLOCK_SIZE);
            if (!ensureBlock(block)) {
                boolean isDisposed = false;
                synchronized (this.lock) {
                    if (this.disposed) {
                        isDisposed = true;
                    }
                }
                // A failed fetch is reported as an IOException unless the cache was disposed, in
                // which case the method returns -1 as at the end of the file.
                if (!isDisposed) {
                    throw new IOException("block " + block + " fetch failed: " + this.sourceFile.getDisplayPath());
                }
                return -1;
            }
            FileChannel fileChannel;
            synchronized (this.lock) {
                fileChannel = this.fileChannel;
            }
            if (fileChannel == null) {
                return -1;
            }
            long blockStart = (long) block * BLOCK_SIZE;
            int blockLength = (int) Math.min(BLOCK_SIZE, this.fileSize - blockStart);
            int inBlock = (int) (position - blockStart);
            int available = blockLength - inBlock;
            if (available <= 0) {
                return -1;
            }
            // The position serves directly as the channel offset, because the local file mirrors
            // the source's layout byte for byte.
            int read = fileChannel.read(ByteBuffer.wrap(buffer, offset, Math.min(count, available)), position);
            return read > 0 ? read : -1;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged. The
        // return type lets callers write "throw sneakyThrow(e)" so that the compiler sees the path
        // ends.
        throw (T) thrown;
    }
}
