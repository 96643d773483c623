/*
 * Dismissal handler whose action is chosen by kind. Kind 0 finishes the host as a
 * HexCompareActivity, kind 1 finishes it as a HexViewerActivity, and any other value removes the
 * host's entry from BiometricUnlock.dialogsByActivity. The host must be the type that its kind
 * expects, or the cast throws ClassCastException.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexViewerActivity;

import app.dialog.ThemeActivity;
import l2.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final ThemeActivity host;

    public DismissListener(ThemeActivity activityHost, int i) {
        this.kind = i;
        this.host = activityHost;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ThemeActivity activityHost = this.host;
        switch (this.kind) {
            case 0:
                int i = HexCompareActivity.REQUEST_CODE;
                ((HexCompareActivity) activityHost).finish();
                break;
            case 1:
                int i2 = HexViewerActivity.DEFAULT_INDEX;
                ((HexViewerActivity) activityHost).finish();
                break;
            default:
                Intrinsics.e("$act", activityHost);
                // The map is keyed by activity, so after this removal it no longer holds an entry
                // for this host.
                BiometricUnlock.dialogsByActivity.remove(activityHost);
                break;
        }
    }
}
