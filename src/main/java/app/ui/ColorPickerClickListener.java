/*
 * On each click it builds a new dialog. The listener reads the current color, wraps the same
 * captured values in a SubtitleColorAction and lays out a fixed eight-color palette, four per row,
 * in a GridLayout. Each swatch gets a SwatchClickListener that holds the action, that swatch's
 * color and the dialog, so choosing a color and closing the dialog happen there. The swatch
 * matching the current color gets a thicker stroke in a distinct color and is marked selected.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;

import app.dialog.DeferredAction;
import app.dialog.PrefsAction;

import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AlertDialog;

// Opens a grid of color swatches; choosing one hands its color to a SubtitleColorAction and closes the dialog.
public final class ColorPickerClickListener implements View.OnClickListener {

    public final float scale;
    public final DeferredAction currentColor;
    public final PrefsAction prefsAction;
    public final Lambda onColorChosen;
    public final Context context;
    public final Button button;

    public ColorPickerClickListener(final float scale, final DeferredAction currentColor, final PrefsAction prefsAction, final Function1 onColorChosen, final Context context, final Button button) {
        this.context = context;
        this.currentColor = currentColor;
        this.prefsAction = prefsAction;
        this.onColorChosen = (Lambda) onColorChosen;
        this.button = button;
        this.scale = scale;
    }

    @Override
    public final void onClick(final View v) {
        Context context = this.context;
        Intrinsics.e("$ctx", context);
        // currentColor is invoked on every click, so the highlighted swatch follows the latest
        // stored value rather than one captured at construction.
        int current = ((Number) currentColor.invoke()).intValue();
        SubtitleColorAction action = new SubtitleColorAction(
                this.scale,
                this.currentColor,
                this.prefsAction,
                (Function1) this.onColorChosen,
                context,
                this.button);
        // The sizes below are dp values scaled by density: padding 20 by 12, corner radius 6 and
        // swatch height 48. At density 2.0 the padding becomes 40 by 24 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        int[] palette = new int[]{-1, -256, -16711681, -16711936, -23296, -38476, -65536, -12285185};
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        int padH = (int) (20.0f * density);
        int padV = (int) (12.0f * density);
        grid.setPadding(padH, padV, padH, padV);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(2131624726);
        builder.setView(grid);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The dialog is created before the swatches so that each SwatchClickListener can hold it
        // and dismiss it.
        final AlertDialog dialog = builder.create();
        for (int colorInt : palette) {
            View swatch = new View(context);
            
            GradientDrawable bg = new GradientDrawable();
            float radius = 6.0f * density;
            bg.setCornerRadius(radius);
            bg.setColor(colorInt);
            // The stroke is 3 dp for the current color and 1 dp otherwise. At density 0.75 a 1 dp
            // stroke truncates to 0, which the clamp below raises to 1 pixel.
            int strokeWidth = (colorInt == current ? 3 : 1);
            int strokeDp = (int) ((float) strokeWidth * density);
            if (strokeDp < 1) {
                strokeDp = 1;
            }
            // The current swatch's stroke uses the same value as the last palette entry; the other
            // swatches share a second fixed color.
            int color = (colorInt == current ? -12285185 : -7829368);
            bg.setStroke(strokeDp, color);
            swatch.setBackground(bg);
            
            // %08X prints the int's 32 bits as unsigned uppercase hex, so -1 becomes #FFFFFFFF.
            String hex = String.format("#%08X", new Object[]{Integer.valueOf(colorInt)});
            swatch.setContentDescription(hex);

            boolean isCurrent = colorInt == current;

            swatch.setSelected(isCurrent);
            swatch.setOnClickListener(
                    new SwatchClickListener(
                    action,
                    colorInt,
                    dialog));

            // Width 0 with a column spec of undefined start and weight 1.0 makes the four columns
            // share the row width equally. The margin reuses the corner radius in pixels.
            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            p.width = 0;
            p.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
            p.height = (int) (48.0f * density);
            int spacing = (int) radius;
            p.setMargins(spacing, spacing, spacing, spacing);
            grid.addView(swatch, p);
        }

        dialog.show();
        
        // getWindow() is read after show(). Clearing flag 2 (FLAG_DIM_BEHIND) stops the screen
        // behind the picker from being dimmed.
        Window window = dialog.getWindow();
        if (window != null) {
            window.clearFlags(2);
        }
    }
}
