/*
 * Frames SFTP packets as an sshj Buffer whose first byte is the packet type code, and reads and
 * writes file attributes in a flag-driven layout. The attribute writer emits a flag word and then
 * only the sections whose flags are set. The reader consumes those same sections in the same
 * order. Buffer underflow while reading is rethrown as an unchecked CodecException.
 */
package app.compat2;

import net.schmizz.sshj.sftp.FileMode;
import net.schmizz.sshj.common.Buffer;
import net.schmizz.sshj.common.Buffer.BufferException;
import java.nio.charset.StandardCharsets;
import net.schmizz.sshj.common.Buffer.PlainBuffer;
import app.tasks.DialogHelper;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.PacketType;

public class Codec extends Buffer {

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * The type code is written first, so every later put lands after it.
     */
    public Codec(PacketType token) {
        putByte(token.code);
    }

    public final void writeMetadata(FileAttributes metadata) {
        // Sections are assembled in a scratch buffer and appended in one raw copy, so nothing
        // reaches this buffer unless the whole block was built.
        Buffer buffer = new PlainBuffer();
        int i = metadata.flags;
        buffer.putUInt32(i);
        if (DialogHelper.isFlagSet(1, i)) {
            buffer.putUInt64(metadata.length);
        }
        if (DialogHelper.isFlagSet(2, i)) {
            buffer.putUInt32(metadata.firstId);
            buffer.putUInt32(metadata.secondId);
        }
        if (DialogHelper.isFlagSet(3, i)) {
            buffer.putUInt32(metadata.mode.bits);
        }
        if (DialogHelper.isFlagSet(4, i)) {
            buffer.putUInt32(metadata.firstTime);
            buffer.putUInt32(metadata.secondTime);
        }
        if (DialogHelper.isFlagSet(5, i)) {
            HashMap<String, String> map = metadata.extras;
            buffer.putUInt32(map.size());
            // Each extra is written as a key string followed by its value string, after a count of
            // pairs.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buffer.putString(entry.getKey());
                buffer.putString(entry.getValue());
            }
        }
        byte[] data = buffer.toByteArray();
        putRawBytes(data, 0, data.length);
    }

    public final FileAttributes readMetadata() {
        try {
            int i = 0;
            FileMode mode = new FileMode(0);
            int flags = (int) readUInt32();
            HashMap<String, String> map = new HashMap<>();
            long secondTime = 0;
            int secondId = 0;
            int firstId = 0;
            long firstTime = 0;
            long length = 0;
            // Collects a mask of the sections actually read; flag bits outside the five known
            // sections are dropped rather than copied into the result.
            int present;
            if (DialogHelper.isFlagSet(1, flags)) {
                present = 1;
                // The 64-bit length arrives as a high and a low 32-bit word; the low word is
                // masked so it is added unsigned, e.g. high 1 and low 5 give 4294967301. A high
                // word of 0x80000000 or more shifts into the sign bit, which the check below
                // rejects.
                length = (readUInt32() << 32) + (readUInt32() & 4294967295L);
                if (length < 0) {
                    throw new BufferException("Cannot handle values > Long.MAX_VALUE");
                }
            } else {
                present = 0;
            }
            if (DialogHelper.isFlagSet(2, flags)) {
                firstId = (int) readUInt32();
                secondId = (int) readUInt32();
                present |= 2;
            }
            if (DialogHelper.isFlagSet(3, flags)) {
                int modeValue = (int) readUInt32();
                present |= 4;
                mode = new FileMode(modeValue);
            }
            if (DialogHelper.isFlagSet(4, flags)) {
                firstTime = readUInt32();
                secondTime = readUInt32();
                present |= 8;
            }
            if (DialogHelper.isFlagSet(5, flags)) {
                int count = (int) readUInt32();
                while (i < count) {
                    Charset charset = StandardCharsets.UTF_8;
                    map.put(readString(charset), readString(charset));
                    // The extras bit is set only when at least one pair is read, so a count of
                    // zero leaves it clear.
                    present |= 0x80000000;
                    i++;
                }
            }
            return new FileAttributes(present, length, firstId, secondId, mode, firstTime, secondTime, map);
        }
        catch (BufferException e) {
            throw sneakyThrow(new CodecException(e));
        }
    }

    public final PacketType readToken() {
        try {
            // Consumes one byte and maps it through PacketType.fromByte.
            return PacketType.fromByte(readByte());
        }
        catch (BufferException e) {
            throw sneakyThrow(new CodecException(e));
        }
    }

    public Codec() {}

    public Codec(int ignored) {
        super(0, 0);
    }
}
