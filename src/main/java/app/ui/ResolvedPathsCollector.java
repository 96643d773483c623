/*
 * Coroutine body that turns a list of KeyedEntry items into (entry, file) pairs under a root
 * folder. Each key goes through DiffUtils.resolveChild on rootDir and then DiffUtils.resolveFile.
 * Only keys that yield a file produce a pair. The result keeps the input order and is returned
 * directly, since the body makes no suspending call.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.fs2.XFile;
import kotlinx.coroutines.CoroutineScope;

public final class ResolvedPathsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final XFile rootDir;

    public ResolvedPathsCollector(List list, XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.rootDir = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invoke builds a fresh instance through create with the same items and root, then
        // runs the body at once.
        return ((ResolvedPathsCollector) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the list reference and the root are passed on, so the new instance shares the
        // caller's list.
        return new ResolvedPathsCollector(this.items, this.rootDir, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ArrayList arrayList = new ArrayList();
        // Pairs each entry with its file under the root, skipping entries that do not resolve
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            KeyedEntry keyedEntry = (KeyedEntry) it.next();
            String key = keyedEntry.key;
            XFile xFile = DiffUtils.resolveFile(DiffUtils.resolveChild(this.rootDir, key));
            Pair pair;
            if (xFile != null) {
                pair = new Pair(keyedEntry.entry, xFile);
            } else {
                pair = null;
            }
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        // An empty items list, or one where no key resolves, gives an empty list rather than null.
        return arrayList;
    }
}
