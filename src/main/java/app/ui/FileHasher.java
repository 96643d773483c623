/*
 * Computes CRC32, MD5, SHA-1 and SHA-256 of one XFile in a single pass over its input stream, as a
 * coroutine body. create copies the file into a fresh instance and invoke runs that instance;
 * invokeSuspend opens the stream through the file's file system, feeds each chunk to all four
 * checksums and returns a list of name and value pairs in the order CRC32, MD5, SHA-1, SHA-256.
 */
package app.ui;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.CRC32;

import app.actions.ArrayUtil;
import app.actions.ArrayUtils;
import app.dialog.SortHelper;
import app.dialog.CommandDefaults;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class FileHasher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile $file;

    public FileHasher(XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        $file = xFile;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((FileHasher) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new FileHasher(this.$file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            T3.d_2.u0(result);
            SortHelper sortHelper = SortHelper.INSTANCE;
            XFile xFile = this.$file;
            T2.i.e("file", xFile);
            // getInstance throws a checked exception for an unknown algorithm; the outer catch
            // rethrows it unchanged through sneakyThrow.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            CRC32 crc32 = new CRC32();
            InputStream openStream = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
            try {
                // Reads 256 KiB at a time and passes each chunk to all four checksums, so the file
                // is read once; read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[262144];
                while (true) {
                    int read = openStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    md5.update(buffer, 0, read);
                    sha1.update(buffer, 0, read);
                    sha256.update(buffer, 0, read);
                    crc32.update(buffer, 0, read);
                }
            } catch (Throwable failure) {
                try {
                    throw failure;
                } finally {
                    u.g_2.v(openStream, failure);
                }
            }
            u.g_2.v(openStream, null);
            // The CRC32 value is unsigned 32-bit held in a long and padded to eight lowercase hex
            // digits; 0x1A2B becomes 00001a2b.
            String format = String.format("%08x", Arrays.copyOf(new Object[]{Long.valueOf(crc32.getValue())}, 1));
            byte[] digest = md5.digest();
            T2.i.d("digest(...)", digest);
            // Hex letter case for all three digests follows the CommandDefaults.hexLower value
            // passed here.
            String hexString = ArrayUtil.toHexString(digest, "", CommandDefaults.hexLower);
            byte[] digest2 = sha1.digest();
            T2.i.d("digest(...)", digest2);
            String hexString2 = ArrayUtil.toHexString(digest2, "", CommandDefaults.hexLower);
            byte[] digest3 = sha256.digest();
            T2.i.d("digest(...)", digest3);
            return ArrayUtils.asList(new kotlin.Pair[]{new kotlin.Pair("CRC32", format), new kotlin.Pair("MD5", hexString), new kotlin.Pair("SHA-1", hexString2), new kotlin.Pair("SHA-256", ArrayUtil.toHexString(digest3, "", CommandDefaults.hexLower))});
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
