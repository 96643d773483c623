/*
 * Once the URL dialog is visible, replaces its positive button's click handler with an
 * ActionClickListener3 that holds the URL field, the activity and the dialog.
 */
package app.ui;

import com.dormeno.app.ui.WebsiteActivity;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;

public final class UrlDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText urlField;
    public final WebsiteActivity activity;

    public UrlDialogShowListener(AlertDialog dialog, EditText urlField, WebsiteActivity activity) {
        this.dialog = dialog;
        this.urlField = urlField;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Uri uri = WebsiteActivity.DEFAULT_URI;
        AlertDialog dialog = this.dialog;
        EditText urlField = this.urlField;
        WebsiteActivity activity = this.activity;
        T2.i.e("this$0", activity);
        // The button is available only after the dialog is shown, which is why this runs in
        // onShow; -1 is BUTTON_POSITIVE.
        dialog.getButton(-1).setOnClickListener(new ActionClickListener3(urlField, activity, dialog, 8));
    }
}
