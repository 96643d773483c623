/*
 * Coroutine body that decodes a left and a right image file for ImageCompareActivity and returns
 * both together. invoke clones the lambda through create with the same activity and files and the
 * new scope, then runs invokeSuspend once without suspending. The two decodes run one after the
 * other and independently, so a throw while decoding the left file is caught and does not stop the
 * right one.
 */
package app.media;

import com.dormeno.app.ui.ImageCompareActivity;

import app.fs2.XFile;

/**
 * Decodes the left and right files separately and returns both as a kotlin.Pair; either side may be
 * null.
 */
public final class ImagePairLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Filled in by create; invokeSuspend casts it but does not use it.
     */
    public Object scope;

    public final ImageCompareActivity imageCompareActivity;

    public final XFile leftFile;

    public final XFile rightFile;

    public ImagePairLoader(ImageCompareActivity imageCompareActivity, XFile xFile, XFile xFile2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.imageCompareActivity = imageCompareActivity;
        this.leftFile = xFile;
        this.rightFile = xFile2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ImagePairLoader) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        XFile xFile = this.leftFile;
        XFile xFile2 = this.rightFile;
        ImagePairLoader loader = new ImagePairLoader(this.imageCompareActivity, xFile, xFile2, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ImageCompareActivity imageCompareActivity = this.imageCompareActivity;
        Object result2;
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        XFile xFile = this.leftFile;
        try {
            // The activity is decodeScaledImage's first argument for both sides.
            result = FileUtilsKt.decodeScaledImage(imageCompareActivity, xFile);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        if (result instanceof kotlin.Result.Failure) {
            // A kotlin.Result.Failure outcome turns into a null side rather than an error, so callers must accept
            // a null on either side.
            result = null;
        }
        XFile xFile2 = this.rightFile;
        try {
            result2 = FileUtilsKt.decodeScaledImage(imageCompareActivity, xFile2);
        } catch (Throwable th2) {
            result2 = l3.d_2.E(th2);
        }
        // Example: if only the right result is a kotlin.Result.Failure, the returned pair is the
        // left result and null.
        Object obj2 = result2 instanceof kotlin.Result.Failure ? null : result2;
        return new kotlin.Pair(result, obj2);
    }
}
