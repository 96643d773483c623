/*
 * Coroutine body that turns a list of string segments into something BrowserViewModel can show.
 * The first segment picks the source kind, one of server, fav, apps, conn, file or nestedfile, and
 * the later segments carry an id or a path. Each kind has its own lookup: server builds a device
 * node, fav opens a saved favorite's connection, apps and conn turn an XFile into a node, and file
 * and nestedfile build a page record with the folder's children loaded. Unknown kinds and ids that
 * resolve to nothing give null, and every throwable raised while resolving is caught instead of
 * propagated.
 */
package app.media;

import app.ui.BrowserViewModel;

import java.util.Iterator;
import java.util.List;

import bookmarks.BookmarkManager;
import files.Providers;
import app.fs2.XFile;
import model.Connection;
import model.Favorite;

public final class SourceResolver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the scope passed to invoke; the constructor leaves it null.
     */
    public Object scope;
    public final List segments;
    public final BrowserViewModel viewModel;

    public SourceResolver(List list, BrowserViewModel browserViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.segments = list;
        this.viewModel = browserViewModel;
    }

    @Override
    public final Object invoke(Object o, Object continuation) {
        kotlinx.coroutines.CoroutineScope homeScan = (kotlinx.coroutines.CoroutineScope) o;
        // create makes a fresh instance that holds the scope, and invokeSuspend then runs once
        // with Unit.
        return ((SourceResolver) create(homeScan, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SourceResolver resolver = new SourceResolver(this.segments, this.viewModel, continuation);
        resolver.scope = obj;
        return resolver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        List segments = this.segments;
        Object fallback = null;
        Object resolved;
        // The first segment names the kind of source, the following ones its arguments.
        done: {
            Throwable error;
            failed: {
                String kind;
                int hashCode;
                try {
                    // An empty list makes get(0) throw; the error is caught and goes to the failed
                    // path.
                    kind = (String) segments.get(0);
                    hashCode = kind.hashCode();
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
                BrowserViewModel viewModel = this.viewModel;
                // Each case matches on the hash and then confirms with equals, so a colliding hash
                // with different text gives null.
                switch (hashCode) {
                    case -905826493:
                        try {
                            if (!kind.equals("server")) {
                                resolved = null;
                                break done;
                            }
                            // server needs segments[1], which is passed unchanged to
                            // buildDeviceNode.
                            resolved = viewModel.buildDeviceNode((String) segments.get(1));
                            break done;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    case -887946509:
                        try {
                            // nestedfile and file leave the switch by break and share the file
                            // branch after it.
                            if (!kind.equals("nestedfile")) {
                                resolved = null;
                                break done;
                            }
                            break;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    case 101147:
                        try {
                            if (!kind.equals("fav")) {
                                resolved = null;
                                break done;
                            }
                            String id = (String) segments.get(1);
                            // Favorites are loaded and scanned in order; the first whose id
                            // matches segments[1] is used, and no match gives null.
                            Iterator iterator = BookmarkManager.loadFavorites(viewModel.appContext()).iterator();
                            Object candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    candidate = null;
                                    break;
                                }
                                candidate = iterator.next();
                            } while (!l2.h_2.a(((Favorite) candidate).getId(), id));
                            Favorite favorite = (Favorite) candidate;
                            if (favorite == null) {
                                resolved = null;
                                break done;
                            }
                            resolved = viewModel.openConnection(favorite, null);
                            break done;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    case 3000946:
                        try {
                            if (!kind.equals("apps")) {
                                resolved = null;
                                break done;
                            }
                            // segments[1] is resolved by the apps provider; an unknown id gives
                            // null.
                            XFile app = Providers.get("apps").resolve((String) segments.get(1));
                            if (app != null) {
                                resolved = BrowserViewModel.toNode(viewModel, app);
                                break done;
                            }
                            resolved = null;
                            break done;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    case 3059500:
                        try {
                            if (!kind.equals("conn")) {
                                resolved = null;
                                break done;
                            }
                            // conn needs three segments, the connection id in [1] and the path in
                            // [2]; too few segments throw, and the error goes to the failed path.
                            Connection connection = viewModel.findConnection((String) segments.get(1));
                            if (connection != null) {
                                resolved = BrowserViewModel.toNode(viewModel,
                                        new XFile(viewModel.mountPointOf(connection), (String) segments.get(2), true, 0L,
                                        0L, false, false, null, 248));
                                break done;
                            }
                            resolved = null;
                            break done;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    case 3143036:
                        try {
                            if (!kind.equals("file")) {
                                resolved = null;
                                break done;
                            }
                            break;
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                    default:
                        resolved = null;
                        break done;
                }
                try {
                    XFile file = new XFile("file", (String) segments.get(1), true, 0L, 0L, false, false, null, 248);
                    // The key is derived from the whole segment list, with a tab separator and the
                    // view model's sessionSchemeOf passed to resolveShortcutPath.
                    String key = FileUtilsKt.resolveShortcutPath(X1.i.e1(segments, "\t", null, 62),
                            new MethodRef(1, viewModel, BrowserViewModel.class, "sessionSchemeOf",
                            "sessionSchemeOf(Ljava/lang/String;)Ljava/lang/String;", 0, 3));
                    l2.h_2.b(key);
                    // The record bundles the key, the folder and its children, which are loaded
                    // right here during resolution.
                    resolved = new PageCacheRecord(key, file, viewModel.loadChildren(file, null), null);
                    break done;
                } catch (Throwable e) {
                    error = e;
                }
            }
            resolved = l3.d_2.E(error);
        }
        // A kotlin.Result.Failure result is never returned; the caller gets fallback, which is null, instead.
        return !(resolved instanceof kotlin.Result.Failure) ? resolved : fallback;
    }
}
