/*
 * Suspend lambda that yields a Pair made of an optional CachingBlockReader and a packet size for
 * one XFile. Unless skipProbe is set, it probes the file through its file system and wraps the
 * result in a reader. detectPacketSize then gets the file and that reader, which is null when
 * probing is skipped. The body does not suspend, so it returns its result directly.
 */
package app.media;

import kotlin.coroutines.Continuation;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.CachingBlockReader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import l3.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;

public final class ProbeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean skipProbe;
    public final XFile file;

    public ProbeCoroutine(boolean z, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.skipProbe = z;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invoke builds a fresh instance bound to the given continuation and runs it, so
        // every run starts from the captured flag and file.
        return ((ProbeCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies only the captured flag and file, so a new instance carries no state from earlier
        // runs.
        return new ProbeCoroutine(this.skipProbe, this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.q0(obj);
        boolean z = this.skipProbe;
        XFile xFile = this.file;
        CachingBlockReader sortKey = null;
        // When skipProbe is true, sortKey stays null and no probe call is made.
        if (!z) {
            XFile xFile2 = xFile;
            sortKey = new CachingBlockReader(FileSourceFactory.fileSystemOf(xFile2).probe(xFile2));
        }
        // The packet size is boxed into an Integer so it can sit in the Pair.
        return new Pair(sortKey, new Integer(FileUtilsKt.detectPacketSize(xFile, sortKey)));
    }
}
