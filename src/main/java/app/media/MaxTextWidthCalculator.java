package app.media;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Iterator;
import java.util.List;

import app.vcs.DiffRow;

/**
 * Returns, as a Float, the widest left or right string of the DiffRow list as measured with
 * textPaint.
 */
public final class MaxTextWidthCalculator extends c2.i implements k2.p_2 {

    public final Object rows;

    public final TextPaint textPaint;

    public MaxTextWidthCalculator(List list, TextPaint textPaint, a2.d_2 continuation) {
        super(continuation);
        this.rows = list;
        this.textPaint = textPaint;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((MaxTextWidthCalculator) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        return new MaxTextWidthCalculator((List) rows, textPaint, continuation);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        Iterator it = ((List) rows).iterator();
        // Starting at 0 means an empty list, or rows whose two sides are all null, yield 0f.
        float fMax = 0.0f;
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
