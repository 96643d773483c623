/*
 * ImageSpan that draws a text label and then its drawable on the same baseline. draw and getSize
 * use the same measure: label width, plus the width of two spaces, plus the drawable's own size.
 * This keeps the space the layout reserves equal to what is drawn.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class LabelImageSpan extends ImageSpan {
    public final String label;

    public LabelImageSpan(Drawable drawable, String str) {
        super(drawable, 0);
        this.label = str;
    }

    @Override // android.text.style.DynamicDrawableSpan, android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        T2.i.e("canvas", canvas);
        T2.i.e("text", charSequence);
        T2.i.e("paint", paint);
        String label = this.label;
        // The label goes at the span's start x on baseline y with the span's paint, so it matches
        // the surrounding text style.
        canvas.drawText(label, x, y, paint);
        float labelWidth = paint.measureText(label);
        // The drawable is drawn after the label and a two-space gap.
        super.draw(canvas, charSequence, start, end, paint.measureText("  ") + labelWidth + x, top, y, bottom, paint);
    }

    @Override // android.text.style.DynamicDrawableSpan, android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        T2.i.e("paint", paint);
        T2.i.e("text", charSequence);
        float labelWidth = paint.measureText(this.label);
        // Example: a label 30.0 wide, two spaces 8.0, drawable 20 gives ceil(58.0) = 58. With a
        // label 29.3 wide the total 57.3 rounds up to 58, so nothing is clipped.
        return (int) (float) Math.ceil(paint.measureText("  ") + labelWidth + super.getSize(paint, charSequence, start, end, fontMetricsInt));
    }
}
