/*
 * Suspend lambda that opens an input stream on each of two files, each through the file system
 * chosen for it. It then compares the streams with DiffUtils.compareStreams from the two start
 * offsets, reporting progress through a HexCompareProgressFunction built from the limit, the
 * coroutine scope and the activity. create stores the receiver scope in L$0 and invokeSuspend
 * reads it back, so the lambda has to be started through create or invoke. An exception thrown
 * while opening, comparing or closing is caught and turned into a failure value rather than
 * thrown.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import com.dormeno.app.ui.HexCompareActivity;

import java.io.InputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HexCompareCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the receiver passed to create; it must be a CoroutineScope.
     */
    public Object L$0;
    public final XFile $fileA;
    public final XFile $fileB;
    public final long $offA;
    public final long $offB;
    public final long $limit;
    public final HexCompareActivity this$0;

    public HexCompareCoroutine(long offA, long offB, long limit,
                               Continuation continuation,
                               XFile fileA, XFile fileB, HexCompareActivity hexCompareActivity) {
        super(2, continuation);
        this.$fileA = fileA;
        this.$fileB = fileB;
        this.$offA = offA;
        this.$offB = offB;
        this.$limit = limit;
        this.this$0 = hexCompareActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HexCompareCoroutine) create(obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HexCompareCoroutine hexCompareCoroutine = new HexCompareCoroutine(
                this.$offA, this.$offB, this.$limit, continuation, this.$fileA,
                this.$fileB, this.this$0);
        // invokeSuspend reads this back, so a copy made without it would fail the cast there.
        hexCompareCoroutine.L$0 = obj;
        return hexCompareCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        ScopeResultSupplier scopeResultSupplier = new ScopeResultSupplier(
                scope, 0);
        Object result;
        try {
            InputStream streamA = FileSourceFactory.fileSystemOf(this.$fileA).openInputStream(
                    this.$fileA);
            try {
                InputStream streamB = FileSourceFactory.fileSystemOf(this.$fileB).openInputStream(
                        this.$fileB);
                try {
                    // Both streams stay open for the whole comparison. streamB is closed first and
                    // then streamA, and each close is given the pending exception if one was
                    // thrown.
                    result = DiffUtils.compareStreams(streamA, streamB, this.$offA, this.$offB,
                            scopeResultSupplier, new HexCompareProgressFunction(
                                    this.$limit, scope, this.this$0));
                } catch (Throwable th) {
                    CloseableKt.closeFinally(streamB, th);
                    throw th;
                }
                CloseableKt.closeFinally(streamB, null);
            } catch (Throwable th2) {
                CloseableKt.closeFinally(streamA, th2);
                throw th2;
            }
            CloseableKt.closeFinally(streamA, null);
        } catch (Throwable th3) {
            // Failures from either open, the comparison or a close end here, so invokeSuspend does
            // not throw them.
            result = ResultKt.createFailure(th3);
        }
        // A value for which E2.g_2.a returns non-null is handed back as null instead.
        if (E2.g_2.a(result) == null) {
            return result;
        }
        return null;
    }
}
