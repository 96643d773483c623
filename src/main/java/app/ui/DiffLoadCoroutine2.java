/*
 * Writes edited bytes back to the left and/or right file of a DiffActivity as a coroutine body
 * that never suspends. Each side is written only when its check flag is set. A successful write
 * sets that side's AppSettings value to true, and a failure is captured instead of thrown. The
 * shared Callback keeps only the first error, so when both writes fail the left side's exception
 * is the one stored.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import app.core.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import app.results.ResultKt;
import app.runtime.AppSettings;
import app.runtime.Callback;
import app.runtime.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.dormeno.app.ui.DiffActivity;

public final class DiffLoadCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope given to create; invokeSuspend reads it but does nothing else with
     * it.
     */
    public Object L$0;
    public final boolean $checkLeft;
    public final boolean $checkRight;
    public final DiffActivity $activity;
    public final byte[] $newLeft;
    public final AppSettings $savedLeft;
    public final Callback $errorHolder;
    public final byte[] $newRight;
    public final AppSettings $savedRight;

    public DiffLoadCoroutine2(boolean checkLeft, boolean checkRight, DiffActivity activity, byte[] bArr, AppSettings appSettings, Callback callback, byte[] bArr2, AppSettings appSettings2, Continuation continuation) {
        super(2, continuation);
        this.$checkLeft = checkLeft;
        this.$checkRight = checkRight;
        this.$activity = activity;
        this.$newLeft = bArr;
        this.$savedLeft = appSettings;
        this.$errorHolder = callback;
        this.$newRight = bArr2;
        this.$savedRight = appSettings2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Builds a new copy bound to the given continuation and runs it; the value from
        // invokeSuspend is discarded and Unit returned.
        DiffLoadCoroutine2 diffLoadCoroutine2 = (DiffLoadCoroutine2) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        diffLoadCoroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DiffLoadCoroutine2 diffLoadCoroutine2 = new DiffLoadCoroutine2(this.$checkLeft, this.$checkRight, this.$activity, this.$newLeft, this.$savedLeft, this.$errorHolder, this.$newRight, this.$savedRight, continuation);
        diffLoadCoroutine2.L$0 = obj;
        return diffLoadCoroutine2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, before either file is touched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        if (this.$checkLeft) {
            byte[] bArr = this.$newLeft;
            AppSettings appSettings = this.$savedLeft;
            Callback callback = this.$errorHolder;
            try {
                // leftFile must be set when checkLeft is true; a null fails checkNotNull inside
                // the try, so it becomes the stored error instead of escaping.
                XFile xFile = this.$activity.leftFile;
                Intrinsics.checkNotNull(xFile);
                obj2 = UiHelpers.writeFile(this.$activity, xFile, bArr, null);
            } catch (Throwable th) {
                obj2 = ResultKt.createFailure(th);
            }
            // The saved flag is only ever set to true on success and never cleared here, so a true
            // value set earlier survives a failed write.
            if (!(obj2 instanceof Failure)) {
                appSettings.value = true;
            }
            Throwable a = Result.exceptionOrNull(obj2);
            // First error wins: a left-side failure is kept even if the right side also fails.
            if (a != null && callback.value == null) {
                callback.value = a;
            }
        }
        // Runs regardless of the left outcome, so a failed left write does not stop the right
        // write.
        if (this.$checkRight) {
            byte[] bArr2 = this.$newRight;
            AppSettings appSettings2 = this.$savedRight;
            Callback callback2 = this.$errorHolder;
            try {
                XFile xFile2 = this.$activity.rightFile;
                Intrinsics.checkNotNull(xFile2);
                obj2 = UiHelpers.writeFile(this.$activity, xFile2, bArr2, null);
            } catch (Throwable th2) {
                obj2 = ResultKt.createFailure(th2);
            }
            if (!(obj2 instanceof Failure)) {
                appSettings2.value = true;
            }
            Throwable a2 = Result.exceptionOrNull(obj2);
            if (a2 != null && callback2.value == null) {
                callback2.value = a2;
            }
        }
        return Unit.INSTANCE;
    }
}
