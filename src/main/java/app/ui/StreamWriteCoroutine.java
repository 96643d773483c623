package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import java.io.OutputStream;

/**
 * Coroutine that writes buffer through writer into a new file obtained from createUniqueBackup for
 * source, and yields that file's path or the failure.
 */
public final class StreamWriteCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final XFile source;
    public final h.i writer;
    public final char[] buffer;

    public StreamWriteCoroutine(XFile file, h.i activity, char[] charArray, I2.d_2 continuation) {
        super(2, continuation);
        this.source = file;
        this.writer = activity;
        this.buffer = charArray;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        // Builds a fresh instance bound to the scope and runs its body.
        return ((StreamWriteCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        XFile file = this.source;
        h.i activity = this.writer;
        char[] cArr = this.buffer;
        StreamWriteCoroutine coroutine = new StreamWriteCoroutine(file, activity, cArr, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        XFile file = this.source;
        h.i activity = this.writer;
        char[] cArr = this.buffer;
        Object result;
        try {
            FileSystem fs = FileSourceFactory.forFile(file);
            // Output goes to the file returned here; source itself is not opened for writing.
            XFile newFile = SecurityDialogs.createUniqueBackup(fs, file);
            OutputStream fileOutputStream = fs.openOutputStream(newFile, false);
            try {
                // The stream is passed to u.g_2.v on both the failure and success paths before
                // leaving.
                M1.d_2.a(activity, fileOutputStream, cArr);
            } catch (Throwable th) {
                u.g_2.v(fileOutputStream, th);
                throw th;
            }
            u.g_2.v(fileOutputStream, null);
            result = newFile.path;
        } catch (Throwable th3) {
            // Any failure, including opening the file system or stream, becomes the result instead
            // of propagating.
            result = T3.d_2.t(th3);
        }
        return new E2.g_2(result);
    }
}
