/*
 * Coroutine body that opens an XFile as a CachedFileReader, using the file system that
 * FileSourceFactory returns for it. A positive size, either given or looked up, leads to
 * random-access reading. Otherwise up to 8 MiB of the stream is copied into memory. create makes a
 * fresh instance with the same file and size, and invoke runs it with Unit. The body never returns
 * the suspended marker, so the reader comes back directly.
 */
package app.ui;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

public final class StreamLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile source;
    /**
     * Used as the file length when positive; zero or less makes the code ask the file system
     * instead.
     */
    public final long sizeLimit;

    public StreamLoadCoroutine(XFile xFile, long j, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.source = xFile;
        this.sizeLimit = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((StreamLoadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StreamLoadCoroutine(this.source, this.sizeLimit, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object obj2;
            long length;
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            T3.d_2.u0(obj);
            Map sources = FileSourceFactory.registry;
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(this.source);
            XFile xFile = this.source;
            CachedFileReader cachedFileReader = new CachedFileReader(fileSystem, xFile);
            long j = this.sizeLimit;
            if (j <= 0) {
                try {
                    XFile found = fileSystem.lookup(xFile.path);
                    obj2 = found != null ? found.size : null;
                } catch (Throwable th) {
                    obj2 = T3.d_2.t(th);
                }
                // A caught failure is held as an kotlin.Result.Failure value and is treated as no size.
                Long l = (Long) (obj2 instanceof kotlin.Result.Failure ? null : obj2);
                // j stays 0 when the lookup throws, finds no file or reports no size. A reported
                // size of 5000 makes j 5000.
                j = l != null ? l.longValue() : 0L;
            }
            // Zero still counts as unknown, so an empty file goes through the buffered path.
            if (j > 0) {
                cachedFileReader.setReader(fileSystem.openRandomAccess(xFile));
                length = j;
            } else {
                // Unknown size: read up to 8 MiB into memory.
                byte[] bArr = new byte[8388608];
                InputStream inputStream = fileSystem.openInputStream(xFile);
                int i = 0;
                try {
                    // read may return fewer bytes than asked, so the loop continues until the
                    // buffer is full or the stream ends.
                    while (i < 8388608) {
                        int read = inputStream.read(bArr, i, 8388608 - i);
                        if (read < 0) {
                            break;
                        } else {
                            i += read;
                        }
                    }
                    // One extra byte is read to learn whether data remains past the buffer. A 10
                    // MiB file fills the buffer and gives true; a 3 KB file gives false.
                    cachedFileReader.setOpened(inputStream.read() >= 0);
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } finally {
                        u.g_2.v(inputStream, th2);
                    }
                }
                u.g_2.v(inputStream, null);
                byte[] copyOf = Arrays.copyOf(bArr, i);
                T2.i.d("copyOf(...)", copyOf);
                cachedFileReader.setWholeContent(copyOf);
                // The length is the number of bytes actually held, so a longer stream reports
                // 8388608 rather than its real size.
                length = i;
            }
            cachedFileReader.setLength(length);
            return cachedFileReader;
        } catch (Throwable th3) {
            throw sneakyThrow(th3);
        }
    }

    /**
     * The unchecked cast lets a checked exception be thrown without a throws clause. The declared
     * return type only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
