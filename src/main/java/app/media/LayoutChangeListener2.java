/*
 * Reacts to layout changes of a view in one of three activities, chosen by the mode given at
 * construction. Modes 0 and 1 post a scroll-restoring task to the hex compare or hex viewer list,
 * but only when the width changed or a scroll is pending. Any other mode fits the terminal key
 * buttons' text size so the widest label fits a button's width.
 */
package app.media;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import androidx.appcompat.app.AppCompatActivity;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    /**
     * Picks the branch: 0 is hex compare, 1 is hex viewer, and any other value is the terminal.
     */
    public final int scrollSyncMode;
    public final AppCompatActivity ownerActivity;

    public LayoutChangeListener2(AppCompatActivity activity, int mode) {
        this.scrollSyncMode = mode;
        this.ownerActivity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.scrollSyncMode) {
            case 0:
                int compareIndex = HexCompareActivity.DEFAULT_INDEX;
                HexCompareActivity hexCompareActivity = (HexCompareActivity) this.ownerActivity;
                // Only a width change or a pending request triggers work, so height-only layouts
                // are ignored; the flag is cleared first so one request runs once.
                if (right - left != oldRight - oldLeft || hexCompareActivity.pendingScroll) {
                    hexCompareActivity.pendingScroll = false;
                    app.ui.binding.DetailScreenBinding detailScreenBinding = hexCompareActivity.binding;
                    if (detailScreenBinding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    ((RecyclerView) detailScreenBinding.list1).post(new HexCompareRunnable(hexCompareActivity, 0));
                    return;
                }
                return;
            case 1:
                int viewerIndex = HexViewerActivity.DEFAULT_INDEX;
                HexViewerActivity hexViewerActivity = (HexViewerActivity) this.ownerActivity;
                // Same rule as the hex compare branch: a width change or a pending scroll triggers
                // one posted task, and the flag is cleared first.
                if (right - left != oldRight - oldLeft || hexViewerActivity.pendingScroll) {
                    hexViewerActivity.pendingScroll = false;
                    app.ui.binding.HexViewerBinding hexViewerBinding = hexViewerActivity.binding;
                    if (hexViewerBinding != null) {
                        hexViewerBinding.hexView.post(new ViewerTask(hexViewerActivity, 0));
                        return;
                    } else {
                        l2.h_2.h("b");
                        throw null;
                    }
                }
                return;
            default:
                Set instances = TerminalActivity.INSTANCES;
                TerminalActivity terminalActivity = (TerminalActivity) this.ownerActivity;
                ArrayList arrayList = terminalActivity.keyButtons;
                Button button = (Button) X1.i.a1(arrayList);
                // When no button comes back from the lookup, sizes are left unchanged.
                if (button != null) {
                    int width = button.getWidth();
                    DisplayMetrics displayMetrics = terminalActivity.getResources().getDisplayMetrics();
                    TextPaint textPaint = new TextPaint((Paint) ((Button) arrayList.get(0)).getPaint());
                    // Measures with a bold copy of the first button's typeface, so labels shown in
                    // bold still fit.
                    textPaint.setTypeface(Typeface.create(((Button) arrayList.get(0)).getTypeface(), 1));
                    ArrayList labels = new ArrayList(X1.k_2.Q0(arrayList, 10));
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        labels.add(((Button) it.next()).getText());
                    }
                    // Starts at 12sp, never goes below 8dp, and keeps 2dp of horizontal margin
                    // inside the button.
                    float textSize = TypedValue.applyDimension(2, 12.0f, displayMetrics);
                    float minTextSize = TypedValue.applyDimension(1, 8.0f, displayMetrics);
                    float availableWidth = width - TypedValue.applyDimension(1, 2.0f, displayMetrics);
                    // With zero width, no room left after the margin, or no labels, no measuring
                    // is done and the buttons get the 12sp size.
                    if (width > 0 && !(availableWidth <= 0.0f) && !labels.isEmpty()) {
                        textPaint.setTextSize(textSize);
                        Iterator labelIterator = labels.iterator();
                        if (!labelIterator.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        CharSequence charSequence = (CharSequence) labelIterator.next();
                        Paint paint = textPaint;
                        float measureText = paint.measureText(charSequence, 0, charSequence.length());
                        while (labelIterator.hasNext()) {
                            CharSequence nextLabel = (CharSequence) labelIterator.next();
                            measureText = Math.max(measureText, paint.measureText(nextLabel, 0, nextLabel.length()));
                        }
                        if (!(measureText <= availableWidth)) {
                            // Scales the size by available over widest width, but not below the
                            // minimum; at density 2, 12sp is 24px and 8dp is 16px, so a 100px
                            // button leaves 96px, and a 120px widest label gives 24×96/120 =
                            // 19.2px.
                            textSize = Math.max(minTextSize, (textSize * availableWidth) / measureText);
                        }
                    }
                    Iterator buttonIterator = arrayList.iterator();
                    while (buttonIterator.hasNext()) {
                        Button keyButton = (Button) buttonIterator.next();
                        // Buttons already within half a pixel are left alone, so repeated layout
                        // passes don't keep resetting the same size.
                        if (Math.abs(keyButton.getTextSize() - textSize) > 0.5f) {
                            keyButton.setTextSize(0, textSize);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
