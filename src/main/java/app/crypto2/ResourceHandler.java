/*
 * Acts as a single implementation of several interfaces whose behaviour is picked by the integer
 * tag given at construction, plus static helpers. The helpers decode BER-style ASN.1 lengths, tags
 * and value bytes from an InputStream, and reduce a 64-byte input to a 32-byte result by limb
 * arithmetic. The tag is the only instance state and never changes, so the instance methods may be
 * called in any order. The static helpers share no state with instances or with each other.
 */
package app.crypto2;

import jcifs.internal.util.SMBUtil;

import jcifs.internal.SMBProtocolDecodingException;

import com.hierynomus.asn1.ASN1ParseException;
import java.io.InputStream;

import buffer.Buffer;

import closer.Closer;

import failure.FailureException;

import field.FieldMath;

import handle.Chunk;
import handle.Closeable;
import handle.FtpError;
import handle.Handle;
import handle.HandleImpl;

import java.io.IOException;
import java.util.Arrays;

import menu.Menu;
import androidx.appcompat.view.menu.MenuBuilder;

import packet.Packet;

import session.FtpSession;

import app.util3.SftpException;

import source.Source;

import com.hierynomus.asn1.types.ASN1Tag;
import com.hierynomus.asn1.types.ASN1TagClass;
import com.hierynomus.asn1.types.ASN1Encoding;

import wrapper.WrapperException;

public class ResourceHandler implements Source, Menu, Chunk, Closeable, FtpSession, Closer {
    /**
     * Fixed at construction. Tags 12, 14, 16, 19 and 23 pick special branches in toString,
     * handleError/createHandle/flush, process and wrap; any other value takes each method's
     * default branch.
     */
    public final int tag;

    public ResourceHandler(int tag) {
        this.tag = tag;
    }

    /**
     * Hands the requested position straight back without storing it, so later calls see no stored
     * position.
     */
    @Override
    public long position(long newPosition) {
        return newPosition;
    }

    /**
     * Reports zero pending for any position.
     */
    @Override
    public int pending(long newPosition) {
        return 0;
    }

