package app.ui;

import java.util.LinkedHashSet;

import app.archive.Probe;
import app.archive.TarFileSystem;
import app.fs2.FileComponents;
import app.fs2.XFile;
import app.ui.listeners.CallbackHandler;

/**
 * Opens the file as a tar archive and reads entries until two distinct names are seen or the
 * entries run out. The result is returned as a Probe.
 */
public final class FileHeadCoroutine extends K2.i implements S2.p_2 {

    public final XFile file;

    public final c3.Z_2 context;

    public FileHeadCoroutine(XFile xFile, c3.Z_2 context, I2.d_2 completion) {
        super(2, completion);
        this.file = xFile;
        this.context = context;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        return ((FileHeadCoroutine) i((I2.d_2) completion, (c3.u_2) scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new FileHeadCoroutine(this.file, this.context, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CallbackHandler callbackHandler = new CallbackHandler(6, this.context);
        XFile xFile = this.file;
        T2.i.e("file", xFile);
        TarFileSystem source = T3.d_2.d0(xFile, callbackHandler);
        Probe probe;
        try {
            TarFileSystem tarFileSystem = source;
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            boolean z = true;
            // stop after two distinct names; z stays true when the entries run out first
            while (true) {
                if (linkedHashSet.size() >= 2) {
                    z = false;
                    break;
                }
                FileComponents entry = tarFileSystem.nextEntry();
                if (entry == null) {
                    break;
                }
                // Duplicates leave the set size unchanged, so if every entry maps to the same
                // value, the loop reads to the end of the archive.
                linkedHashSet.add(F2.j_2.b1(entry.components));
            }
            // The flag is true only when every entry was read.
            probe = new Probe(F2.j_2.v1(linkedHashSet), z);
        } catch (Throwable th) {
            try {
                // The source is closed on both paths. On failure the throwable is passed to the
                // close call and then rethrown.
                throw th;
            } finally {
                u.g_2.v(source, th);
            }
        }
        u.g_2.v(source, null);
        return probe;
    }
}
