package app.ui;

import android.content.Context;
import android.widget.TextView;

import app.dialog.SegmentClickListener;

// A helper of CharsetUtils that nothing in the program calls (it needs app.actions.DispatchingLambda
// and app.dialog.SegmentClickListener of the other version): moved here unchanged; this file stays
// out of the build.
public abstract class CharsetUtilsDetached {

    public static final TextView createSegmentButton(Context context, float f6, boolean z5, app.actions.DispatchingLambda dispatchingLambda, String str, int i6, boolean z6, kotlin.jvm.functions.Function0 function0) {
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setContentDescription(context.getString(i6));
        textView.setTextSize(18.0f);
        textView.setGravity(17);
        // Sizes are scaled by f6: with f6 = 2.5 the minimum width is 100 px, with padding of 20 px
        // across and 15 px down.
        textView.setMinWidth((int) (40 * f6));
        int i7 = (int) (8 * f6);
        int i8 = (int) (6 * f6);
        textView.setPadding(i7, i8, i7, i8);
        int color = t.b_2.a(context, z6 ? 2131034244 : 2131034245);
        textView.setTextColor(color);
        textView.setAlpha(z6 ? 1.0f : 0.3f);
        // When hidden, visibility 4 keeps the button's space so the other segments do not shift.
        textView.setVisibility(z5 ? 0 : 4);
        // A disabled button is dimmed to 0.3 and gets no click listener.
        if (z6) {
            textView.setOnClickListener(new SegmentClickListener(function0, dispatchingLambda));
        }
        return textView;
    }
}
