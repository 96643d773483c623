package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A horizontal row whose columns added with a zero width share the row's width equally (the two
 * text columns of the rename preview, FileListAdapter).
 */
public final class RowLayout extends LinearLayout {

    public RowLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof LinearLayout.LayoutParams && params.width == 0) {
            ((LinearLayout.LayoutParams) params).weight = 1.0f;
        }
        super.addView(child, index, params);
    }
}
