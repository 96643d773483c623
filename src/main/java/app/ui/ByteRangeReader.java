/*
 * Suspendable function over a byte array held from construction: invoke puts an offset and a
 * length, taken from any Number, on a fresh instance and runs its invokeSuspend, which passes data
 * with bounds offset and offset plus length to F2.h_2.P.
 */
package app.ui;

public final class ByteRangeReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {

    public long offset;

    public int length;
    public final byte[] data;

    public ByteRangeReader(byte[] bArr, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.data = bArr;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        long jLongValue = ((Number) obj).longValue();
        int iIntValue = ((Number) obj2).intValue();
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
        ByteRangeReader byteRangeReader = new ByteRangeReader(this.data, continuation);
        byteRangeReader.offset = jLongValue;
        byteRangeReader.length = iIntValue;
        return byteRangeReader.invokeSuspend(E2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // The long offset is cast to int, keeping its low 32 bits; offset 10 with length 4 gives
        // bounds 10 and 14.
        int i = (int) this.offset;
        return F2.h_2.P(this.data, i, this.length + i);
    }
}
