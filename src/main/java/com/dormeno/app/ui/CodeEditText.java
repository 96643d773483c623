/*
 * An EditText that adds a small cursor pad to its measured width, whose size is set once from
 * screen density at construction. The pad is added in every width mode except exact.
 */
package com.dormeno.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import checks.NullChecks;

import androidx.appcompat.widget.AppCompatEditText;

public final class CodeEditText extends AppCompatEditText {
    public final int cursorPad;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameter("context", context);
        // The pad is 3dp, truncated to whole pixels and never below 2. For example, density 0.5
        // gives 1.5, which truncates to 1 and is raised to 2; density 2.0 gives 6.
        int pad = (int)(3.0f * getResources().getDisplayMetrics().density);
        if (pad < 2) {
            pad = 2;
        }
        this.cursorPad = pad;
    }

    public final int getCursorPad() {
        return this.cursorPad;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // extra width for the cursor unless the width is exact
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 1073741824) {
            setMeasuredDimension(getMeasuredWidth() + this.cursorPad, getMeasuredHeight());
        }
    }
}
