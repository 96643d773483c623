package crypto;

import org.bouncycastle.crypto.modes.kgcm.KGCMUtil_256;

import org.bouncycastle.crypto.modes.kgcm.KGCMUtil_512;

/* Multiplies a field element in place by the fixed value whose byte multiples are held in tables,
   eight bits at a time: variant 0 works on 512-bit, variant 1 on 128-bit, any other on 256-bit elements. */
public final class GfTransform
{
    /**
     * Must be set before transform runs. It is indexed by a byte value, so it needs 256 entries,
     * each at least as many words as the element.
     */
    public long[][] tables;

    public final int variant;

    public GfTransform(int variant)
    {
        this.variant = variant;
    }

    /**
     * Horner's rule from the top byte down. Each step shifts the accumulator up one byte, folds
     * the byte pushed out back in, then adds the table entry for the next lower byte.
     */
    public final void transform(long[] block)
    {
        switch (variant)
        {
            case 0:
            {
                int r;
                long[] state = new long[8];
                /* Start from the table entry of the most significant byte (top byte of word 7). */
                KGCMUtil_512.copy(tables[(int)(block[7] >>> 56) & 255], state);
                // Byte 63 seeded the state, so 63 bytes remain, counted from 62 down to 0.
                for (r = 62; r >= 0; r--)
                {
                    long s0 = state[0], s1 = state[1], s2 = state[2], s3 = state[3];
                    long s4 = state[4], s5 = state[5], s6 = state[6], s7 = state[7];
                    // The fold stays inside the low word, because carry << 8 is at most 0xFF00.
                    long carry = s7 >>> 56;
                    /* Shift up one byte and fold the carried byte back: x^512 = x^8 + x^5 + x^2 + 1 */
                    state[0] = carry ^ (carry << 2) ^ (carry << 5) ^ (carry << 8) ^ (s0 << 8);
                    state[1] = s1 << 8 | (s0 >>> 56);
                    state[2] = s2 << 8 | (s1 >>> 56);
                    state[3] = s3 << 8 | (s2 >>> 56);
                    state[4] = s4 << 8 | (s3 >>> 56);
                    state[5] = s5 << 8 | (s4 >>> 56);
                    state[6] = s6 << 8 | (s5 >>> 56);
                    state[7] = s7 << 8 | (s6 >>> 56);
                    // Byte r counts from the low end of word 0. For example, r = 45 reads word 5
                    // shifted right by 40.
                    int idx = (int)(block[r >>> 3] >>> ((r & 7) << 3)) & 255;
                    KGCMUtil_512.add(tables[idx], state, state);
                }
                // The block is written only here, after every byte of it has been read.
                KGCMUtil_512.copy(state, block);
                break;
            }
            case 1:
            {
                int r;
                long[] acc = new long[2];
                // The seed's words are copied into acc, so the table entry itself is never
                // changed.
                long[] seed = tables[(int)(block[1] >>> 56) & 255];
                acc[0] = seed[0];
                acc[1] = seed[1];
                // Bytes 14 down to 0; byte 15 seeded acc.
                for (r = 14; r >= 0; r--)
                {
                    long a0 = acc[0], a1 = acc[1];
                    long carry = a1 >>> 56;
                    /* Shift up one byte and fold the carried byte back: x^128 = x^7 + x^2 + x + 1 */
                    acc[0] = (a0 << 8) ^ carry
                        ^ (carry << 1) ^ (carry << 2) ^ (carry << 7);
                    acc[1] = (a0 >>> 56) | (a1 << 8);
                    long[] seg = tables[(int)(block[r >>> 3] >>> ((r & 7) << 3)) & 255];
                    acc[0] ^= seg[0];
                    acc[1] ^= seg[1];
                }
                block[0] = acc[0];
                block[1] = acc[1];
                break;
            }
            default:
            {
                int r;
                long[] planes = new long[4];
                KGCMUtil_256.copy(tables[(int)(block[3] >>> 56) & 255], planes);
                for (r = 30; r >= 0; r--)
                {
                    long p0 = planes[0], p1 = planes[1], p2 = planes[2], p3 = planes[3];
                    long carry = p3 >>> 56;
                    /* Shift up one byte and fold the carried byte back: x^256 = x^10 + x^5 + x^2 + 1 */
                    planes[0] = carry ^ (carry << 2) ^ (carry << 5) ^ (carry << 10) ^ (p0 << 8);
                    planes[1] = p1 << 8 | (p0 >>> 56);
                    planes[2] = p2 << 8 | (p1 >>> 56);
                    planes[3] = p3 << 8 | (p2 >>> 56);
                    KGCMUtil_256.add(tables[(int)(block[r >>> 3] >>> ((r & 7) << 3)) & 255], planes, planes);
                }
                KGCMUtil_256.copy(planes, block);
                break;
            }
        }
    }
}
