package app.xfile;

import app.fs2.CancelSignal;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import app.media.UiTask;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.IntRef;
import l2.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.Result.Failure;
import kotlin.Pair;

/**
 * Copy and move of [XFile]s between the [FileSystem]s known to
 * [FileSourceFactory]; the public entry point is [transferItems].
 */
public final class FileTransfer {

    /**
     * Copies [inputStream] to [outputStream] while a reader thread fills 1 MB
     * buffers. Returns `false` if [cancelSignal] fired first.
     */
    public static boolean pipeStream(InputStream inputStream, OutputStream outputStream, CancelSignal cancelSignal, Function1 write) {
        try {
            Intrinsics.e("input", inputStream);
            Intrinsics.e("output", outputStream);
            ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(3);
            for (int i = 0; i < 3; i++) {
                queue.put(new byte[1048576]);
            }
            // Three buffers circulate between the reader thread and this loop.
            ArrayBlockingQueue proc = new ArrayBlockingQueue<>(4);
            AtomicReference<Throwable> atomicReference = new AtomicReference<>();
            Thread thread = new Thread(new UiTask(queue, inputStream, atomicReference, proc, 6), "twig-copy-read");
            thread.setDaemon(true);
            thread.start();
            try {
                while (!cancelSignal.isCancelled()) {
                    Pair pair = (Pair) proc.poll(500L, TimeUnit.MILLISECONDS);
                    if (pair == null) {
                        continue;
                    }
                    byte[] x = (byte[]) pair.getFirst();
                    int y = ((Number) pair.getSecond()).intValue();
                    if (y >= 0) {
                        outputStream.write(x, 0, y);
                        queue.put(x);
                        write.invoke(Integer.valueOf(y));
                    } else {
                        // A negative count ends the stream; a stored error means the read failed.
                        Throwable memory = (Throwable) atomicReference.get();
                        if (memory != null) {
                            RuntimeException runtimeException;
                            if (memory instanceof RuntimeException) {
                                runtimeException = (RuntimeException) memory;
                            } else {
                                runtimeException = null;
                            }
                            throw runtimeException == null ? new TransferException("Read failed: " + memory.getMessage(), memory) : runtimeException;
                        }
                        return true;
                    }
                }
                return false;
            } finally {
                thread.interrupt();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Adds the directories, files and file bytes under [file] to the counters.
     */
    public static final void countEntries(IntRef dirCount, IntRef fileCount, LongRef byteCount, XFile file) {
        if (file.isDir) {
            dirCount.element++;
            for (Object child : FileSourceFactory.fileSystemOf(file).listFiles(file)) {
                countEntries(dirCount, fileCount, byteCount, (XFile) child);
            }
            return;
        }
        fileCount.element++;
        byteCount.element += file.size;
    }

    /**
     * Children of [file] keyed by name, cached per run in the state's dir
     * cache. A listing that fails yields an empty map.
     */
    public static Map childrenByName(TransferState transferState, FileSystem fileSystem, XFile file) {
        HashMap hashMap = transferState.dirCache;
        String uri = file.getUri();
        Object value = hashMap.get(uri);
        if (value == null) {
            Object result;
            try {
                Iterable children = fileSystem.listFiles(file);
                int capacity = X1.x_2.p0(X1.k_2.Q0(children, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                Map m = new LinkedHashMap(capacity);
                for (Object obj : children) {
                    m.put(((XFile) obj).getName(), obj);
                }
                result = X1.x_2.t0(m);
            } catch (Throwable th) {
                result = l3.d_2.E(th);
            }
            if (result instanceof Failure) {
                result = new HashMap();
            }
            value = (Map) result;
            hashMap.put(uri, value);
        }
        return (Map) value;
    }

    /**
     * Copies one entry (file or whole directory tree) into [dstDir], recording
     * results into [s].
     *
     * @return whether this entry arrived intact.
     */
    public static boolean copyEntry(XFile src, XFile dstDir, TransferState s) {
        CancelSignal cancelSignal = s.cancelSignal;
        if (cancelSignal.isCancelled() || s.stopped) {
            return false;
        }
        TransferListener transferListener = s.listener;
        if (!isValidName(src.getName())) {
            if (transferListener != null) {
                transferListener.onItemSkipped(src);
            }
            return false;
        }
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(src);
        FileSystem fileSystem2 = FileSourceFactory.fileSystemOf(dstDir);
        Map children = childrenByName(s, fileSystem2, dstDir);
        XFile existing = (XFile) children.get(src.getName());
        if (src.isDir) {
            if (existing == null || !existing.isDir) {
                existing = fileSystem2.createDirectory(dstDir, src.getName());
                children.put(existing.getName(), existing);
            }
            boolean intact = true;
            for (Object child : fileSystem.listFiles(src)) {
                if (!copyEntry((XFile) child, existing, s)) {
                    intact = false;
                }
                if (cancelSignal.isCancelled() || s.stopped) {
                    return false;
                }
            }
            if (transferListener != null) {
                transferListener.onDirectoryDone(true);
            }
            return intact;
        }
        String name = src.getName();
        if (existing != null) {
            DuplicateAction resolve = s.resolve.resolve(src, existing);
            if (resolve == null) {
                s.stopped = true;
                return false;
            }
            // Ordinal 1 skips the item and ordinal 2 keeps both under a numbered
            // name; the rest write over the existing file.
            int ordinal = resolve.ordinal();
            if (ordinal == 1) {
                long bytesDone = s.bytesDone += src.size;
                if (transferListener != null) {
                    transferListener.onProgress(bytesDone, s.totalBytes);
                }
                if (transferListener != null) {
                    transferListener.onDirectoryDone(false);
                }
                return false;
            }
            if (ordinal == 2) {
                Set keys = children.keySet();
                String fullName = src.getName();
                int dot = t2.j_2.S0(fullName, '.', 0, 6);
                String base;
                if (dot > 0) {
                    base = fullName.substring(0, dot);
                } else {
                    base = fullName;
                }
                String extension;
                if (dot > 0) {
                    extension = fullName.substring(dot);
                } else {
                    extension = "";
                }
                int number;
                for (number = 1; keys.contains(base + " (" + number + ")" + extension); number++) {
                }
                name = base + " (" + number + ")" + extension;
            }
        }
        if (transferListener != null) {
            transferListener.onFileStart(src);
        }
        if (existing == null || !Intrinsics.a(name, src.getName())) {
            existing = null;
        }
        if (existing != null && existing.isDir) {
            throw new TransferException(app.util.HashUtils.concat("A folder named ", src.getName(),
                    " is in the way"), null);
        }
        XFile xFileWriteFile;
        try {
            InputStream inputStreamOpenRead = fileSystem.openInputStream(src);
            try {
                xFileWriteFile = writeFile(fileSystem2, dstDir, name, existing, new StreamCopyWriter(inputStreamOpenRead, s, src));
            } catch (Throwable th) {
                g6.g_2.l(inputStreamOpenRead, th);
                throw th;
            }
            g6.g_2.l(inputStreamOpenRead, null);
        } catch (SourceException e) {
            return false;
        }
        children.put(xFileWriteFile.getName(), xFileWriteFile);
        long lastModified = src.lastModified;
        if (lastModified > 0L) {
            try {
                fileSystem2.setLastModified(xFileWriteFile, lastModified);
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
        }
        if (transferListener != null) {
            transferListener.onDirectoryDone(false);
        }
        return true;
    }

    /**
     * Whether [str] is usable as one path segment: "/" is accepted; otherwise
     * it must not be empty or "..", and must not hold '/' or NUL.
     */
    public static boolean isValidName(String str) {
        Intrinsics.e("name", str);
        return Intrinsics.a(str, "/") || !(str.length() <= 0 || Intrinsics.a(str, "..") || t2.j_2.G0(str, '/') || t2.j_2.G0(str, '\u0000'));
    }

    /**
     * Writes [afterName] inside [transferListener] through [writer]. Without
     * [defaultXFile] a new file is created and removed again if writing fails.
     * An existing file is overwritten in place when the filesystem can write
     * directly; otherwise the bytes go to a ".twigpart" sibling that replaces
     * it by rename, falling back to an in-place write if the sibling can't be
     * opened.
     */
    public static XFile writeFile(FileSystem activity, XFile transferListener, String afterName, XFile defaultXFile, Function1 writer) {
        try {
            if (defaultXFile == null) {
                XFile target = activity.createFile(transferListener, afterName);
                Intrinsics.e("target", target);
                try {
                    OutputStream outputStream = activity.openOutputStream(target);
                    try {
                        writer.invoke(outputStream);
                    } catch (Throwable th) {
                        g6.g_2.l(outputStream, th);
                        throw th;
                    }
                    g6.g_2.l(outputStream, null);
                    return target;
                } catch (Throwable th) {
                    try {
                        activity.delete(target);
                    } catch (Throwable th2) {
                        l3.d_2.E(th2);
                    }
                    throw th;
                }
            }
            if (activity.canWriteDirectly()) {
                OutputStream outputStream2 = activity.openOutputStream(defaultXFile, false);
                try {
                    writer.invoke(outputStream2);
                } catch (Throwable th4) {
                    g6.g_2.l(outputStream2, th4);
                    throw th4;
                }
                g6.g_2.l(outputStream2, null);
                return defaultXFile;
            }
            String progress = afterName.concat(".twigpart");
            Object result;
            try {
                XFile part = activity.createFile(transferListener, progress);
                OutputStream partStream;
                try {
                    partStream = activity.openOutputStream(part);
                } catch (Throwable th13) {
                    try {
                        activity.delete(part);
                    } catch (Throwable th14) {
                        l3.d_2.E(th14);
                    }
                    throw th13;
                }
                result = new Pair(part, partStream);
            } catch (Throwable th7) {
                result = l3.d_2.E(th7);
            }
            Pair stagedPair = (Pair) (result instanceof Failure ? null : result);
            if (stagedPair == null) {
                OutputStream outputStream3 = activity.openOutputStream(defaultXFile, false);
                try {
                    writer.invoke(outputStream3);
                } catch (Throwable th8) {
                    g6.g_2.l(outputStream3, th8);
                    throw th8;
                }
                g6.g_2.l(outputStream3, null);
                return defaultXFile;
            }
            XFile staged = (XFile) stagedPair.getFirst();
            OutputStream outputStream4 = (OutputStream) stagedPair.getSecond();
            try {
                try {
                    writer.invoke(outputStream4);
                } catch (Throwable th9) {
                    g6.g_2.l(outputStream4, th9);
                    throw th9;
                }
                g6.g_2.l(outputStream4, null);
            } catch (Throwable th) {
                try {
                    activity.delete(staged);
                } catch (Throwable th12) {
                    l3.d_2.E(th12);
                }
                throw th;
            }
            try {
                activity.delete(defaultXFile);
            } catch (Throwable th10) {
                l3.d_2.E(th10);
            }
            try {
                return activity.rename(staged, afterName);
            } catch (Throwable th11) {
                throw new app.fs2.RenameFailedException(staged.getName(), afterName, th11);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Copies or moves [list] into [dstDir]. A negative [totalBytes] is
     * computed by walking the items first.
     */
    public static void transferItems(List<? extends XFile> list, XFile dstDir, boolean move, TransferListener listener, CancelSignal cancel, ConflictResolver resolve, long totalBytes) {
        Intrinsics.e("items", list);
        Intrinsics.e("destDir", dstDir);
        if (totalBytes < 0L) {
            LongRef byteCount = new LongRef();
            IntRef fileCount = new IntRef();
            IntRef dirCount = new IntRef();
            for (Object obj : list) {
                countEntries(dirCount, fileCount, byteCount, (XFile) obj);
            }
            totalBytes = byteCount.element;
        }
        TransferState state = new TransferState(listener, cancel, resolve, totalBytes, move);
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(dstDir);
        for (XFile source : list) {
            if (state.cancelSignal.isCancelled() || state.stopped) {
                break;
            }
            if (!isValidName(source.getName())) {
                TransferListener transferListener = state.listener;
                if (transferListener != null) {
                    transferListener.onItemSkipped(source);
                }
            } else {
                // A move within one scheme first tries to relink without copying bytes.
                if (move && Intrinsics.a(source.scheme, dstDir.scheme) && childrenByName(state, fileSystem, dstDir).get(source.getName()) == null && fileSystem.moveFile(source, dstDir, source.getName())) {
                    TransferListener transferListener2 = state.listener;
                    if (transferListener2 != null) {
                        transferListener2.onDirectoryDone(source.isDir);
                    }
                } else if (copyEntry(source, dstDir, state) && move) {
                    FileSourceFactory.fileSystemOf(source).delete(source);
                }
            }
        }
        TransferListener transferListener = state.listener;
        if (transferListener != null) {
            transferListener.onComplete();
        }
    }

    /** Rethrows [thrown] unchanged without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
