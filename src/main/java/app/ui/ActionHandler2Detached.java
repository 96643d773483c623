package app.ui;

import android.widget.TextView;

import app.dialog.Formatter;
import com.dormeno.app.fs2.Result;

/**
 * Kind 0 of ActionHandler2 MOVED out unchanged: the size line of ItemInfoDialog, collected by
 * ObserveStateTask; nothing in the program creates ItemInfoDialog. Stays out of the build.
 */
final class ActionHandler2Detached {
    public final int mode;
    public final Object target;

    ActionHandler2Detached(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        int i = this.mode;
        Object obj2 = this.target;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                Result result = (Result) obj;
                L1.j_2 label = ((ItemInfoDialog) obj2).binding;
                TextView textView = label != null ? (TextView) label.w1 : null;
                if (textView != null) {
                    // The ellipsis stays visible while no result has arrived or the formatter
                    // returns null.
                    String str = "…";
                    if (result != null) {
                        ThreadLocal threadFormat = Formatter.cache;
                        String d = Formatter.format(result.value);
                        if (d != null) {
                            str = d;
                        }
                    }
                    textView.setText(str);
                }
                return unit;
            default:
                return unit;
        }
    }
}
