/*
 * Turns a JSON text result describing a page element into a Selection2 and passes it, or null when
 * parsing fails, to the holder's controller function.
 */
package app.ui;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public final class ElementInspectCallback implements ValueCallback {
    public final int expectedId;
    public final WebScriptRunner holder;

    public ElementInspectCallback(int expectedId, WebScriptRunner holder) {
        this.expectedId = expectedId;
        this.holder = holder;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        WebScriptRunner holder = this.holder;
        T2.i.e("this$0", holder);
        int i = this.expectedId;
        int i2 = holder.codecState;
        // Ignore results of requests that are no longer current.
        if (i == i2) {
            Object failure;
            try {
                // A null result becomes the text null, which JSONObject rejects, so it ends in the
                // catch path and the controller receives null.
                if (str == null) {
                    str = "null";
                }
                // All eight keys are required: a missing key or a wrong type makes getString,
                // getInt or getBoolean throw, and the whole selection is discarded.
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.getString("tag");
                T2.i.d("getString(...)", string);
                String string2 = jSONObject.getString("id");
                T2.i.d("getString(...)", string2);
                String string3 = jSONObject.getString("classes");
                T2.i.d("getString(...)", string3);
                String string4 = jSONObject.getString("selector");
                T2.i.d("getString(...)", string4);
                int i3 = jSONObject.getInt("matches");
                String string5 = jSONObject.getString("html");
                T2.i.d("getString(...)", string5);
                failure = new Selection2(string, string2, string3, string4, i3, string5, jSONObject.getBoolean("truncated"), jSONObject.getBoolean("hasParent"));
            } catch (Throwable th) {
                failure = T3.d_2.t(th);
            }
            // A Throwable caught above yields whatever T3.d_2.t returns; when that is a
            // kotlin.Result.Failure the controller gets null instead of a Selection2.
            Selection2 selection = (Selection2) (failure instanceof kotlin.Result.Failure ? null : failure);
            ((kotlin.jvm.functions.Function1) this.holder.controller).invoke(selection);
        }
    }
}
