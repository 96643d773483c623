/*
 * Handles a dialog's confirm click for BrowserFragment. It stores the path field on the fragment,
 * then opens a picker when a destination kind is given. With no kind but a saved connection, it
 * shows a message and passes a TextInputCoroutine to c3.x_2.p.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.U_2;

import app.dialog.SavedConnection;

public final class ConfirmClickListener3 implements View.OnClickListener {
    public final BrowserFragment owner;
    public final EditText inputField;
    public final String query;
    public final EditText valueField;
    public final SavedConnection provider;
    public final String defaultName;

    public ConfirmClickListener3(BrowserFragment contentFragment, EditText editText, String str, EditText editText2, SavedConnection saveTextDialog, String str2) {
        this.owner = contentFragment;
        this.inputField = editText;
        this.query = str;
        this.valueField = editText2;
        this.provider = saveTextDialog;
        this.defaultName = str2;
    }

    @Override
    public final void onClick(View view) {
        BrowserFragment fragment = this.owner;
        T2.i.e("this$0", fragment);
        String defaultName = this.defaultName;
        EditText editor = this.inputField;
        fragment.pathEditor = editor;
        String dest = this.query;
        // Set on every click, so it is false whenever query is null or anything but "file".
        fragment.isFirstLaunch = T2.i.a(dest, "file");
        SavedConnection connection = this.provider;
        if (dest != null) {
            String url = this.valueField.getText().toString();
            if (connection != null) {
                String displayUrl = connection.getDisplayUrl();
                // The picker title prefers the connection's display URL; defaultName is used only
                // when there is no connection or it has no display URL.
                if (displayUrl != null) defaultName = displayUrl;
            }
            fragment.startPicker(dest, url, defaultName);
        } else {
            // With neither kind nor connection, only the two fragment fields set above change.
            if (connection == null) return;
            String message = fragment.getString(2131624364);
            T2.i.d("getString(...)", message);
            fragment.showToast(message);
            c3.x_2.p(U_2.e(fragment.getViewLifecycleOwner()), null, null, new TextInputCoroutine(fragment, this.valueField, connection, null), 3);
        }
    }
}
