/*
 * A singleton Function1 that converts a File by calling DiffUtils.localSizeEntry. It can be passed
 * wherever a function from File is expected.
 */
package app.media;

import java.io.File;
import app.ui.DiffUtils;

public final class LocalSizeEntryReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Arity 1, together with the owner class, name and JVM signature strings, describes the target
     * method for the reference's reflection and equality.
     */
    public static final LocalSizeEntryReference INSTANCE = new LocalSizeEntryReference(1, DiffUtils.class, "localSizeEntry", "localSizeEntry(Ljava/io/File;)Lcom/dormeno/core/XFile;", 1);

    @Override
    public final Object invoke(Object obj) {
        File p0 = (File) obj;
        l2.h_2.e("p0", p0);
        return DiffUtils.localSizeEntry(p0);
    }

    public LocalSizeEntryReference(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
