/*
 * Holds a list of StorageEntry items and provides little-endian and MS-DOS date/time encoders that
 * write into byte arrays. Each writer returns the offset just past the bytes it wrote.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ZipArchive {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final ArrayList entries;

    public ZipArchive(ArrayList arrayList) {
        this.entries = arrayList;
    }

    /**
     * Stores the low 16 bits, low byte first; for example, 0x1234 writes 0x34 and then 0x12.
     */
    public static int writeShort(byte[] bArr, int i, int i2) {
        int i3 = i + 1;
        bArr[i] = (byte) (i2 & 255);
        bArr[i3] = (byte) ((i2 >>> 8) & 255);
        return i3 + 1;
    }

    public static int writeInt(long j, int i, byte[] bArr) {
        bArr[i] = (byte) (j & 255);
        bArr[i + 1] = (byte) ((j >>> 8) & 255);
        bArr[i + 2] = (byte) ((j >>> 16) & 255);
        bArr[i + 3] = (byte) ((j >>> 24) & 255);
        return i + 4;
    }

    public static int writeDosTime(long j, int i, byte[] bArr) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        int i2 = calendar.get(1);
        // Years before 1980 cannot be encoded, so time 0 and date 33 are written instead. 33 packs
        // day 1, month 1 and year offset 0.
        if (i2 < 1980) {
            int writeShort = writeShort(bArr, i, 0);
            return writeShort(bArr, writeShort, 33);
        }
        // Hours take bits 11-15, minutes bits 5-10 and halved seconds bits 0-4. For example,
        // 14:30:45 gives 28672 + 960 + 22 = 29654.
        int i3 = (calendar.get(11) << 11) | (calendar.get(12) << 5) | (calendar.get(13) / 2);
        // Calendar months start at 0, hence the +1. The date packs year minus 1980 in bits 9-15,
        // month in bits 5-8 and day in bits 0-4.
        int i4 = (calendar.get(2) + 1) << 5;
        return writeShort(bArr, writeShort(bArr, i, i3), i4 | ((i2 - 1980) << 9) | calendar.get(5));
    }

    // Whole archive size: local headers with data, central directory entries and the end record.
    public final long centralDirSize() {
        long j = 0;
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            StorageEntry storageEntry = (StorageEntry) it.next();
            byte[] nameBytes = storageEntry.nameBytes;
            // Each entry adds a 30-byte local header plus its name and data, then a 46-byte
            // central record with the name again; 22 is the end record. For example, one 10-byte
            // entry named "a.txt" gives 30+5+10+46+5+22 = 118.
            long j2 = nameBytes.length + 30 + storageEntry.size + j;
            j = nameBytes.length + 46 + j2;
        }
        return j + 22;
    }
}
