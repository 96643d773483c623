/*
 * A coroutine block that writes edited byte arrays back to the diff's source files: leftBytes to
 * leftSource and rightBytes to rightSource, each side only when its flag is set. Results go to
 * shared refs instead of a return value. leftDone and rightDone become true after a successful
 * write, and errorHolder keeps the first exception seen. A failure on the left side is caught and
 * recorded, so the right side is still attempted. create copies every captured value into a new
 * instance and stores the scope, and invoke runs that instance and always returns Unit.
 */
package app.media;

import com.dormeno.app.ui.DiffActivity;

import app.fs2.XFile;
import app.ui.UiHelpers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.ObjectRef;
import lang.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import errors.ErrorLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result.Failure;
import core.Result;
import kotlin.Unit;

public final class DiffContinuation2 extends ContinuationImpl implements Function2 {
    /**
     * Gates the left write. compareRight gates the right write in the same way.
     */
    public final boolean compareLeft;
    public final boolean compareRight;
    /**
     * Set by create rather than the constructor, so it is null on instances built directly.
     */
    public Object scope;
    public final DiffActivity diffActivity;
    public final byte[] leftBytes;
    /**
     * Shared with the caller. This block only ever sets it to true and never resets it, so the
     * caller must start it at false.
     */
    public final BooleanRef leftDone;
    /**
     * Shared with the caller. It holds the first failure, and later failures do not replace it.
     */
    public final ObjectRef errorHolder;
    public final byte[] rightBytes;
    public final BooleanRef rightDone;

    public DiffContinuation2(boolean z, boolean z2, DiffActivity diffActivity, byte[] bArr, BooleanRef matchCollector, ObjectRef holder, byte[] bArr2, BooleanRef matchCollector2, Continuation continuation) {
        super(continuation);
        this.compareLeft = z;
        this.compareRight = z2;
        this.diffActivity = diffActivity;
        this.leftBytes = bArr;
        this.leftDone = matchCollector;
        this.errorHolder = holder;
        this.rightBytes = bArr2;
        this.rightDone = matchCollector2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DiffContinuation2 diffContinuation2 = (DiffContinuation2) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The block's own result is discarded, so callers always get Unit.
        diffContinuation2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DiffContinuation2 diffContinuation2 = new DiffContinuation2(this.compareLeft, this.compareRight, this.diffActivity, this.leftBytes, this.leftDone, this.errorHolder, this.rightBytes, this.rightDone, continuation);
        diffContinuation2.scope = obj;
        return diffContinuation2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, before anything is written.
        ErrorLogger.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        if (this.compareLeft) {
            byte[] bArr = this.leftBytes;
            Object createFailure;
            // Any Throwable from the write, including a null leftSource, becomes a failure value
            // instead of propagating, which is what lets the right side still run.
            try {
                XFile leftSource = this.diffActivity.leftSource;
                // A null leftSource throws here, and the catch below records it as the left-side
                // failure.
                Intrinsics.checkNotNull(leftSource);
                UiHelpers.writeFile(this.diffActivity, leftSource, bArr, null);
                createFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                createFailure = ErrorLogger.createFailure(th);
            }
            // The done flag is set only when the write produced no failure.
            if (!(createFailure instanceof Failure)) {
                this.leftDone.element = true;
            }
            Throwable e = Result.exceptionOrNull(createFailure);
            if (e != null) {
                ObjectRef errorHolder = this.errorHolder;
                Throwable e2 = (Throwable) errorHolder.element;
                // Keeps the earlier error. If both sides fail, errorHolder ends up with the left
                // exception.
                if (e2 == null) {
                    e2 = e;
                }
                errorHolder.element = e2;
            }
        }
        // The right side runs after the left side, independently of how the left write went.
        if (this.compareRight) {
            byte[] bArr = this.rightBytes;
            Object createFailure;
            try {
                XFile rightSource = this.diffActivity.rightSource;
                Intrinsics.checkNotNull(rightSource);
                UiHelpers.writeFile(this.diffActivity, rightSource, bArr, null);
                createFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                createFailure = ErrorLogger.createFailure(th);
            }
            if (!(createFailure instanceof Failure)) {
                this.rightDone.element = true;
            }
            Throwable e = Result.exceptionOrNull(createFailure);
            if (e != null) {
                ObjectRef errorHolder = this.errorHolder;
                Throwable e2 = (Throwable) errorHolder.element;
                if (e2 == null) {
                    e2 = e;
                }
                errorHolder.element = e2;
            }
        }
        return Unit.INSTANCE;
    }
}
