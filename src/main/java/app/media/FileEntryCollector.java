/*
 * Coroutine body that pairs each FileEntry with the file of the same key under source, when that
 * file exists. Entries with no existing match are dropped, and the rest come back as a list of
 * Pair(entry.file, resolved file) in input order. It never suspends.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import errors.ErrorLogger;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;

public final class FileEntryCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final XFile source;

    public FileEntryCollector(List list, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.source = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance bound to the given completion and runs it with Unit as
        // the resume value.
        return ((FileEntryCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileEntryCollector(this.items, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failure, its exception is rethrown here before any work begins.
        ErrorLogger.throwOnFailure(obj);
        List<FileEntry> list = this.items;
        ArrayList arrayList = new ArrayList();
        for (FileEntry fileEntry : list) {
            // resolveChild joins the entry's key onto source, and resolveExisting yields null when
            // nothing is there. For example, with three entries of which one is missing under
            // source, the result holds two pairs.
            XFile resolveExisting = FileUtilsKt.resolveExisting(FileUtilsKt.resolveChild(this.source, fileEntry.key));
            Pair pair = resolveExisting != null ? new Pair(fileEntry.file, resolveExisting) : null;
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return arrayList;
    }
}
