package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fills resolved with file mappings and results with resolved entries. Both maps are shared with
 * the caller and changed in place.
 */
public final class ResolveItemsCoroutine extends K2.i implements S2.p_2 {
    public final ArrayList entries;
    public final ArrayList folders;
    public final HashMap resolved;
    public final BrowserState repo;
    public Object scope;
    public final XFile source;
    public final HashMap results;

    public ResolveItemsCoroutine(ArrayList arrayList, XFile xFile, HashMap hashMap, ArrayList arrayList2, HashMap hashMap2, BrowserState browserState, I2.d_2 continuation) {
        super(2, continuation);
        this.folders = arrayList;
        this.source = xFile;
        this.resolved = hashMap;
        this.entries = arrayList2;
        this.results = hashMap2;
        this.repo = browserState;
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        HashMap hashMap = this.results;
        ArrayList arrayList = this.folders;
        HashMap hashMap2 = this.resolved;
        ArrayList arrayList2 = this.entries;
        ResolveItemsCoroutine resolveItemsCoroutine = new ResolveItemsCoroutine(arrayList, this.source, hashMap2, arrayList2, hashMap, this.repo, continuation);
        resolveItemsCoroutine.scope = obj;
        return resolveItemsCoroutine;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        ResolveItemsCoroutine resolveItemsCoroutine = (ResolveItemsCoroutine) i((I2.d_2) obj2, scope);
        E2.k_2 unit = E2.k_2.a;
        resolveItemsCoroutine.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.source;
        // The source is added to the folders only when it is present.
        List list = xFile != null ? u.g_2.c0(xFile) : F2.t_2.X;
        Iterator iterator = F2.j_2.X0(F2.j_2.l1(this.folders, list)).iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            Object value = null;
            if (!hasNext) {
                break;
            }
            XFile file = (XFile) iterator.next();
            // Only local and SAF files are re-resolved
            if (F2.E_2.X0(new String[]{"file", "saf"}).contains(file.scheme)) {
                Object result;
                try {
                    result = FileSourceFactory.forFile(file).resolve(file.path);
                } catch (Throwable th) {
                    // Exceptions are caught, so one bad path does not stop the loop.
                    result = T3.d_2.t(th);
                }
                if (!(result instanceof E2.f_2)) {
                    value = result;
                }
                // A result of type E2.f_2 counts as no value.
                XFile resolvedFile = (XFile) value;
                if (resolvedFile == null) {
                    // With no resolved value, the file maps to a copy of itself, so every local or
                    // SAF file always gets an entry.
                    resolvedFile = XFile.copy(file, null, null, false, 0L, 0L, false, false, null, false, null, null, 8095);
                }
                this.resolved.put(file, resolvedFile);
            }
        }
        for (E2.e pair : (ArrayList<E2.e>) this.entries) {
            String key = (String) pair.X;
            XFile file = (XFile) pair.Y;
            HashMap hashMap = this.results;
            BrowserState browserState = this.repo;
            try {
                T2.i.b(file);
                // A failure for one entry is swallowed. That key is left out of results and the
                // other entries still go ahead.
                hashMap.put(key, browserState.resolveEntry(file, null));
            } catch (Throwable th) {
                T3.d_2.t(th);
            }
        }
        return E2.k_2.a;
    }
}
