/*
 * Handles a dialog button that points the user to the project page. Kind 0 tries to open the link
 * with a view intent and copies it instead when that fails; any other kind copies the link
 * straight away.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

public final class RepoLinkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppCompatActivity fragmentActivity = this.activity;
        int i3 = this.kind;
        T2.i.e("$activity", fragmentActivity);
        switch (i3) {
            case 0:
                // The variable starts as a success value and is replaced only when startActivity
                // throws, for example when no activity can handle the view intent; the check below
                // then detects that replacement.
                Object objCreateFailure = E2.k_2.a;
                try {
                    fragmentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://code.example/project")));
                } catch (Throwable th) {
                    objCreateFailure = T3.d_2.t(th);
                }
                // No browser could open the link: fall back and tell the user
                if (E2.g_2.a(objCreateFailure) != null) {
                    DiffUtils.copyProjectUrl(fragmentActivity);
                    Toast.makeText(fragmentActivity, 2131623965, 1).show();
                }
                break;
            default:
                // Any kind other than 0 copies the link without trying to open it and shows no
                // toast.
                DiffUtils.copyProjectUrl(fragmentActivity);
                break;
        }
    }

    public RepoLinkClickListener(AppCompatActivity fragmentActivity, int i) {
        this.kind = i;
        this.activity = fragmentActivity;
    }
}
