package app.media;

import com.dormeno.app.ui.ImageCompareActivity;

import app.xfile.XFile;

/**
 * Decodes the left and right files separately and returns both as a W1.c_2; either side may be
 * null.
 */
public final class ImagePairLoader extends c2.i implements k2.p_2 {

    public Object scope;

    public final ImageCompareActivity imageCompareActivity;

    public final XFile leftFile;

    public final XFile rightFile;

    public ImagePairLoader(ImageCompareActivity imageCompareActivity, XFile xFile, XFile xFile2, a2.d_2 continuation) {
        super(continuation);
        this.imageCompareActivity = imageCompareActivity;
        this.leftFile = xFile;
        this.rightFile = xFile2;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((ImagePairLoader) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        XFile xFile = this.leftFile;
        XFile xFile2 = this.rightFile;
        ImagePairLoader loader = new ImagePairLoader(this.imageCompareActivity, xFile, xFile2, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object j(Object obj) {
        ImageCompareActivity imageCompareActivity = this.imageCompareActivity;
        Object result2;
        Object result;
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.scope;
        XFile xFile = this.leftFile;
        // Each side has its own try, so a left failure does not stop the right from being decoded.
        try {
            result = FileUtilsKt.decodeScaledImage(imageCompareActivity, xFile);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        if (result instanceof W1.d_2) {
            // A W1.d_2 outcome turns into a null side rather than an error, so callers must accept
            // a null on either side.
            result = null;
        }
        XFile xFile2 = this.rightFile;
        try {
            result2 = FileUtilsKt.decodeScaledImage(imageCompareActivity, xFile2);
        } catch (Throwable th2) {
            result2 = l3.d_2.E(th2);
        }
        Object obj2 = result2 instanceof W1.d_2 ? null : result2;
        return new W1.c_2(result, obj2);
    }
}
