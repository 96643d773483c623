package app.media;

import app.coroutines.Completion;
import app.coroutines.impl.SuspendBlock;
import app.coroutines.intrinsics.SuspendState;
import app.functions.TwoArgFunction;
import app.result.Pair2;
import app.result.UnitValue;
import app.scope.TaskScope;
import app.util.ErrorLogger;
import app.xfile.XFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Suspend block that pairs each entry's file with the existing child of source that has the same
 * key.
 */
public final class FileEntryCollector extends SuspendBlock implements TwoArgFunction {
    public final List items;
    public final XFile source;

    public FileEntryCollector(List list, XFile xFile, Completion continuation) {
        super(continuation);
        this.items = list;
        this.source = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileEntryCollector) create((Completion) obj2, (TaskScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Completion create(Completion continuation, Object obj) {
        return new FileEntryCollector(this.items, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // The resume value is checked before any work starts, so a failed resume ends here.
        ErrorLogger.throwOnFailure(obj);
        List<FileEntry> list = this.items;
        ArrayList arrayList = new ArrayList();
        // Entries with no existing counterpart are dropped, so the result can be shorter than
        // items. The order of the kept entries is preserved, and an empty list yields an empty
        // list.
        for (FileEntry fileEntry : list) {
            XFile resolveExisting = FileUtilsKt.resolveExisting(FileUtilsKt.resolveChild(this.source, fileEntry.key));
            Pair2 pair = resolveExisting != null ? new Pair2(fileEntry.file, resolveExisting) : null;
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return arrayList;
    }
}
