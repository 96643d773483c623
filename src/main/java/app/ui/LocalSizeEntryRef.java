/*
 * Singleton function reference to DiffUtils.localSizeEntry: invoke casts its argument to File, so
 * any other type fails with ClassCastException, and returns that method's result.
 */
package app.ui;

import java.io.File;

public final class LocalSizeEntryRef extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final LocalSizeEntryRef INSTANCE = new LocalSizeEntryRef(1, DiffUtils.class, "localSizeEntry", "localSizeEntry(Ljava/io/File;)Lcom/dormeno/core/XFile;", 1);

    public LocalSizeEntryRef(int i1, Class c, String s, String s1, int i2) {
        super(i1, c, s, s1, i2);
    }

    @Override
    public final Object invoke(Object p0) {
        T2.i.e("p0", p0);
        return DiffUtils.localSizeEntry((File) p0);
    }
}
