/*
 * Opens a file and wraps it in a PagedFileReader that either holds a random-access handle or a
 * fully buffered copy. invoke builds a fresh instance through create and runs invokeSuspend, which
 * does all the work without suspending. A positive size hint is used as given; otherwise the file
 * system is asked, and if no positive size comes back the file is read into memory up to 8 MiB,
 * with the reader's loading flag telling whether bytes remained. Any throwable, checked or not,
 * reaches the caller unchanged.
 */
package app.media;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class FileReadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile file;
    /**
     * Size hint in bytes; zero or a negative value means unknown.
     */
    public final long size;

    public FileReadCoroutine(XFile xFile, long j, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.file = xFile;
        this.size = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each invocation runs on its own copy made by create, carrying the same file and size but
        // the new continuation.
        return ((FileReadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FileReadCoroutine(this.file, this.size, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            l3.d_2.q0(obj);
            Map map = FileSourceFactory.registry;
            XFile xFile = this.file;
            // One file system instance serves the size lookup, the open and the reader, so all
            // three see the same backend.
            FileSystem fileSystemOf = FileSourceFactory.fileSystemOf(xFile);
            PagedFileReader pagedFileReader = new PagedFileReader(fileSystemOf, xFile);
            long j = this.size;
            long j2 = 0;
            if (j <= 0) {
                // No size given: ask the file system, treating failures as unknown.
                Object result;
                try {
                    XFile fileAt = fileSystemOf.resolve(xFile.path);
                    result = fileAt != null ? fileAt.size : null;
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                // A kotlin.Result.Failure result counts like a missing file, leaving the size at 0.
                Long l = (Long) (result instanceof kotlin.Result.Failure ? null : result);
                if (l != null) {
                    j2 = l.longValue();
                }
            } else {
                // A positive hint is trusted without checking it against the file system.
                j2 = j;
            }
            // Example: hint 0 and a resolved size of 4096 give j2 = 4096 and the random-access
            // path; a resolve that returns null or throws leaves j2 = 0 and takes the buffered
            // path.
            if (j2 <= 0) {
                // Unknown size: read up to 8 MiB into memory.
                byte[] bArr = new byte[8388608];
                InputStream openRead = fileSystemOf.openInputStream(xFile);
                int i = 0;
                try {
                    // A single read may return fewer bytes than asked, so reading repeats until
                    // end of stream (-1) or until all 8388608 bytes are filled.
                    while (i < 8388608) {
                        int read = openRead.read(bArr, i, 8388608 - i);
                        if (read < 0) {
                            break;
                        }
                        i += read;
                    }
                    // After a full buffer, one extra byte read shows whether the file is longer
                    // than 8 MiB; at end of stream it returns -1 and loading becomes false.
                    pagedFileReader.loading = openRead.read() >= 0;
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } finally {
                        // The throwable is passed to g6.g_2.l together with the stream before it
                        // propagates.
                        g6.g_2.l(openRead, th2);
                    }
                }
                g6.g_2.l(openRead, null);
                // The buffer is trimmed to the bytes read, so a 1000-byte file yields a 1000-byte
                // array and a fileLength of 1000.
                byte[] bArrCopyOf = Arrays.copyOf(bArr, i);
                l2.h_2.d("copyOf(...)", bArrCopyOf);
                pagedFileReader.wholeFile = bArrCopyOf;
                pagedFileReader.fileLength = i;
            } else {
                // The handle is not closed here; it stays open inside the returned reader.
                pagedFileReader.stream = fileSystemOf.openRandomAccess(xFile);
                pagedFileReader.fileLength = j2;
            }
            return pagedFileReader;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the throwable leaves as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
