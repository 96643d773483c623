/*
 * Opens a file as a TarFileSystem and reads entries only until it has seen two distinct values,
 * each derived from an entry's components by F2.j_2.b1. It returns those values in a Probe, with a
 * flag that tells whether the entries ran out first. The job passed in goes into the
 * CallbackHandler given to the open call. On both the normal and the failing path the source is
 * handed to u.g_2.v; the failing path also passes the throwable, which is then rethrown.
 */
package app.ui;

import java.util.LinkedHashSet;

import app.archive.Probe;
import app.archive.TarFileSystem;
import app.fs2.FileComponents;
import app.fs2.XFile;
import app.ui.listeners.CallbackHandler;

public final class FileHeadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final XFile file;

    public final kotlinx.coroutines.Job context;

    public FileHeadCoroutine(XFile xFile, kotlinx.coroutines.Job context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.file = xFile;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FileHeadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FileHeadCoroutine(this.file, this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CallbackHandler callbackHandler = new CallbackHandler(6, this.context);
        XFile xFile = this.file;
        T2.i.e("file", xFile);
        TarFileSystem source = TarFileSystem.open(xFile, callbackHandler);
        Probe probe;
        try {
            TarFileSystem tarFileSystem = source;
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            boolean z = true;
            // stop after two distinct names; z stays true when the entries run out first
            while (true) {
                // Entries yielding A, A, B stop as soon as B is added, with the flag false even if
                // more entries follow; entries yielding only A, A and then ending give the set {A}
                // with the flag true.
                if (linkedHashSet.size() >= 2) {
                    z = false;
                    break;
                }
                FileComponents entry = tarFileSystem.nextEntry();
                if (entry == null) {
                    break;
                }
                linkedHashSet.add(F2.j_2.b1(entry.components));
            }
            probe = new Probe(F2.j_2.v1(linkedHashSet), z);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                u.g_2.v(source, th);
            }
        }
        u.g_2.v(source, null);
        return probe;
    }
}
