/*
 * Replacement span that draws its own string in its own color in place of the spanned characters.
 * It reports that string's width so layout reserves room for it.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class ColoredTextSpan extends ReplacementSpan {
    public final int color;
    public final String text;

    public ColoredTextSpan(String str, int i2) {
        this.text = str;
        this.color = i2;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i2, int i3, float f, int i4, int i5, int i6, Paint paint) {
        T2.i.e("canvas", canvas);
        T2.i.e("text", charSequence);
        T2.i.e("paint", paint);
        // The paint is shared with the rest of the line, so its color is restored in finally even
        // if drawing throws.
        int color = paint.getColor();
        paint.setColor(this.color);
        try {
            canvas.drawText(this.text, f, i5, paint);
        } finally {
            paint.setColor(color);
        }
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i2, int i3, Paint.FontMetricsInt fontMetricsInt) {
        T2.i.e("paint", paint);
        T2.i.e("text", charSequence);
        return (int) (float) Math.ceil(paint.measureText(this.text));
    }
}
