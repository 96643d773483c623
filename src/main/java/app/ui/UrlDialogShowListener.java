package app.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

public final class UrlDialogShowListener implements DialogInterface.OnShowListener {
    public final h.g_2 dialog;
    public final EditText urlField;
    public final WebsiteActivity activity;

    public UrlDialogShowListener(h.g_2 dialog, EditText urlField, WebsiteActivity activity) {
        this.dialog = dialog;
        this.urlField = urlField;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Uri uri = WebsiteActivity.START_URI;
        h.g_2 dialog = this.dialog;
        EditText urlField = this.urlField;
        WebsiteActivity activity = this.activity;
        T2.i.e("this$0", activity);
        dialog.e(-1).setOnClickListener(new DialogButtonAction(urlField, activity, dialog, 8));
    }
}
