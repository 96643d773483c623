/*
 * Resolves the parent folder of an entry's original storage path, as a coroutine body that never
 * suspends, and wraps the outcome in a Result. The path comes from the storage of the FileStorage
 * singleton, using the captured EntryItem's entry and relative values.
 */
package app.ui;

import app.anim.FileStorage;
import kotlin.coroutines.Continuation;
import app.core.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.dialog.EntryItem;
import kotlin.jvm.functions.Function2;
import app.results.ResultKt;
import app.runtime.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;

public final class ParentDirLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final FileStorage $this_toFile;
    public final EntryItem $today;

    public ParentDirLookup(FileStorage fileStorage, EntryItem entryItem, Continuation continuation) {
        super(2, continuation);
        this.$this_toFile = fileStorage;
        this.$today = entryItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ParentDirLookup) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ParentDirLookup parentDirLookup = new ParentDirLookup(this.$this_toFile, this.$today, continuation);
        parentDirLookup.L$0 = obj;
        return parentDirLookup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object fileOrNull;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        EntryItem entryItem = this.$today;
        try {
            // A path with no parent makes getParentFile return null, which fails checkNotNull;
            // like any other exception here, it is returned as a failure inside the Result.
            File parentFile = new File(FileStorage.getInstance().storage.getOriginalPath(entryItem.entry, entryItem.relative)).getParentFile();
            Intrinsics.checkNotNull(parentFile);
            // The parent is only returned when it is not an existing directory.
            fileOrNull = parentFile.isDirectory() ? null : parentFile;
        } catch (Throwable th) {
            fileOrNull = ResultKt.createFailure(th);
        }
        // The Result holds null for an existing directory, the parent File otherwise, or a failure
        // value.
        return new Result(fileOrNull);
    }
}
