/*
 * Turns one of two sources into an Enumeration, chosen by variant. Variant 0 walks an Iterator of
 * StorageEntry items and returns an InputStream for each one. That stream reads the entry's
 * in-memory content when it has any and otherwise opens its file. Any other variant wraps an
 * Enumeration and converts each element with TBSCertList.CRLEntry.getInstance. Both methods cast
 * source without checking, so the variant must match the source's real type.
 */
package app.dialog;

import T2.Intrinsics;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import org.bouncycastle.asn1.x509.TBSCertList;

public final class EntryStreamEnumeration implements Enumeration {
    public final int variant;
    public final Object source;

    public EntryStreamEnumeration(int i, Object obj) {
        this.variant = i;
        this.source = obj;
    }

    @Override // java.util.Enumeration
    public final boolean hasMoreElements() {
        switch (this.variant) {
            case 0:
                return ((Iterator) this.source).hasNext();
            default:
                return ((Enumeration) this.source).hasMoreElements();
        }
    }

    @Override // java.util.Enumeration
    public final Object nextElement() {
        InputStream byteArrayInputStream;
        switch (this.variant) {
            case 0:
                StorageEntry storageEntry = (StorageEntry) ((Iterator) this.source).next();
                byte[] bArr = storageEntry.content;
                // Content takes priority over the file. An entry with neither fails the not-null
                // check on file.
                if (bArr != null) {
                    byteArrayInputStream = new ByteArrayInputStream(bArr);
                } else {
                    File file = storageEntry.file;
                    Intrinsics.checkNotNull(file);
                    try {
                        byteArrayInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        // The FileNotFoundException reaches callers unchanged even though
                        // nextElement declares no checked exceptions.
                        throw sneakyThrow(e);
                    }
                }
                return byteArrayInputStream;
            default:
                return TBSCertList.CRLEntry.getInstance(((Enumeration) this.source).nextElement());
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
