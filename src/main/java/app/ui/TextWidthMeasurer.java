package app.ui;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.List;

import app.model.TextRow;

/**
 * Computes the widest title or subtitle, in pixels for the given paint. Null texts are skipped,
 * and an empty list yields 0.
 */
public final class TextWidthMeasurer extends K2.i implements S2.p_2 {
    public final Object rows;
    public final TextPaint paint;

    public TextWidthMeasurer(List list, TextPaint textPaint, I2.d_2 continuation) {
        super(2, continuation);
        this.rows = list;
        this.paint = textPaint;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((TextWidthMeasurer) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new TextWidthMeasurer((List) this.rows, this.paint, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        float fMax = 0.0f;
        // Measuring every row is linear in the number of rows. The result does not depend on row
        // order.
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
