/*
 * Suspend lambda that creates a backup file through the given file's file system, streams
 * StreamEncryptor's output into it using the password, and completes with a W1.e_2 holding either
 * the backup's path or a failure value. invoke copies the lambda through create, which stores the
 * scope, and then runs invokeSuspend directly. The body never suspends, so one invokeSuspend call
 * does all of the work.
 */
package app.media;

import java.io.OutputStream;

import app.dialog.ThemeActivity;
import app.secure.StreamEncryptor;
import errors.ErrorLogger;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class FileWriteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create on the new copy; invokeSuspend reads it but does not otherwise use it.
     */
    public Object scope;
    public final XFile file;
    public final ThemeActivity context;
    /**
     * The copy made by create receives this same array reference, not a duplicate.
     */
    public final char[] password;

    public FileWriteCoroutine(XFile file, ThemeActivity context, char[] password, Continuation completion) {
        super(2, completion);
        this.file = file;
        this.context = context;
        this.password = password;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) o;
        // Each invoke runs a fresh instance, so separate runs never share the scope field.
        return ((FileWriteCoroutine) this.create(scope, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ThemeActivity context = this.context;
        char[] password = this.password;
        FileWriteCoroutine coroutine = new FileWriteCoroutine(this.file, context, password, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any file is created.
        ErrorLogger.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        XFile file = this.file;
        ThemeActivity context = this.context;
        char[] password = this.password;

        Object value;
        try {
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
            XFile target = BiometricUnlock.createBackupFile(fileSystem, file);
            OutputStream stream = fileSystem.openOutputStream(target);
            try {
                StreamEncryptor.encryptTo(context, stream, password);
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }

            // A failure while closing also reaches the outer catch, so the path is returned only
            // after a clean close.
            CloseableKt.closeFinally(stream, null);
            value = target.path;
        } catch (Throwable e) {
            // Any throwable from looking up the file system, creating the file, opening it,
            // encrypting or closing becomes the failure value.
            value = ErrorLogger.createFailure(e);
        }

        return new W1.e_2(value);
    }
}
