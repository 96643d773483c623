/*
 * Coroutine body that uses the given TextPaint to return, as a Float, the largest measureText
 * width of any non-null left or right string across a list of DiffRow. create builds a new
 * instance from the same rows and paint and keeps no scope. An empty list, or rows whose sides are
 * all null, yield 0.0f.
 */
package app.media;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Iterator;
import java.util.List;

import app.diff.DiffRow;

public final class MaxTextWidthCalculator extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Typed as Object but cast to a List of DiffRow wherever it is used; elements of another type
     * fail the cast.
     */
    public final Object rows;

    public final TextPaint textPaint;

    public MaxTextWidthCalculator(List list, TextPaint textPaint, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.rows = list;
        this.textPaint = textPaint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((MaxTextWidthCalculator) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MaxTextWidthCalculator((List) rows, textPaint, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        Iterator it = ((List) rows).iterator();
        float fMax = 0.0f;
        // Example: rows ("ab", null) and ("abcd", "x") give the largest of the three measured
        // widths. Nothing here catches a throw, so a failure reaches the caller instead of
        // becoming a default value.
        while (it.hasNext()) {
            DiffRow row = (DiffRow) it.next();
            String str = row.left;
            Paint paint = this.textPaint;
            if (str != null) {
                fMax = Math.max(fMax, paint.measureText(str));
            }
            String str2 = row.right;
            if (str2 != null) {
                fMax = Math.max(fMax, paint.measureText(str2));
            }
        }
        return new Float(fMax);
    }
}
