/*
 * Coroutine body that writes ConfigBackup output for an activity into a new backup file beside a
 * given file. It resolves the file's FileSystem, gets a unique backup file from
 * SecurityDialogs.createUniqueBackup, opens an output stream on it and lets ConfigBackup.write
 * fill it using the char buffer. The stream goes to u.g_2.v on both success and failure. The
 * result, either the new path or a failure value from T3.d_2.t, is wrapped in E2.g_2, so errors
 * come back as a value instead of being thrown.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import java.io.OutputStream;
import androidx.appcompat.app.AppCompatActivity;

public final class StreamWriteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final XFile source;
    public final AppCompatActivity writer;
    /**
     * Passed unchanged to ConfigBackup.write and shared with every copy that create makes.
     */
    public final char[] buffer;

    public StreamWriteCoroutine(XFile file, AppCompatActivity activity, char[] charArray, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.source = file;
        this.writer = activity;
        this.buffer = charArray;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((StreamWriteCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        XFile file = this.source;
        AppCompatActivity activity = this.writer;
        char[] cArr = this.buffer;
        // Each run gets a new instance carrying the same file, activity and buffer, and the scope
        // is set afterward.
        StreamWriteCoroutine coroutine = new StreamWriteCoroutine(file, activity, cArr, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        XFile file = this.source;
        AppCompatActivity activity = this.writer;
        char[] cArr = this.buffer;
        Object result;
        try {
            FileSystem fs = FileSourceFactory.fileSystemOf(file);
            XFile newFile = SecurityDialogs.createUniqueBackup(fs, file);
            OutputStream fileOutputStream = fs.openOutputStream(newFile, false);
            try {
                ConfigBackup.write(activity, fileOutputStream, cArr);
            } catch (Throwable th) {
                // On a write error, the stream goes to u.g_2.v together with the exception before
                // rethrowing, and the outer catch then turns the error into the result.
                u.g_2.v(fileOutputStream, th);
                throw th;
            }
            // On the success path u.g_2.v receives null as the exception, and then the new file's
            // path becomes the result.
            u.g_2.v(fileOutputStream, null);
            result = newFile.path;
        } catch (Throwable th3) {
            result = T3.d_2.t(th3);
        }
        return new E2.g_2(result);
    }
}
