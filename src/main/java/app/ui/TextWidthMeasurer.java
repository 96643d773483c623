/*
 * Returns, as a boxed Float, the widest title or subtitle among the TextRow items, measured with
 * the given paint. Null strings are skipped, and an empty list gives 0. The body never suspends,
 * so invoke builds a fresh copy through create and returns the body's result directly.
 */
package app.ui;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.List;

import app.model.TextRow;

public final class TextWidthMeasurer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Object rows;
    public final TextPaint paint;

    public TextWidthMeasurer(List list, TextPaint textPaint, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.rows = list;
        this.paint = textPaint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((TextWidthMeasurer) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TextWidthMeasurer((List) this.rows, this.paint, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // The maximum starts at 0, so rows with no text leave the result at 0.
        float fMax = 0.0f;
        for (TextRow textRow : (List<TextRow>) this.rows) {
            String str = textRow.title;
            Paint paint = this.paint;
            if (str != null) {
                fMax = Math.max(fMax, paint.measureText(str));
            }
            String str2 = textRow.subtitle;
            if (str2 != null) {
                fMax = Math.max(fMax, paint.measureText(str2));
            }
        }
        return new Float(fMax);
    }
}
