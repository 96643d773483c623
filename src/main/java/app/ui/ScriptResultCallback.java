/*
 * Receives the string result of a WebView script: variant 0 logs it to a picker panel, and any
 * other variant turns it into a boolean for a ViewCallback.
 */
package app.ui;

import android.webkit.ValueCallback;

import org.json.JSONTokener;

public final class ScriptResultCallback implements ValueCallback {
    public final int variant;
    public final Object target;

    public ScriptResultCallback(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        int i = this.variant;
        Object target = this.target;
        String value = (String) obj;
        switch (i) {
            case 0:
                WebPickerController inspectorPanel = (WebPickerController) target;
                T2.i.e("this$0", inspectorPanel);
                // Nothing is logged once the activity is destroyed; a null result is logged as the
                // text null.
                if (!inspectorPanel.activity.isDestroyed()) {
                    String str;
                    if (value != null) {
                        str = b3.j_2.o1(8192, value);
                    } else {
                        str = "null";
                    }
                    // Shows the value re-serialized as JSON, or as received if it does not parse.
                    Object parsed;
                    try {
                        // JSONTokener unwraps a JSON string, so a result received as "hi" with its
                        // quotes is logged as hi.
                        parsed = new JSONTokener(str).nextValue().toString();
                    } catch (Throwable th) {
                        parsed = T3.d_2.t(th);
                    }
                    inspectorPanel.appendLog("< " + (String) (!(parsed instanceof kotlin.Result.Failure) ? parsed : str));
                }
                break;
            default:
                ((ViewCallback) target).invoke(T2.i.a(value, "true"));
                break;
        }
    }
}
