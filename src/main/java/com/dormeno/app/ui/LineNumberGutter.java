/*
 * A gutter view drawn beside an EditText that paints its logical line numbers, right-aligned on
 * the text's own baselines. onMeasure sets the width from the digit count of lineCount, which
 * callers set and which is not derived from the text. onDraw instead counts lines itself while
 * walking the target's layout, so wrapped lines get no number. setTarget and setNumberColor only
 * redraw, while setLineCount triggers relayout.
 */
package com.dormeno.app.ui;

import T2.i;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import b3.r_2;

public final class LineNumberGutter extends View {
    public EditText target;

    public final Paint paint = new Paint(1);

    public int lineCount = 1;

    public int numberColor = -9079435;

    /**
     * Eight dp, used both as the right inset of the numbers and on each side of the measured
     * width.
     */
    public final int gutterPadding = (int)(this.getResources().getDisplayMetrics().density * 8.0f);

    public LineNumberGutter(Context context, AttributeSet set) {
        super(context, set);
        i.e("context", context);
        // Right alignment makes numbers of any length end at the same x, width minus padding.
        this.paint.setTextAlign(Paint.Align.RIGHT);
    }

    public final int getLineCount() {
        return lineCount;
    }

    public final int getNumberColor() {
        return numberColor;
    }

    public final EditText getTarget() {
        return target;
    }

    public final void setLineCount(int lineCount) {
        // Width depends on the digit count, so a change needs relayout; an equal value skips it.
        if (this.lineCount == lineCount) {
            return;
        }
        this.lineCount = lineCount;
        requestLayout();
    }

    public final void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
        invalidate();
    }

    public final void setTarget(EditText target) {
        this.target = target;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        i.e("canvas", canvas);
        EditText target = this.target;
        if (target == null) {
            return;
        }
        Layout layout = target.getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = target.getText();
        if (text == null) {
            return;
        }
        Paint paint = this.paint;
        paint.setColor(numberColor);
        paint.setTextSize(target.getTextSize());
        paint.setTypeface(target.getTypeface());
        // Layout baselines are relative to the text area, so the target's top padding is added to
        // line up with its rows.
        int paddingTop = target.getTotalPaddingTop();
        float x = getWidth() - gutterPadding;
        int layoutLines = layout.getLineCount();
        int number = 0;
        for (int line = 0; line < layoutLines; line++) {
            int lineStart = layout.getLineStart(line);
            // Only number lines that start after a real line break, not wrapped ones
            if (line != 0) {
                --lineStart;
                if (text.charAt(lineStart) != '\n') {
                    continue;
                }
            }

            number++;
            canvas.drawText(String.valueOf(number), x, (float)(layout.getLineBaseline(line) + paddingTop), paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextView textView = target;
        Paint paint = this.paint;
        // Without a target the text size falls back to 13 scaled pixels and the default typeface.
        paint.setTextSize(textView != null ? textView.getTextSize() : getResources().getDisplayMetrics().scaledDensity * 13.0f);
        paint.setTypeface(textView != null ? textView.getTypeface() : null);
        int digits = String.valueOf(lineCount).length();
        // At least two digits are measured, so the gutter keeps one width for 1 through 99 lines.
        int textWidth = (int)paint.measureText(r_2.x0(digits < 2 ? 2 : digits, "0"));
        // Height is taken directly from the spec size, whatever its mode.
        setMeasuredDimension(gutterPadding * 2 + textWidth, View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
