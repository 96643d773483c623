/*
 * Clips a view to a rounded rectangle covering its full width and height. The corner radius is 4
 * dp converted to pixels, so it is 12 px at density 3.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        T2.i.e("view", view);
        T2.i.e("outline", outline);
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 4 * view.getResources().getDisplayMetrics().density);
    }
}
