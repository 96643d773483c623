/*
 * Supplies the little-endian field writers and size arithmetic for a ZIP file built from
 * CachedContent entries. Each writer stores its value at an offset and returns the offset just
 * past it, so calls can be nested to fill a header buffer in order. getArchiveSize adds up the
 * header, name and data lengths for the whole file before it is written.
 */
package app.dialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public final class ZipArchive {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final ArrayList entries;

    public ZipArchive(ArrayList entries) {
        this.entries = entries;
    }

    /**
     * Only the low 16 bits are written, low byte first. The caller must leave room for two bytes.
     */
    public static int writeShort(byte[] buf, int offset, int value) {
        buf[offset] = (byte) (value & 255);
        buf[offset + 1] = (byte) ((value >>> 8) & 255);
        return offset + 2;
    }

    /**
     * Bits above 32 in the long are dropped. The return value is offset + 4.
     */
    public static int writeInt(long value, int offset, byte[] buf) {
        buf[offset] = (byte) (value & 255);
        buf[offset + 1] = (byte) ((value >>> 8) & 255);
        buf[offset + 2] = (byte) ((value >>> 16) & 255);
        buf[offset + 3] = (byte) ((value >>> 24) & 255);
        return offset + 4;
    }

    // Writes the DOS time and then the DOS date; times before 1980 become 1980-01-01 00:00.
    public static int writeDosTime(long millis, int offset, byte[] buf) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(1);
        if (year < 1980) {
            // 33 is (1 << 5) | 1, which is month 1, day 1 of year offset 0.
            return writeShort(buf, writeShort(buf, offset, 0), 33);
        }
        // Example: 2021-03-15 gives (41 << 9) | (3 << 5) | 15 = 21103. Calendar months start at 0,
        // hence the +1. Seconds are halved, so 13:45:30 becomes (13 << 11) | (45 << 5) | 15 =
        // 28079.
        int date = (((year - 1980) << 9) | (calendar.get(2) + 1) << 5) | calendar.get(5);
        return writeShort(buf, writeShort(buf, offset, (calendar.get(11) << 11) | (calendar.get(12) << 5) | (calendar.get(13) / 2)), date);
    }

    // Per entry a local header (30) and a central directory entry (46), each with the name, plus the data; then the end record (22).
    public final long getArchiveSize() {
        long total = 0;
        for (CachedContent cachedContent : (ArrayList<CachedContent>) this.entries) {
            byte[] nameBytes = cachedContent.nameBytes;
            // Example: name "a.txt" (5 bytes) and size 100 give 5 + 30 + 100, plus 5 + 46, which
            // is 186. Adding the end record gives 208. No extra fields are counted.
            long withLocalEntry = nameBytes.length + 30 + cachedContent.size + total;
            total = nameBytes.length + 46 + withLocalEntry;
        }
        return total + 22;
    }
}
