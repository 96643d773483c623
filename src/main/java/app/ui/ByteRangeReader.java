package app.ui;

/**
 * Returns a slice of the held byte array for a given offset and length.
 */
public final class ByteRangeReader extends K2.i implements S2.q_2 {

    public long offset;

    public int length;
    public final byte[] data;

    public ByteRangeReader(byte[] bArr, I2.d_2 continuation) {
        super(3, continuation);
        this.data = bArr;
    }

    @Override
    public final Object g(Object obj, Object obj2, Object obj3) {
        long jLongValue = ((Number) obj).longValue();
        int iIntValue = ((Number) obj2).intValue();
        I2.d_2 continuation = (I2.d_2) obj3;
        // Each call builds a fresh instance carrying its own offset and length, so calls share
        // only the array.
        ByteRangeReader byteRangeReader = new ByteRangeReader(this.data, continuation);
        byteRangeReader.offset = jLongValue;
        byteRangeReader.length = iIntValue;
        return byteRangeReader.m(E2.k_2.a);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // The end index is offset + length. For example, offset 10 and length 4 pass 10 and 14.
        int i = (int) this.offset;
        return F2.h_2.P(this.data, i, this.length + i);
    }
}
