/*
 * Resolves a browser location, given as a list of string parts, into an entry through
 * BrowserViewModel, keyed on the first part: "server", "fav", "apps", "conn", "file" and
 * "nestedfile" each have their own lookup. Unknown kinds and lookups that find nothing give null.
 * All the work runs inside one try with no suspension point, so the result is returned from the
 * first invokeSuspend call.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.dialog.BackupConfig;
import app.dialog.CallbackAdapter2;
import app.dialog.SavedConnection;
import util.ComparisonUtils;

import java.util.Iterator;
import java.util.List;

public final class ResolvePathCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object scope;

    /**
     * parts[0] picks the kind of entry; parts[1] and, for "conn", parts[2] carry its identifiers.
     */
    public final List parts;

    public final BrowserViewModel viewModel;

    public ResolvePathCoroutine(kotlin.coroutines.Continuation continuation, BrowserViewModel browserViewModel, List list) {
        super(2, continuation);
        this.parts = list;
        this.viewModel = browserViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ResolvePathCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        List list = this.parts;
        ResolvePathCoroutine resolvePathCoroutine = new ResolvePathCoroutine(continuation, this.viewModel, list);
        resolvePathCoroutine.scope = obj;
        return resolvePathCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        List list = this.parts;
        Object result;
        // The whole lookup is inside the try, so an empty or too-short parts list, or a failing
        // view model call, is caught here instead of escaping the coroutine.
        try {
            String str = (String) list.get(0);
            int hashCode = str.hashCode();
            BrowserViewModel browserViewModel = this.viewModel;
            // Java string switch: the hash picks a case and equals confirms it, so a different
            // word with a colliding hash still yields null.
            switch (hashCode) {
                case -905826493:
                    if (str.equals("server")) {
                        result = browserViewModel.createRootItem((String) list.get(1));
                    } else {
                        result = null;
                    }
                    break;
                case -887946509:
                    if (str.equals("nestedfile")) {
                        XFile file = new XFile("file", (String) list.get(1), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
                        // The spec is built from all parts joined with tabs, so ["file", "/a/b"]
                        // becomes "file\t/a/b", with session schemes resolved through the view
                        // model's sessionSchemeOf; "file" below is handled identically.
                        String spec = DiffUtils.resolveSpec(F2.j_2.h1(list, "\t", null, null, null, 62), new CallbackAdapter2(1, browserViewModel, BrowserViewModel.class, "sessionSchemeOf", "sessionSchemeOf(Ljava/lang/String;)Ljava/lang/String;", 0, 13));
                        T2.i.b(spec);
                        result = new CacheEntry(spec, file, browserViewModel.loadNode(file, null), null);
                    } else {
                        result = null;
                    }
                    break;
                case 101147:
                    if (str.equals("fav")) {
                        String id = (String) list.get(1);
                        // Searches a snapshot of the favorites for the first with a matching id;
                        // no match gives null rather than an error.
                        Iterator it = ComparisonUtils.snapshot(browserViewModel.favorites()).iterator();
                        Object found;
                        do {
                            if (!it.hasNext()) {
                                found = null;
                                break;
                            }
                            found = it.next();
                        } while (!T2.i.a(((BackupConfig) found).getId(), id));
                        BackupConfig bookmark = (BackupConfig) found;
                        result = bookmark != null ? browserViewModel.buildFavorite(bookmark, null) : null;
                    } else {
                        result = null;
                    }
                    break;
                case 3000946:
                    if (str.equals("apps")) {
                        // Resolved through the "apps" file source; a null file yields null.
                        XFile file = FileSourceFactory.forScheme("apps").resolve((String) list.get(1));
                        result = file != null ? BrowserViewModel.buildEntry(browserViewModel, file) : null;
                    } else {
                        result = null;
                    }
                    break;
                case 3059500:
                    if (str.equals("conn")) {
                        // Unknown connection ids give null; otherwise the path in parts[2] is
                        // wrapped as an XFile under that connection's repo key.
                        SavedConnection connection = browserViewModel.findConnection((String) list.get(1));
                        result = connection != null ? BrowserViewModel.buildEntry(browserViewModel, new XFile(browserViewModel.getRepoKey(connection), (String) list.get(2), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184)) : null;
                    } else {
                        result = null;
                    }
                    break;
                case 3143036:
                    if (str.equals("file")) {
                        XFile file = new XFile("file", (String) list.get(1), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
                        String spec = DiffUtils.resolveSpec(F2.j_2.h1(list, "\t", null, null, null, 62), new CallbackAdapter2(1, browserViewModel, BrowserViewModel.class, "sessionSchemeOf", "sessionSchemeOf(Ljava/lang/String;)Ljava/lang/String;", 0, 13));
                        T2.i.b(spec);
                        result = new CacheEntry(spec, file, browserViewModel.loadNode(file, null), null);
                    } else {
                        result = null;
                    }
                    break;
                default:
                    result = null;
                    break;
            }
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A failed lookup resolves to null.
        return !(result instanceof kotlin.Result.Failure) ? result : null;
    }
}
