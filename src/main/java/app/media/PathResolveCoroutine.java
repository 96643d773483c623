/*
 * Resolves a list of name segments against a starting directory. For each segment it lists the
 * current directory's children, matches the segment against them and descends into directories.
 * The result is a DirectoryListing holding two collected lists, the last directory reached, its
 * path string and a matched file when the final segment names one. invoke creates a fresh copy
 * bound to the given continuation and runs it, so one instance can be started many times from the
 * same inputs.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.xfile.TransferException;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.Iterator;

public final class PathResolveCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel resolver;
    public final String path;
    public final XFile current;
    public final ArrayList segments;

    public PathResolveCoroutine(BrowserViewModel browserViewModel, String str, XFile xFile, ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.resolver = browserViewModel;
        this.path = str;
        this.current = xFile;
        this.segments = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((PathResolveCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies all four inputs unchanged, so every run starts from the same path, start file and
        // segments.
        return new PathResolveCoroutine(this.resolver, this.path, this.current, this.segments, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        BrowserViewModel browserViewModel = this.resolver;
        // Both lists are filled during resolution and end up in the returned DirectoryListing; in
        // the device-node case, arrayList2 also receives the node itself.
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        String str = this.path;
        XFile xFile = this.current;
        int i = 0;
        Iterable iterable;
        if (xFile == null) {
            // With no starting file, the start is resolved from path as a device node. If no node
            // is found, a TransferException is thrown before any segment is read.
            PageCacheRecord fileNode = browserViewModel.buildDeviceNode(t2.j_2.Y0(str, "s:"));
            if (fileNode == null) {
                throw new TransferException(browserViewModel.stringOf(2131624237), null);
            }
            arrayList2.add(fileNode);
            // In that case the node's meta entries supply the children, and no listing call is
            // made.
            iterable = fileNode.meta.entries;
            xFile = fileNode.file;
        } else {
            iterable = BrowserViewModel.resolveChildren(browserViewModel, arrayList2, arrayList, str, xFile);
        }
        ArrayList arrayList3 = this.segments;
        Iterator it = arrayList3.iterator();
        while (true) {
            XFile match;
            if (it.hasNext()) {
                // i counts the segments already consumed, and i2 is the count once this segment is
                // matched.
                int i2 = i + 1;
                String str3 = (String) it.next();
                // Exact name match first, then a case-insensitive one
                Iterator it2 = iterable.iterator();
                Object next;
                do {
                    if (!it2.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it2.next();
                } while (!l2.h_2.a(((XFile) next).getName(), str3));
                match = (XFile) next;
                if (match == null) {
                    Iterator it3 = iterable.iterator();
                    Object next2;
                    do {
                        if (!it3.hasNext()) {
                            next2 = null;
                            break;
                        }
                        next2 = it3.next();
                    } while (!t2.r_2.x0(((XFile) next2).getName(), str3));
                    match = (XFile) next2;
                    if (match == null) {
                        // When neither the exact search nor the second search finds a child, the
                        // error names the segment that failed.
                        throw new TransferException(browserViewModel.stringOf(2131624242, str3), null);
                    }
                }
                // A matched directory becomes the new current directory. Its path string is
                // rebuilt as "f:" + scheme + ":" + path; for example, scheme smb and path
                // /share/docs give "f:smb:/share/docs". Its children become the candidates for the
                // next segment.
                if (match.isDir) {
                    str = "f:" + match.scheme + ":" + match.path;
                    iterable = BrowserViewModel.resolveChildren(browserViewModel, arrayList2, arrayList, str, match);
                    i = i2;
                    xFile = match;
                    continue;
                }
                // Only the last segment may name a file
                if (i != X1.j_2.K0(arrayList3)) {
                    throw new TransferException(browserViewModel.stringOf(2131624243, str3), null);
                }
            } else {
                match = null;
            }
            // Reached when the segments run out, with match null, or when a file matches the final
            // segment. An empty segment list returns the starting directory unchanged.
            return new DirectoryListing(arrayList, arrayList2, xFile, str, match);
        }
    }
}
