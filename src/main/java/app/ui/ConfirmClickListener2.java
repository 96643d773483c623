/*
 * Handles the click of two different dialogs, chosen by which constructor built the listener. One
 * reads a text field and, if it is not empty, passes the text and a callback to a supplied
 * two-argument function. The other collects the names whose checkboxes are ticked and reports them
 * to WebPermissionHandler together with the full list.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.PermissionRequest;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.dialog.Website;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    /**
     * 0 when built by the EditText constructor, 1 when built by the permission constructor; the
     * Object fields below hold different types in each case, and onClick casts them to match.
     */
    public final int type;

    public final Object source;

    public final Serializable lookup;

    public final CheckBox checkBox;

    public final Object owner;

    public final Object subject;

    public final Object extra;

    public ConfirmClickListener2(EditText editText, kotlin.jvm.functions.Function2 function, CheckBox checkBox, Context context, String repoPath, BrowserFragment browserFragment) {
        this.type = 0;
        this.source = editText;
        this.lookup = (kotlin.jvm.internal.Lambda) function;
        this.checkBox = checkBox;
        this.owner = context;
        this.subject = repoPath;
        this.extra = browserFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                EditText editText = (EditText) this.source;
                kotlin.jvm.internal.Lambda function = (kotlin.jvm.internal.Lambda) this.lookup;
                CheckBox box = this.checkBox;
                Context context = (Context) this.owner;
                String repoPath = (String) this.subject;
                T2.i.e("$repoPath", repoPath);
                BrowserFragment browserFragment = (BrowserFragment) this.extra;
                T2.i.e("this$0", browserFragment);
                String string = editText.getText().toString();
                // Empty input closes the dialog without calling the function; otherwise the
                // callback gets the checkbox, context, repo path, entered text and fragment, plus
                // a variant selector of 1.
                if (string.length() != 0) {
                    ((kotlin.jvm.functions.Function2) function).invoke(string, new CallbackLambda(box, context, repoPath, string, browserFragment, 1));
                }
                return;
            }
            default: {
                ArrayList arrayList = (ArrayList) this.source;
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.lookup;
                WebPermissionHandler webPermissionHandler = (WebPermissionHandler) this.owner;
                T2.i.e("this$0", webPermissionHandler);
                PermissionRequest permissionRequest = (PermissionRequest) this.subject;
                ArrayList arrayList2 = new ArrayList<>();
                // Keeps source's order: a name is copied when the checkbox mapped to it, looked up
                // through F2.A_2.q0, is checked, so unticked names are left out.
                for (Object obj : arrayList) {
                    if (((CheckBox) F2.A_2.q0(linkedHashMap, (String) obj)).isChecked()) {
                        arrayList2.add(obj);
                    }
                }
                // Both the full list and the ticked subset are passed, along with the request, the
                // extra checkbox and the website.
                WebPermissionHandler.onPromptResult(webPermissionHandler, permissionRequest, this.checkBox, (Website) this.extra, arrayList, arrayList2);
                return;
            }
        }
    }

    /**
     * Builds the permission-prompt variant; source lists the names offered and lookup maps each
     * name to its checkbox.
     */
    public ConfirmClickListener2(ArrayList arrayList, LinkedHashMap linkedHashMap, WebPermissionHandler webPermissionHandler, PermissionRequest permissionRequest, CheckBox checkBox, Website website) {
        this.type = 1;
        this.source = arrayList;
        this.lookup = linkedHashMap;
        this.owner = webPermissionHandler;
        this.subject = permissionRequest;
        this.checkBox = checkBox;
        this.extra = website;
    }
}
