/*
 * Adapts a source to Enumeration. In mode 0 each CachedContent from an iterator becomes an input
 * stream, built from its in-memory bytes when present and from its file otherwise. In any other
 * mode each element of a wrapped enumeration is converted with TBSCertList.CRLEntry.getInstance.
 * Any exception from nextElement is rethrown unchecked.
 */
package app.dialogs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import org.bouncycastle.asn1.x509.TBSCertList;

public final class ZipEntryEnumeration implements Enumeration {
    // 0 walks an iterator of cached contents; anything else wraps an enumeration.
    public final int mode;
    /**
     * An Iterator in mode 0 and an Enumeration otherwise. The casts below fail if the mode and the
     * source type don't match.
     */
    public final Object source;

    public ZipEntryEnumeration(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override // java.util.Enumeration
    public final boolean hasMoreElements() {
        switch (this.mode) {
            case 0:
                return ((Iterator) this.source).hasNext();
            default:
                return ((Enumeration) this.source).hasMoreElements();
        }
    }

    @Override // java.util.Enumeration
    public final Object nextElement() {
        try {
            switch (this.mode) {
                case 0:
                    CachedContent cachedContent = (CachedContent) ((Iterator) this.source).next();
                    byte[] data = cachedContent.data;
                    // In-memory bytes win over the file. The stream is returned unopened for
                    // reading, and closing it is left to the caller.
                    if (data != null) {
                        return new ByteArrayInputStream(data);
                    }
                    File file = cachedContent.file;
                    return new FileInputStream(file);
                default:
                    return TBSCertList.CRLEntry.getInstance(((Enumeration) this.source).nextElement());
            }
        } catch (Throwable thrown) {
            // nextElement cannot declare checked exceptions, so an error such as
            // FileNotFoundException is passed on unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at run time, and the original Throwable is
        // thrown as it is. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
