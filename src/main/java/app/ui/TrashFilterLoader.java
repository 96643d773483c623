/*
 * A coroutine body that reduces a list of files to the trash items worth acting on and pairs each
 * with its path split. It keeps the first file per path and keeps only "trash" scheme items other
 * than the trash root. It also drops any item inside a directory that is also in the input. It
 * runs straight through without suspending and returns the list of pairs as its result.
 */
package app.ui;

import app.actions.CollectionUtils2;
import app.anim.FileStorage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import app.internal.Intrinsics;
import app.results.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import app.text.StringUtils;
import app.text.TextUtils2;
import kotlin.Pair;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class TrashFilterLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList files;
    public final FileStorage storage;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance through create before running the body, so a
        // single lambda object can be started many times.
        return ((TrashFilterLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the storage and file list are carried over; the new continuation comes from the
        // caller.
        return new TrashFilterLoader(this.storage, continuation, this.files);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in by the coroutine machinery is rethrown here before any work
        // is done.
        ResultKt.throwOnFailure(result);
        HashSet seenPaths = new HashSet();
        ArrayList distinctFiles = new ArrayList();
        ArrayList arrayList = this.files;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // HashSet.add returns false for a repeated path, so only the first file with each path
            // survives and input order is kept.
            if (seenPaths.add(((XFile) next).path)) {
                distinctFiles.add(next);
            }
        }
        ArrayList trashItems = new ArrayList();
        outer:
        for (Object next2 : distinctFiles) {
            XFile trashItem = (XFile) next2;
            if (Intrinsics.areEqual(trashItem.scheme, "trash")) {
                String trashPath = trashItem.path;
                // The trash root "/" is never included.
                if (!Intrinsics.areEqual(trashPath, "/")) {
                    ArrayList arrayList2 = this.files;
                    if (!arrayList2.isEmpty()) {
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            XFile xFile2 = (XFile) it2.next();
                            // Only directories of the same scheme are checked. The full original
                            // list is scanned, including duplicates and the item itself.
                            if (Intrinsics.areEqual(xFile2.scheme, trashItem.scheme) && xFile2.isDir) {
                                char[] cArr = {'/'};
                                // skip entries that lie inside a listed trash directory
                                if (TextUtils2.startsWith(trashPath, StringUtils.trimEnd(xFile2.path, cArr) + "/", false)) {
                                    // The directory path has trailing slashes trimmed and one
                                    // added, and the match is case-sensitive. With directory
                                    // "/a/", item "/a/b" is dropped, but "/a" and "/ab" are kept.
                                    continue outer;
                                }
                            }
                        }
                    }
                    trashItems.add(next2);
                }
            }
        }
        // The initial capacity comes from the filtered list's size. The pairs keep the filtered
        // order.
        ArrayList pairs = new ArrayList(CollectionUtils2.collectionSizeOrDefault(trashItems, 10));
        for (Object item : trashItems) {
            XFile it3 = (XFile) item;
            // The splitter comes from FileStorage.getInstance() on each item, not from the storage
            // field.
            app.dialog.RootFileSystem fileStorage = FileStorage.getInstance();
            pairs.add(new Pair(it3, fileStorage.splitPath(it3)));
        }
        return pairs;
    }

    /**
     * The arity 2 passed to SuspendLambda matches invoke, which takes a scope and a continuation.
     */
    public TrashFilterLoader(FileStorage fileStorage, Continuation continuation, ArrayList arrayList) {
        super(2, continuation);
        this.files = arrayList;
        this.storage = fileStorage;
    }
}
