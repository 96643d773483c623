/*
 * Reacts to layout changes for one of several screens, picking the branch by the mode given at
 * construction and casting the target object to match. The new and old left, top, right and bottom
 * values are compared so that work runs only on real size changes where the branch needs that.
 * Depending on mode, it posts a hex comparison task, shrinks terminal button text to fit, marks a
 * pre-draw listener dirty, or asks a web picker to resize.
 */
package app.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.jvm.Intrinsics;
import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexCompareBinding;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * One listener class for several targets chosen by mode. 0 is FileRowViewHolder, 1
 * HexCompareActivity, 2 HexViewerActivity, 3 BrowserFragment, 4 TerminalActivity, 5
 * RecyclerPreDrawListener, and any other value WebPickerController. Modes 0, 2 and 3 stand in
 * LayoutChangeListener2Detached, out of the build: nothing here creates them.
 */
public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {

   /**
    * Chooses the branch in onLayoutChange; the target's runtime type has to match it, or the cast
    * throws.
    */
   public final int mode;

   public final Object target;

   public LayoutChangeListener2(int i5, Object obj) {
      this.mode = i5;
      this.target = obj;
   }

   @Override
   public final void onLayoutChange(View view, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12) {
      Object obj = this.target;
      switch (this.mode) {
         case 1:
            int i13 = HexCompareActivity.INITIAL_STATE;
            HexCompareActivity hexCompareActivity = (HexCompareActivity) obj;
            // Runs when the new width (right minus left) differs from the old one, or when the
            // activity set relayoutPending to force a pass; height changes alone are ignored.
            if (i7 - i5 != i11 - i9 || hexCompareActivity.relayoutPending) {
                // Cleared before scheduling so that a forced pass happens only once.
                hexCompareActivity.relayoutPending = false;
                HexCompareBinding activityBinding = hexCompareActivity.binding;
                if (activityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // Posting defers HexCompareTask until after the current layout pass instead of
                // running it inside the callback.
                HexCompareTask hexCompareTask = new HexCompareTask(hexCompareActivity, 0);
                ((RecyclerView) activityBinding.recyclerView).post(hexCompareTask);
            }
            break;
         case 4:
            Set set = TerminalActivity.sessions;
            TerminalActivity terminalActivity = (TerminalActivity) obj;
            ArrayList buttons = terminalActivity.buttons;
            // Nothing is resized when the activity has no buttons.
            Button button = (Button) ListUtils.firstOrNull(buttons);
            if (button != null) {
                // The first button's width is used as the available width for every button.
                int width = button.getWidth();
                DisplayMetrics displayMetrics = terminalActivity.getResources().getDisplayMetrics();
                TextPaint textPaint = new TextPaint(((Button) buttons.get(0)).getPaint());
                // Measurement uses a bold (style 1) copy of the first button's paint, which leaves
                // the buttons' own paints unchanged.
                textPaint.setTypeface(Typeface.create(((Button) buttons.get(0)).getTypeface(), 1));
                ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(buttons, 10));
                Iterator it = buttons.iterator();
                while (it.hasNext()) {
                    arrayList.add(((Button) it.next()).getText());
                }
                // Starts from 12 sp, allows shrinking down to 8 dp, and leaves 2 dp of slack
                // inside the button width.
                float fApplyDimension = TypedValue.applyDimension(2, 12.0f, displayMetrics);
                ArrayList arrayList2 = arrayList;
                float fApplyDimension2 = TypedValue.applyDimension(1, 8.0f, displayMetrics);
                float fApplyDimension3 = width - TypedValue.applyDimension(1, 2.0f, displayMetrics);
                // Without a positive width or any labels, the size stays at 12 sp.
                if (width > 0 && !(fApplyDimension3 <= 0.0f) && !arrayList2.isEmpty()) {
                    textPaint.setTextSize(fApplyDimension);
                    Iterator it2 = arrayList2.iterator();
                    if (!it2.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    CharSequence charSequence = (CharSequence) it2.next();
                    float fMax = textPaint.measureText(charSequence, 0, charSequence.length());
                    while (it2.hasNext()) {
                        CharSequence charSequence2 = (CharSequence) it2.next();
                        fMax = Math.max(fMax, textPaint.measureText(charSequence2, 0, charSequence2.length()));
                    }
                    // If the widest label overflows, the size is scaled down in proportion and
                    // floored at the minimum. At density 3 and font scale 1, 12 sp is 36 px; with
                    // 90 px available and a widest label of 120 px, the size becomes 36 × 90 / 120
                    // = 27 px, which is above the 24 px floor.
                    if (!(fMax <= fApplyDimension3)) {
                        fApplyDimension = Math.max(fApplyDimension2, (fApplyDimension * fApplyDimension3) / fMax);
                    }
                }
                Iterator it3 = buttons.iterator();
                while (it3.hasNext()) {
                    Button button2 = (Button) it3.next();
                    // Only sizes off by more than half a pixel are set, in pixels (unit 0), so a
                    // layout pass does not trigger text size changes that make no visible
                    // difference.
                    if (Math.abs(button2.getTextSize() - fApplyDimension) > 0.5f) {
                        button2.setTextSize(0, fApplyDimension);
                    }
                }
            }
            break;
         case 5:
            RecyclerPreDrawListener recyclerPreDrawListener = (RecyclerPreDrawListener) obj;
            Intrinsics.checkNotNullParameter("this$0", recyclerPreDrawListener);
            // Any change in width or height marks the listener dirty; a layout with identical
            // bounds does not.
            if (i7 - i5 != i11 - i9 || i8 - i6 != i12 - i10) {
                recyclerPreDrawListener.dirty = true;
            }
            break;
         default:
            WebPickerController inspectorPanel = (WebPickerController) obj;
            Intrinsics.checkNotNullParameter("this$0", inspectorPanel);
            inspectorPanel.resizeLayout();
            break;
      }
   }
}
