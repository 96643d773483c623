/*
 * Maps legacy charset names to language-group string resources and builds charset UI pieces. One
 * is a readable list of the charsets found both in ErrorLogger.charsetNames and in
 * CharsetDetector.supportedCharsets. The other is a density-scaled text button that is either
 * clickable or dimmed and inert.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.callback.Callback;
import app.collections.CollectionUtils;
import kotlin.collections.MapsKt;
import app.dialogs.CharsetDetector;
import app.dialogs.ClickDispatcher;
import app.log.ErrorLogger;
import kotlin.Pair;
import app.ui.ResourceColors;

import com.dormeno.app.R;

import java.util.ArrayList;

public abstract class CharsetMenu {
    // Maps each charset name to the string resource of its language group.
    public static final Object charsets;

    static {
        // Nineteen names, several sharing one group, such as the three Japanese encodings; mapOf
        // keeps this order when the map is iterated.
        Pair[] pair2Arr = {new Pair("GB18030", Integer.valueOf(R.string.charset_group_zh_cn)), new Pair("Big5", Integer.valueOf(R.string.charset_group_zh_tw)), new Pair("Big5-HKSCS", Integer.valueOf(R.string.charset_group_zh_hk)), new Pair("Shift_JIS", Integer.valueOf(R.string.charset_group_japanese)), new Pair("EUC-JP", Integer.valueOf(R.string.charset_group_japanese)), new Pair("ISO-2022-JP", Integer.valueOf(R.string.charset_group_japanese)), new Pair("EUC-KR", Integer.valueOf(R.string.charset_group_korean)), new Pair("windows-874", Integer.valueOf(R.string.charset_group_thai)), new Pair("KOI8-R", Integer.valueOf(R.string.charset_group_cyrillic)), new Pair("windows-1250", Integer.valueOf(R.string.charset_group_central_europe)), new Pair("windows-1251", Integer.valueOf(R.string.charset_group_cyrillic)), new Pair("windows-1252", Integer.valueOf(R.string.charset_group_western_europe)), new Pair("windows-1253", Integer.valueOf(R.string.charset_group_greek)), new Pair("windows-1254", Integer.valueOf(R.string.charset_group_turkish)), new Pair("windows-1255", Integer.valueOf(R.string.charset_group_hebrew)), new Pair("windows-1256", Integer.valueOf(R.string.charset_group_arabic)), new Pair("windows-1257", Integer.valueOf(R.string.charset_group_baltic)), new Pair("ISO-8859-2", Integer.valueOf(R.string.charset_group_central_europe)), new Pair("ISO-8859-15", Integer.valueOf(R.string.charset_group_western_europe))};
        charsets = MapsKt.mapOf(pair2Arr);
    }

    public static String describeSupported(Context ctx) {
        Iterable<String> apiCharsets = ErrorLogger.charsetNames(ctx);
        ArrayList supported = new ArrayList();
        for (Object element : apiCharsets) {
            String name = (String) element;
            // The result keeps the order of the first list; the second only filters it.
            if (CharsetDetector.supportedCharsets.contains(name)) {
                supported.add(element);
            }
        }
        // Two survivors A and B give "A → B"; with none, the charset_none text is returned instead
        // of an empty string.
        return supported.isEmpty() ? ctx.getString(R.string.charset_none) : CollectionUtils.joinToString(supported, " \u2192 ", null, 62);
    }

    public static final TextView createButton(Context ctx, float density, boolean visible, UiActionLambda item, String label, int descId, boolean enabled, Callback onClick) {
        TextView tv = new TextView(ctx);
        tv.setText(label);
        tv.setContentDescription(ctx.getString(descId));
        tv.setTextSize(18.0f);
        // 17 is Gravity.CENTER, which centres the label both ways.
        tv.setGravity(17);
        // Sizes are dp times density, truncated by the int cast: at density 2.75 the minimum width
        // is 110 px, side padding 22 and vertical padding 16 (16.5 cut down).
        int minWidth = (int) (40 * density);
        tv.setMinWidth(minWidth);
        int p = (int) (8 * density);
        int pv = (int) (density * 6);
        tv.setPadding(p, pv, p, pv);
        int color = enabled ? R.color.text_active : R.color.text_inactive;
        tv.setTextColor(ResourceColors.getColor(ctx, color));
        tv.setAlpha(enabled ? 1.0f : 0.3f);
        // 0 is VISIBLE; INVISIBLE still takes layout space, so a hidden button keeps its
        // neighbours in place.
        tv.setVisibility(visible ? 0 : View.INVISIBLE);
        // Disabled buttons get no listener, so taps do nothing; only the grey colour and 0.3 alpha
        // set above mark them.
        if (enabled) {
            tv.setOnClickListener(new ClickDispatcher(onClick, item));
        }
        return tv;
    }
}