    /**
     * Moves no data. It writes status 4 into the buffer and returns -4, so a caller checking
     * either the return value or the buffer status sees the same code.
     */
    @Override
    public int readInto(Packet packet, Buffer buffer, int limit) {
        buffer.status = 4;
        return -4;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    private final void reset() {
    }

    /**
     * Returns the number of bytes consumed from earmuff starting at start. The tag-16 branch does
     * not check length, so the caller must supply 12 readable bytes from start.
     */
    @Override
    public int process(byte[] earmuff, int start, int length) throws SMBProtocolDecodingException {
        switch (this.tag) {
            case 16:
                SMBUtil.readInt4(earmuff, start);
                SMBUtil.readInt4(earmuff, start + 4);
                SMBUtil.readInt4(earmuff, start + 8);
                // Always equals 12 whatever start is; for example, start 40 gives 52 - 40 = 12.
                return (start + 12) - start;
            default:
                // The default case needs at least 28 bytes from start.
                if (length < 28) {
                    throw new SMBProtocolDecodingException("Invalid resume key");
                }
                // Takes the 24-byte block at start, then the 4-byte int right after it, for 28
                // bytes in all.
                byte[] extraArray = new byte[24];
                System.arraycopy(earmuff, start, extraArray, 0, 24);
                SMBUtil.readInt4(earmuff, start + 24);
                return (start + 28) - start;
        }
    }

    /**
     * Decodes a definite-form length. A first byte of 0..127 is the length itself (short form). At
     * end of stream read() gives -1, which also passes the <= 127 test, so -1 is returned rather
     * than thrown.
     */
    public static int readLength(InputStream asn1Reader) {
        try {
            int readValue = asn1Reader.read();
            if (readValue <= 127) {
                return readValue;
            }
            // In long form, the low seven bits give how many big-endian length bytes follow. For
            // example, 0x82 0x01 0x00 gives 2 bytes and length 256.
            int byteCount = readValue & 127;
            if (byteCount > 4) {
                throw new ASN1ParseException("ASN.1 length field too large: " + byteCount + " bytes");
            }
            int length = 0;
            for (int index = 0; index < byteCount; index++) {
                int next = asn1Reader.read();
                if (next < 0) {
                    throw new ASN1ParseException("EOF found inside length value.");
                }
                length = (length << 8) + next;
            }
            // Four bytes with the top bit set overflow int. For example, 0x84 0x80 0x00 0x00 0x00
            // builds Integer.MIN_VALUE and is rejected here.
            if (length < 0) {
                throw new ASN1ParseException("Invalid length of the ASN.1 object: " + length);
            }
            // A zero result, from 0x80 (no length bytes) or from 0x81 0x00, is treated as the
            // indefinite form and rejected.
            if (length != 0) {
                return length;
            }
            throw new ASN1ParseException("The indefinite length form is not (yet) supported!");
        } catch (IOException e) {
            throw new ASN1ParseException("Unable to read the length of the ASN.1 object.", e);
        }
    }

    /**
     * Splits the identifier byte into class bits 7-6, constructed flag bit 5 and tag number bits
     * 4-0. For example, 0x30 is class 0, constructed, number 16. A number of 31 switches to the
     * multi-byte form.
     */
    public static ASN1Tag readTag(InputStream asn1Reader) {
        try {
            int read = asn1Reader.read();
            byte first = (byte) read;
            // first is a signed byte and is sign-extended, but the 192 mask keeps only bits 7-6,
            // so classBits is 0, 64, 128 or 192.
            int classBits = first & 192;
            for (ASN1TagClass tagClass : ASN1TagClass.values()) {
                if (tagClass.getValue() == classBits) {
                    ASN1Encoding tagEncoding = (first & 32) == 0 ? ASN1Encoding.PRIMITIVE : ASN1Encoding.CONSTRUCTED;
                    int tagNumber = read & 31;
                    if (tagNumber <= 30) {
                        return ASN1Tag.forTag(tagClass, tagNumber).asEncoded(tagEncoding);
                    }
                    int next = asn1Reader.read();
                    // A first continuation byte whose low seven bits are zero is refused. A -1
                    // from end of stream passes this test (its low bits are 127) and is caught
                    // after the loop instead.
                    if ((next & 127) == 0) {
                        throw new ASN1ParseException("corrupted stream - invalid high tag number found");
                    }
                    int highTag = 0;
                    // Accumulates base-128 digits while the continuation bit is set. For 0x1F 0x81
                    // 0x05: highTag becomes 1 << 7 = 128, the loop stops at 0x05, and the tag
                    // number is 128 | 5 = 133.
                    while (next >= 0 && (next & 128) != 0) {
                        highTag = (highTag | (next & 127)) << 7;
                        next = asn1Reader.read();
                    }
                    if (next >= 0) {
                        return ASN1Tag.forTag(tagClass, highTag | (next & 127)).asEncoded(tagEncoding);
                    }
                    throw new ASN1ParseException("EOF found inside tag value.");
                }
            }
            // Reached only if no ASN1TagClass value equals the two class bits.
            throw new IllegalStateException("Could not parse ASN.1 Tag Class (should be impossible)");
        } catch (IOException e) {
            throw new ASN1ParseException("Unable to parse ASN.1 tag", e);
        }
    }

    /**
     * Reads exactly length bytes. Rejects a negative length, and returns an empty array for zero
     * without reading.
     */
    public static byte[] readBytes(int length, InputStream asn1Reader) {
        try {
            if (length < 0) {
                throw new ASN1ParseException("Invalid length of the ASN.1 object: " + length);
            }
            // Starts with at most 8192 bytes and doubles only as data actually arrives, so a large
            // declared length does not allocate everything up front. For length 20000 the sizes go
            // 8192, 16384, 20000.
            byte[] result = new byte[Math.min(length, 8192)];
            int offset = 0;
            while (offset < length) {
                if (offset == result.length) {
                    // The 2L keeps the doubling in long, so it cannot overflow int before the min
                    // with length.
                    result = Arrays.copyOf(result, (int) Math.min((long) length, result.length * 2L));
                }
                // read may return fewer bytes than asked, hence the loop until offset reaches
                // length.
                int read = asn1Reader.read(result, offset, result.length - offset);
                if (read == -1) {
                    throw new ASN1ParseException("EOF found inside the value of the ASN.1 object.");
                }
                offset += read;
            }
            return result;
        } catch (IOException e) {
            throw new ASN1ParseException("Unable to read the value of the ASN.1 object", e);
        }
    }

    // Splits 64 input bytes into 21-bit limbs, folds the high limbs down with carries
    // and packs the low twelve limbs into a 32-byte result.
    public static byte[] reduceScalar(byte[] input) {
        // Each limb sk is a 21-bit window starting at bit 21*k of the input, at 8 bits per byte.
        // For example, s1 starts at bit 21 = byte 2 plus 5 bits, hence loadWord4(input, 2) >> 5.
        long s0 = FieldMath.loadWord3(input, 0) & 2097151;
        long s1 = (FieldMath.loadWord4(input, 2) >> 5) & 2097151L;
        long s2 = (FieldMath.loadWord3(input, 5) >> 2) & 2097151;
        long s3 = (FieldMath.loadWord4(input, 7) >> 7) & 2097151L;
        long s4 = (FieldMath.loadWord4(input, 10) >> 4) & 2097151L;
        long s5 = (FieldMath.loadWord3(input, 13) >> 1) & 2097151;
        long s6 = (FieldMath.loadWord4(input, 15) >> 6) & 2097151L;
        long s7 = (FieldMath.loadWord3(input, 18) >> 3) & 2097151;
        long s8 = FieldMath.loadWord3(input, 21) & 2097151;
        long s9 = (FieldMath.loadWord4(input, 23) >> 5) & 2097151L;
        long s10 = (FieldMath.loadWord3(input, 26) >> 2) & 2097151;
        long s11 = (FieldMath.loadWord4(input, 28) >> 7) & 2097151L;
        long s12 = (FieldMath.loadWord4(input, 31) >> 4) & 2097151L;
        long s13 = (FieldMath.loadWord3(input, 34) >> 1) & 2097151;
        long s14 = (FieldMath.loadWord4(input, 36) >> 6) & 2097151L;
        long s15 = (FieldMath.loadWord3(input, 39) >> 3) & 2097151;
        int s16 = FieldMath.loadWord3(input, 42) & 2097151;
        long s17 = (FieldMath.loadWord4(input, 44) >> 5) & 2097151L;
        int s18Bits = (FieldMath.loadWord3(input, 47) >> 2) & 2097151;
        long s19 = (FieldMath.loadWord4(input, 49) >> 7) & 2097151L;
        long s20 = (FieldMath.loadWord4(input, 52) >> 4) & 2097151L;
        int s21Bits = (FieldMath.loadWord3(input, 55) >> 1) & 2097151;
        long s18 = s18Bits;
        long s21 = s21Bits;
        long s22 = (FieldMath.loadWord4(input, 57) >> 6) & 2097151L;
        // The top limb, starting at bit 483 (byte 60 plus 3), is not masked and keeps all
        // remaining bits.
        long s23 = FieldMath.loadWord4(input, 60) >> 3;
        // Each high limb from s18 to s23 is folded into the six limbs twelve places below it, with
        // the multipliers 666643, 470296, 654183, -997805, 136657 and -683901 in that order. For
        // example, s23 feeds s11 through s16.
        long s16b = s16 - s23 * 683901;
        long s15b = s23 * 136657 + s15 - s22 * 683901;
        long s14b = s22 * 136657 + (s14 - s23 * 997805) - s21 * 683901;
        long s13b = s21 * 136657 + (s23 * 654183 + s13 - s22 * 997805) - s20 * 683901;
        long s12b = s20 * 136657 + (s22 * 654183 + (s23 * 470296 + s12) - s21 * 997805) - s19 * 683901;
        long s6b = s18 * 666643 + s6;
        long s8b = s18 * 654183 + (s19 * 470296 + (s20 * 666643 + s8));
        long s10b = s18 * 136657 + (s20 * 654183 + (s21 * 470296 + (s22 * 666643 + s10)) - s19 * 997805);
        // Adding 1048576 (2^20) before the shift rounds the carry to nearest, leaving a signed
        // remainder in [-2^20, 2^20). For example, 3000000 carries 1 and keeps 902848. The
        // addition binds before >>.
        long carry6 = s6b + 1048576 >> 21;
        long s7b = s18 * 470296 + (s19 * 666643 + s7) + carry6;
        long s6c = s6b - (carry6 << 21);
        long carry8 = s8b + 1048576 >> 21;
        long s9b = s19 * 654183 + (s20 * 470296 + (s21 * 666643 + s9)) - s18 * 997805 + carry8;
        long carry10 = s10b + 1048576 >> 21;
        long s11b = s19 * 136657 + (s21 * 654183 + (s22 * 470296 + (s23 * 666643 + s11)) - s20 * 997805)
                - s18 * 683901 + carry10;
        long s10c = s10b - (carry10 << 21);
        long carry12 = s12b + 1048576 >> 21;
        long s13c = s13b + carry12;
        long carry14 = s14b + 1048576 >> 21;
        long s15c = s15b + carry14;
        long carry16 = s16b + 1048576 >> 21;
        long s17b = s17 + carry16;
        // The odd-indexed carries run after the even ones, so each limb has taken its neighbour's
        // carry before it carries again.
        long carry7 = s7b + 1048576 >> 21;
        long s8c = s8b - (carry8 << 21) + carry7;
        long s7c = s7b - (carry7 << 21);
        long carry9 = s9b + 1048576 >> 21;
        long carry11 = s11b + 1048576 >> 21;
        long s12c = s12b - (carry12 << 21) + carry11;
        long s11c = s11b - (carry11 << 21);
        long carry13 = s13c + 1048576 >> 21;
        long s14c = s14b - (carry14 << 21) + carry13;
        long s13d = s13c - (carry13 << 21);
        long carry15 = s15c + 1048576 >> 21;
        long s16c = s16b - (carry16 << 21) + carry15;
        long s15d = s15c - (carry15 << 21);
        // Limbs s12 to s17, now reduced, are folded into s0 to s11 with the same six multipliers.
        // For example, s17b feeds s5 through s10.
        long s10d = s10c + carry9 - s17b * 683901;
        long s9c = s17b * 136657 + (s9b - (carry9 << 21)) - s16c * 683901;
        long s8d = s16c * 136657 + (s8c - s17b * 997805) - s15d * 683901;
        long s7d = s15d * 136657 + (s17b * 654183 + s7c - s16c * 997805) - s14c * 683901;
        long s6d = s14c * 136657 + (s16c * 654183 + (s17b * 470296 + s6c) - s15d * 997805) - s13d * 683901;
        long s0b = s12c * 666643 + s0;
        long s2b = s12c * 654183 + (s13d * 470296 + (s14c * 666643 + s2));
        long s4b = s12c * 136657 + (s14c * 654183 + (s15d * 470296 + (s16c * 666643 + s4)) - s13d * 997805);
        long carry0 = s0b + 1048576 >> 21;
        long s1b = s12c * 470296 + (s13d * 666643 + s1) + carry0;
        long s0c = s0b - (carry0 << 21);
        long carry2 = s2b + 1048576 >> 21;
        long s3b = s13d * 654183 + (s14c * 470296 + (s15d * 666643 + s3)) - s12c * 997805 + carry2;
        long s2c = s2b - (carry2 << 21);
        long carry4 = s4b + 1048576 >> 21;
        long s5b = s13d * 136657 + (s15d * 654183 + (s16c * 470296 + (s17b * 666643 + s5)) - s14c * 997805)
                - s12c * 683901 + carry4;
        long s4c = s4b - (carry4 << 21);
        long carry6b = s6d + 1048576 >> 21;
        long s7e = s7d + carry6b;
        long s6e = s6d - (carry6b << 21);
        long carry8b = s8d + 1048576 >> 21;
        long s9d = s9c + carry8b;
        long s8e = s8d - (carry8b << 21);
        long carry10b = s10d + 1048576 >> 21;
        long s11d = s11c + carry10b;
        long s10e = s10d - (carry10b << 21);
        long carry1 = s1b + 1048576 >> 21;
        long s2d = s2c + carry1;
        long s1c = s1b - (carry1 << 21);
        long carry3 = s3b + 1048576 >> 21;
        long s4d = s4c + carry3;
        long s3c = s3b - (carry3 << 21);
        long carry5 = s5b + 1048576 >> 21;
        long s6f = s6e + carry5;
        long carry7b = s7e + 1048576 >> 21;
        long s8f = s8e + carry7b;
        long s7f = s7e - (carry7b << 21);
        long carry9b = s9d + 1048576 >> 21;
        long s10f = s10e + carry9b;
        long s9e = s9d - (carry9b << 21);
        long carry11b = s11d + 1048576 >> 21;
        long s11e = s11d - (carry11b << 21);
        // The rounded carry out of s11 is folded back into s0 to s5 the same way. From here on
        // carries use a plain >> 21 (floor), so each remainder ends in [0, 2^21).
        long s0d = carry11b * 666643 + s0c;
        long s5c = s5b - (carry5 << 21) - carry11b * 683901;
        long carry0b = s0d >> 21;
        long s1d = carry11b * 470296 + s1c + carry0b;
        long s0e = s0d - (carry0b << 21);
        long carry1b = s1d >> 21;
        long s2e = carry11b * 654183 + s2d + carry1b;
        long s1e = s1d - (carry1b << 21);
        long carry2b = s2e >> 21;
        long s3d = s3c - carry11b * 997805 + carry2b;
        long s2f = s2e - (carry2b << 21);
        long carry3b = s3d >> 21;
        long s4e = carry11b * 136657 + s4d + carry3b;
        long s3e = s3d - (carry3b << 21);
        long carry4b = s4e >> 21;
        long s5d = s5c + carry4b;
        long s4f = s4e - (carry4b << 21);
        long carry5b = s5d >> 21;
        long s6g = s6f + carry5b;
        long s5e = s5d - (carry5b << 21);
        long carry6c = s6g >> 21;
        long s7g = s7f + carry6c;
        long s6h = s6g - (carry6c << 21);
        long carry7c = s7g >> 21;
        long s8g = s8f + carry7c;
        long s7h = s7g - (carry7c << 21);
        long carry8c = s8g >> 21;
        long s9f = s9e + carry8c;
        long s8h = s8g - (carry8c << 21);
        long carry9c = s9f >> 21;
        long s10g = s10f + carry9c;
        long s9g = s9f - (carry9c << 21);
        long carry10c = s10g >> 21;
        long s11f = s11e + carry10c;
        long s10h = s10g - (carry10c << 21);
        // A second carry out of s11 is folded back and the chain is run once more. carry10d is
        // then added to s11 without another fold.
        long carry11c = s11f >> 21;
        long s11g = s11f - (carry11c << 21);
        long s0f = 666643 * carry11c + s0e;
        long s5f = s5e - carry11c * 683901;
        long carry0c = s0f >> 21;
        long s1f = 470296 * carry11c + s1e + carry0c;
        long s0g = s0f - (carry0c << 21);
        long carry1c = s1f >> 21;
        long s2g = 654183 * carry11c + s2f + carry1c;
        long s1g = s1f - (carry1c << 21);
        long carry2c = s2g >> 21;
        long s3f = s3e - 997805 * carry11c + carry2c;
        long s2h = s2g - (carry2c << 21);
        long carry3c = s3f >> 21;
        long s4g = 136657 * carry11c + s4f + carry3c;
        long s3g = s3f - (carry3c << 21);
        long carry4c = s4g >> 21;
        long s5g = s5f + carry4c;
        long s4h = s4g - (carry4c << 21);
        long carry5c = s5g >> 21;
        long s6i = s6h + carry5c;
        long s5h = s5g - (carry5c << 21);
        long carry6d = s6i >> 21;
        long s7i = s7h + carry6d;
        long s6j = s6i - (carry6d << 21);
        long carry7d = s7i >> 21;
        long s8i = s8h + carry7d;
        long s7j = s7i - (carry7d << 21);
        long carry8d = s8i >> 21;
        long s9h = s9g + carry8d;
        long s8j = s8i - (carry8d << 21);
        long carry9d = s9h >> 21;
        long s10i = s10h + carry9d;
        long s9i = s9h - (carry9d << 21);
        long carry10d = s10i >> 21;
        long s10j = s10i - (carry10d << 21);
        long s11h = s11g + carry10d;
        // Packs twelve 21-bit limbs (252 bits) low byte first into 32 bytes, ORing two limbs where
        // a boundary falls inside a byte. For example, byte 2 holds bits 16-20 of s0g and the low
        // 3 bits of s1g shifted up by 5.
        return new byte[]{(byte) s0g, (byte) (s0g >> 8), (byte) (s0g >> 16 | s1g << 5),
                (byte) (s1g >> 3), (byte) (s1g >> 11), (byte) (s1g >> 19 | s2h << 2),
                (byte) (s2h >> 6), (byte) (s2h >> 14 | s3g << 7), (byte) (s3g >> 1),
                (byte) (s3g >> 9), (byte) (s3g >> 17 | s4h << 4), (byte) (s4h >> 4),
                (byte) (s4h >> 12), (byte) (s4h >> 20 | s5h << 1), (byte) (s5h >> 7),
                (byte) (s5h >> 15 | s6j << 6), (byte) (s6j >> 2), (byte) (s6j >> 10),
                (byte) (s6j >> 18 | s7j << 3), (byte) (s7j >> 5), (byte) (s7j >> 13),
                (byte) s8j, (byte) (s8j >> 8), (byte) (s8j >> 16 | s9i << 5),
                (byte) (s9i >> 3), (byte) (s9i >> 11), (byte) (s9i >> 19 | s10j << 2),
                (byte) (s10j >> 6), (byte) (s10j >> 14 | s11h << 7), (byte) (s11h >> 1),
                (byte) (s11h >> 9), (byte) (s11h >> 17)};
    }

    @Override
    public void close() {
    }

    /**
     * Only tag 14 rejects the call; every other tag ignores the error code.
     */
    @Override
    public void handleError(FtpError errorCode) {
        switch (this.tag) {
            case 14:
                throw new UnsupportedOperationException();
            default:
                return;
        }
    }

    private final void acceptInput(FtpError errorCode) {
    }

    /**
     * Tag 14 throws. Any other tag returns a new HandleImpl, whatever the id and type.
     */
    @Override
    public Handle createHandle(int id, int type) {
        switch (this.tag) {
            case 14:
                throw new UnsupportedOperationException();
            default:
                return new HandleImpl();
        }
    }

    /**
     * Wraps into the exception type chosen by the tag, but returns the argument itself if it
     * already has that type, so nothing is wrapped twice. For example, with tag 23 an
     * SftpException comes back as the same object.
     */
    @Override
    public Throwable wrap(Exception exc) {
        switch (this.tag) {
            case 19:
                if (exc instanceof WrapperException) {
                    return (WrapperException) exc;
                }
                return new WrapperException(exc);
            case 23:
                if (exc instanceof SftpException) {
                    return (SftpException) exc;
                }
                return new SftpException(exc);
            default:
                if (exc instanceof FailureException) {
                    return (FailureException) exc;
                }
                return new FailureException(exc);
        }
    }

    /**
     * A no-op for every tag but 14, which throws.
     */
    @Override
    public void flush() {
        switch (this.tag) {
            case 14:
                throw new UnsupportedOperationException();
            default:
                return;
        }
    }

    /**
     * Declines every context regardless of its contents.
     */
    @Override
    public boolean accepts(MenuBuilder conversationContext) {
        return false;
    }

    @Override
    public void configure(MenuBuilder conversationContext, boolean flag) {
    }

    /**
     * Tag 12 gives the fixed text "SOME"; all other tags use Object's default form.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 12:
                return "SOME";
            default:
                return super.toString();
        }
    }
}
