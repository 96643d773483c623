package app.archive;

import app.fs2.XFile;

import java.util.Comparator;
import java.util.HashMap;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders archive files by a per-path position map (inner path -> index); paths missing from the map
 * go last. Was FileOrderComparator's default kind (first = map, second = the archive).
 */
public final class ArchiveOrderComparator implements Comparator {
    public final Object first;
    public final Object second;

    public ArchiveOrderComparator(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
                HashMap map = (HashMap) this.first;
                ArchiveFileSystem3 archiveFileSystem3 = (ArchiveFileSystem3) this.second;
                String path = ((XFile) obj).path;
                archiveFileSystem3.getClass();
                String strInnerPathOf = ArchiveFileSystem2.innerPathOf(path);
                Integer num = (Integer) map.get(strInnerPathOf);
                // Paths missing from the map take Integer.MAX_VALUE and sort after every mapped
                // path.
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
