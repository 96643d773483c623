package app.media;

import a2.Continuation;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;
import b2.CoroutineSingletons;
import k2.Function2;
import l3.ResultKt;
import u2.CoroutineScope;
import W1.Pair;
import W1.Unit;

/**
 * Yields a pair: a sort key, which is null when skipProbe is set, and the packet size detected for
 * the file using that key.
 */
public final class ProbeCoroutine extends c2.i implements Function2 {
    public final boolean skipProbe;
    public final XFile file;

    public ProbeCoroutine(boolean z, XFile xFile, Continuation continuation) {
        super(continuation);
        this.skipProbe = z;
        this.file = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ProbeCoroutine) h((Continuation) obj2, coroutineScope)).j(Unit.a);
    }

    @Override
    public final Continuation h(Continuation continuation, Object obj) {
        // Makes a fresh instance with the same arguments for the given continuation.
        return new ProbeCoroutine(this.skipProbe, this.file, continuation);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.q0(obj);
        boolean z = this.skipProbe;
        XFile xFile = this.file;
        SortKey sortKey = null;
        // When the probe is skipped, detectPacketSize receives a null sort key.
        if (!z) {
            XFile xFile2 = xFile;
            sortKey = new SortKey(FileSystemRegistry.fileSystemOf(xFile2).probe(xFile2));
        }
        return new Pair(sortKey, new Integer(FileUtilsKt.detectPacketSize(xFile, sortKey)));
    }
}
