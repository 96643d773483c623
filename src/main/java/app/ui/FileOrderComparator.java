/*
 * Orders XFiles in one of two ways, chosen by kind. Kind 0 sorts by a byte count looked up in a
 * BrowserViewModel, with first as the view model and second as a key prefix. Any other kind sorts
 * archive entries by a map from inner path to position, with first as the HashMap and second as
 * the archive file system.
 */
package app.ui;

import app.archive.ArchiveFileSystem2;
import app.archive.ArchiveFileSystem3;
import app.fs2.XFile;

import java.util.Comparator;
import java.util.HashMap;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FileOrderComparator implements Comparator {
    public final int kind;
    public final Object first;
    public final Object second;

    public FileOrderComparator(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The lookup key is second + "f:" + scheme + ":" + path, and a file with no stored
                // state counts as -1 bytes.
                XFile xFile = (XFile) obj2;
                Intrinsics.checkNotNullParameter(xFile, "file");
                StringBuilder sb = new StringBuilder("f:");
                sb.append(xFile.scheme);
                sb.append(":");
                sb.append(xFile.path);
                StorageUsage storageUsageFindStateByKey = ((BrowserViewModel) this.first).findStateByKey(((String) this.second) + sb.toString());
                long j = storageUsageFindStateByKey != null ? storageUsageFindStateByKey.bytes : -1L;
                XFile xFile2 = (XFile) obj;
                Intrinsics.checkNotNullParameter(xFile2, "file");
                StringBuilder sb2 = new StringBuilder("f:");
                sb2.append(xFile2.scheme);
                sb2.append(":");
                sb2.append(xFile2.path);
                StorageUsage storageUsageFindStateByKey2 = ((BrowserViewModel) this.first).findStateByKey(((String) this.second) + sb2.toString());
                // The second argument's size is passed first, so the order is descending. Sizes 10
                // and 20 give compareValues(20, 10) > 0, which puts the 20-byte file ahead. Files
                // with no entry (-1) fall behind every file with a non-negative size.
                return ComparisonsKt.compareValues(j, storageUsageFindStateByKey2 != null ? storageUsageFindStateByKey2.bytes : -1L);
            default:
                HashMap map = (HashMap) this.first;
                ArchiveFileSystem3 archiveFileSystem3 = (ArchiveFileSystem3) this.second;
                String path = ((XFile) obj).path;
                // getClass() throws NullPointerException if second is null, before any map lookup.
                archiveFileSystem3.getClass();
                String strInnerPathOf = ArchiveFileSystem2.innerPathOf(path);
                // Entries missing from the map get Integer.MAX_VALUE, so they sort after every
                // listed one. Listed entries are ascending by mapped index, for example 3 before
                // 7.
                Integer num = (Integer) map.get(strInnerPathOf);
                if (num == null) {
                    num = Integer.MAX_VALUE;
                }
                Integer num2 = (Integer) map.get(ArchiveFileSystem2.innerPathOf(((XFile) obj2).path));
                if (num2 == null) {
                    num2 = Integer.MAX_VALUE;
                }
                return ComparisonsKt.compareValues(num, num2);
        }
    }
}
