package app.media;

import java.io.OutputStream;

import app.adapter.ActivityHost;
import app.secure.StreamEncryptor;
import app.support.ErrorLogger;
import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class FileWriteCoroutine extends c2.i implements Function2 {
    public Object scope;
    public final XFile file;
    public final ActivityHost context;
    public final char[] password;

    public FileWriteCoroutine(XFile file, ActivityHost context, char[] password, Continuation completion) {
        super(completion);
        this.file = file;
        this.context = context;
        this.password = password;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        u2.t_2 scope = (u2.t_2) o;
        return ((FileWriteCoroutine) this.h((Continuation) o1, scope)).j(Unit.INSTANCE);
    }

    @Override
    public final Continuation h(Continuation completion, Object value) {
        ActivityHost context = this.context;
        char[] password = this.password;
        FileWriteCoroutine coroutine = new FileWriteCoroutine(this.file, context, password, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object j(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any file work starts.
        ErrorLogger.throwOnFailure(result);
        u2.t_2 scope = (u2.t_2) this.scope;
        XFile file = this.file;
        ActivityHost context = this.context;
        char[] password = this.password;

        Object value;
        try {
            FileSystem fileSystem = FileSystemRegistry.fileSystemOf(file);
            // Writes go to the file from createBackupFile, not to file itself. The target's path
            // is the success value.
            XFile target = BiometricUnlock.createBackupFile(fileSystem, file);
            OutputStream stream = fileSystem.openWrite(target);
            try {
                StreamEncryptor.encryptTo(context, stream, password);
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }

            CloseableKt.closeFinally(stream, null);
            value = target.path;
        } catch (Throwable e) {
            value = ErrorLogger.createFailure(e);
        }

        return new W1.e_2(value);
    }
}
