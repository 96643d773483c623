/*
 * Holds a fixed table from charset names to string resource ids, and builds a label from the
 * user's configured text charsets. buildSelectedLabel keeps, in preference order, only the names
 * found in CharsetDetector.supportedCharsets. If none remain it returns a fixed string resource;
 * otherwise it returns what F2.j_2.h1 makes of the kept names with " → " as an argument.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.dialog.CharsetDetector;
import app.util3.FileUtils;
import app.prefs.TextCharsets;

public abstract class CharsetUtils {

    // charset name -> string resource id
    public static final Object charsets;

    static {
        // Several charsets share one resource id: Shift_JIS, EUC-JP and ISO-2022-JP use the same
        // one, and so do windows-1252 and ISO-8859-15.
        kotlin.Pair[] pairArr = {new kotlin.Pair("GB18030", 2131624139), new kotlin.Pair("Big5", 2131624141), new kotlin.Pair("Big5-HKSCS", 2131624140), new kotlin.Pair("Shift_JIS", 2131624134), new kotlin.Pair("EUC-JP", 2131624134), new kotlin.Pair("ISO-2022-JP", 2131624134), new kotlin.Pair("EUC-KR", 2131624135), new kotlin.Pair("windows-874", 2131624136), new kotlin.Pair("KOI8-R", 2131624131), new kotlin.Pair("windows-1250", 2131624130), new kotlin.Pair("windows-1251", 2131624131), new kotlin.Pair("windows-1252", 2131624138), new kotlin.Pair("windows-1253", 2131624132), new kotlin.Pair("windows-1254", 2131624137), new kotlin.Pair("windows-1255", 2131624133), new kotlin.Pair("windows-1256", 2131624128), new kotlin.Pair("windows-1257", 2131624129), new kotlin.Pair("ISO-8859-2", 2131624130), new kotlin.Pair("ISO-8859-15", 2131624138)};
        // Built once when the class loads; the field is typed Object, so readers must cast it.
        charsets = F2.A_2.t0(pairArr);
    }

    public static String buildSelectedLabel(Context context) {
        T2.i.e("ctx", context);
        Iterable textCharsets = TextCharsets.getTextCharsets(context);
        ArrayList arrayList = new ArrayList();
        Iterator it = textCharsets.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // A name not in supportedCharsets is dropped, so a preference list made only of such
            // names takes the fallback branch below.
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
