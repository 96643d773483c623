package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of res/layout/hex_line_item.xml: one row of the hex viewer, offset | divider | hex
 * bytes | text. The adapter (PanelAdapter) finds the views by id and builds it.
 */
public final class HexLineBinding {
    public final LinearLayout root;
    public final TextView offsetView;
    public final View divider;
    public final TextView hexView;
    public final TextView asciiView;

    public HexLineBinding(LinearLayout root, TextView offsetView, View divider, TextView hexView, TextView asciiView) {
        this.root = root;
        this.offsetView = offsetView;
        this.divider = divider;
        this.hexView = hexView;
        this.asciiView = asciiView;
    }

    /** The merged binding's constructor: kind 2 was its hex_line_item case. */
    public HexLineBinding(LinearLayout root, TextView offsetView, View divider, TextView hexView, TextView asciiView, int kind) {
        this(root, offsetView, divider, hexView, asciiView);
    }
}
