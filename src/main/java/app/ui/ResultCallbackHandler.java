/*
 * Callback that takes a Boolean confirmation. When it is true, it launches an
 * ExportSitesContinuation on the lifecycle scope with the items, result callback, entries,
 * destination and both contexts. When it is false, it hands onResult the keys of all entries, in
 * their original order, straight away.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.fs2.XFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import c3.BuildersKt;

public final class ResultCallbackHandler extends Lambda implements Function1 {

    public final Lambda onResult;

    public final List entries;

    public final LifecycleCoroutineScope scope;

    public final List items;

    public final Context context;

    public final XFile destination;

    public final Context appContext;

    public ResultCallbackHandler(Function1 function1, List list, LifecycleCoroutineScope scope, List items, Context context, XFile xFile, Context appContext) {
        super(1);
        this.onResult = (Lambda) function1;
        this.entries = list;
        this.scope = scope;
        this.items = items;
        this.context = context;
        this.destination = xFile;
        this.appContext = appContext;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws if the argument is null or not a Boolean.
        boolean confirmed = (Boolean) obj;
        List list = this.entries;
        Function1 function1 = (Function1) this.onResult;
        if (confirmed) {
            // The launch returns at once, and onResult is passed on to the continuation rather
            // than called here.
            BuildersKt.p(this.scope, null, null, new ExportSitesContinuation(this.items, function1, list, this.context, this.destination, this.appContext, null), 3);
        } else {
            // Sized to the entry count, since entries is a List and therefore a collection with a
            // known size.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(((KeyedEntry) it.next()).key);
            }
            function1.invoke(arrayList);
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
