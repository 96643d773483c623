/*
 * Coroutine body that compares two files byte by byte from their own start offsets. invoke builds
 * a fresh copy through create, which keeps the scope, and runs it at once. The body opens both
 * streams through their file systems and passes them to compareStreams with a cancel check and a
 * progress reporter, both built on that scope. Every throwable is turned into a failure value.
 */
package app.media;
import app.ui.CancelCheck;

import com.dormeno.app.ui.HexCompareActivity;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import core.Result;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import closing.Closer;
import errors.ErrorLogger;
public final class HexCompareSuspend extends ContinuationImpl implements Function2 {
    /**
     * Scope handed to create. invokeSuspend casts it back for the cancel check and progress
     * reporter, so it must be set before the body runs.
     */
    public Object scope;
    public final XFile fileA;
    public final XFile fileB;
    public final long offsetA;
    public final long offsetB;
    /**
     * Used only by the ProgressReporter, together with the scope and the activity.
     */
    public final long limit;
    public final HexCompareActivity activity;

    public HexCompareSuspend(long offsetA, long offsetB, long limit, XFile xFile, XFile xFile2, Continuation continuation, HexCompareActivity hexCompareActivity) {
        super(continuation);
        this.fileA = xFile;
        this.fileB = xFile2;
        this.offsetA = offsetA;
        this.offsetB = offsetB;
        this.limit = limit;
        this.activity = hexCompareActivity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HexCompareSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the files, offsets, limit and activity, so each invocation runs with its own
        // scope.
        HexCompareSuspend hexCompareSuspend = new HexCompareSuspend(this.offsetA, this.offsetB, this.limit, this.fileA, this.fileB, continuation, this.activity);
        hexCompareSuspend.scope = value;
        return hexCompareSuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        InputStream streamA;
        InputStream streamB;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before any stream is opened.
        ErrorLogger.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CancelCheck cancelCheck = new CancelCheck(coroutineScope, 0);
        Object comparison;
        // compare both files, closing each stream whatever happens
        try {
            streamA = FileSourceFactory.fileSystemOf(fileA).openInputStream(fileA);
            try {
                streamB = FileSourceFactory.fileSystemOf(fileB).openInputStream(fileB);
                try {
                    comparison = FileUtilsKt.compareStreams(streamA, streamB, offsetA, offsetB, cancelCheck, new ProgressReporter(limit, coroutineScope, activity));
                } catch (Throwable e) {
                    // On failure, streamB is closed with the cause and the error is rethrown, so
                    // the outer handler closes streamA as well.
                    Closer.closeFinally(streamB, e);
                    throw e;
                }
                Closer.closeFinally(streamB, null);
            } catch (Throwable e) {
                Closer.closeFinally(streamA, e);
                throw e;
            }
            Closer.closeFinally(streamA, null);
        } catch (Throwable e) {
            // A throwable from opening, comparing or closing ends here as a failure value instead
            // of leaving the coroutine.
            comparison = ErrorLogger.createFailure(e);
        }
        if (Result.a(comparison) == null) {
            return comparison;
        }
        return null;
    }
}
