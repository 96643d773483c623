/*
 * Coroutine body that loads preview images for two files, one after the other, and returns them as
 * a Pair. A failed load of either file puts null in its slot instead of failing the coroutine, so
 * callers always get a Pair and must check each side. The body has no suspension point, so
 * invokeSuspend finishes in a single call and never returns COROUTINE_SUSPENDED.
 */
package app.ui;

import app.fs2.XFile;
import com.dormeno.app.ui.ImageCompareActivity;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImagePairLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope supplied through invoke or create; the loads do not read it.
     */
    public Object argument;
    public final ImageCompareActivity activity;
    public final XFile first;
    public final XFile second;

    public ImagePairLoader(ImageCompareActivity activity, XFile first, XFile second, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance, so starting the lambda again never shares argument
        // with an earlier run.
        ImagePairLoader invoke = new ImagePairLoader(this.activity, this.first, this.second, (Continuation) obj2);
        invoke.argument = (CoroutineScope) obj;
        return invoke.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        ImagePairLoader imagePairLoader = new ImagePairLoader(this.activity, this.first, this.second, continuation);
        imagePairLoader.argument = obj;
        return imagePairLoader;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ImageCompareActivity imageCompareActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here before any loading.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.argument;
        final XFile xFile = this.first;
        Object firstResult;
        try {
            // Any Throwable from loadPreview is caught and mapped to null below, so the second
            // load still runs when the first fails.
            firstResult = DiffUtils.loadPreview(imageCompareActivity, xFile);
        } catch (Throwable th) {
            firstResult = ResultKt.createFailure(th);
        }
        if (firstResult instanceof Result.Failure) {
            firstResult = null;
        }
        final XFile xFile2 = this.second;
        Object secondResult;
        try {
            secondResult = DiffUtils.loadPreview(imageCompareActivity, xFile2);
        } catch (Throwable th) {
            secondResult = ResultKt.createFailure(th);
        }
        if (secondResult instanceof Result.Failure) {
            secondResult = null;
        }
        return new Pair(firstResult, secondResult);
    }
}
