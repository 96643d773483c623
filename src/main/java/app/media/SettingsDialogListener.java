/*
 * Dialog button listener for the settings screen, chosen by kind: kind 0 tries to open the project
 * page in a viewer and falls back to copying its link, and any other kind just copies the link.
 * The dialog and the pressed button are not used in choosing the action.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dormeno.app.ui.SettingsActivity;

public final class SettingsDialogListener implements android.content.DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsDialogListener(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        Object result;
        switch (kind) {
            case 0:
                int i = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("this$0", activity);
                // Any Throwable from parsing or starting the intent is caught rather than thrown,
                // which turns a missing handler into the fallback below.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://github.com/example-dev/twig"));
                    activity.startActivity(intent);
                    result = W1.i.a;
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                Throwable error = W1.e_2.a(result);
                // No app could open the link, so copy it instead
                if (error != null) {
                    activity.copyProjectLink();
                    // Duration 1 is Toast.LENGTH_LONG. The message is a string resource.
                    Toast.makeText(activity, 2131623965, 1).show();
                }
                break;
            default:
                int i2 = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("this$0", activity);
                // Copies the link without trying to open it first.
                activity.copyProjectLink();
                break;
        }
    }
}
