package app.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.dialog.CharsetDetector;
import app.dialog.SegmentClickListener;
import app.util3.FileUtils;
import app.prefs.TextCharsets;

public abstract class CharsetUtils {

    // charset name -> string resource id
    public static final Object charsets;

    static {
        // Several names share one string id, for example Shift_JIS, EUC-JP and ISO-2022-JP, so an
        // id does not lead back to a single charset.
        kotlin.Pair[] pairArr = {new kotlin.Pair("GB18030", 2131624139), new kotlin.Pair("Big5", 2131624141), new kotlin.Pair("Big5-HKSCS", 2131624140), new kotlin.Pair("Shift_JIS", 2131624134), new kotlin.Pair("EUC-JP", 2131624134), new kotlin.Pair("ISO-2022-JP", 2131624134), new kotlin.Pair("EUC-KR", 2131624135), new kotlin.Pair("windows-874", 2131624136), new kotlin.Pair("KOI8-R", 2131624131), new kotlin.Pair("windows-1250", 2131624130), new kotlin.Pair("windows-1251", 2131624131), new kotlin.Pair("windows-1252", 2131624138), new kotlin.Pair("windows-1253", 2131624132), new kotlin.Pair("windows-1254", 2131624137), new kotlin.Pair("windows-1255", 2131624133), new kotlin.Pair("windows-1256", 2131624128), new kotlin.Pair("windows-1257", 2131624129), new kotlin.Pair("ISO-8859-2", 2131624130), new kotlin.Pair("ISO-8859-15", 2131624138)};
        charsets = F2.A_2.t0(pairArr);
    }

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

    public static String buildSelectedLabel(Context context) {
        T2.i.e("ctx", context);
        Iterable textCharsets = TextCharsets.getTextCharsets(context);
        ArrayList arrayList = new ArrayList();
        Iterator it = textCharsets.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Configured charsets keep their order; ones not in CharsetDetector.supportedCharsets
            // are dropped, and with none left a fixed string is returned.
            if (CharsetDetector.supportedCharsets.contains((String) next)) {
                arrayList.add(next);
            }
        }
        if (arrayList.isEmpty()) {
            String string = context.getString(2131624145);
            T2.i.d("getString(...)", string);
            return string;
        }
        return F2.j_2.h1(arrayList, " → ", null, null, null, 62);
    }
}
