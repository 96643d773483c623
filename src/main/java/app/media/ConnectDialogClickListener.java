/*
 * Handles a click for a dialog in one of two modes, chosen by whether a ShareServerHandle was
 * supplied. With a handle it removes the stored server config, dismisses the dialog and shows a
 * short toast. Without one it reads a port from the list1 field, rejects a missing value or one
 * outside 1024 to 65535 with a long toast, and otherwise builds a ShareConfig from the binding's
 * widgets, dismisses the dialog, saves the config and launches ErrorDialogCoroutine.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.net.ShareServerHandle;
import app.net.LocalRoute;
import app.net.RemoteRoute;
import app.net.ServerConfigStore;
import app.net.ShareConfig;
import app.tasks.DialogHelper;
import app.twig.TwigUtil;
import app.ui.binding.DetailScreenBinding;
import app.util.AppUtils;
import app.fs2.XFile;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class ConnectDialogClickListener implements View.OnClickListener {

    public final ShareServerHandle existing;
    public final AppCompatActivity context;
    public final AlertDialog dialog;
    public final DetailScreenBinding binding;
    public final RemoteRoute selectedRoute;
    public final AppCompatActivity activity;
    public final XFile file;

    public ConnectDialogClickListener(ShareServerHandle componentHolder, DetailScreenBinding detailScreenBinding, ShareConfig shareConfig, RemoteRoute remoteRoute, XFile xFile, AlertDialog connectDialog, AppCompatActivity contextHost, AppCompatActivity activityHost) {
        this.existing = componentHolder;
        this.context = contextHost;
        this.dialog = connectDialog;
        this.binding = detailScreenBinding;
        this.selectedRoute = remoteRoute;
        this.activity = activityHost;
        this.file = xFile;
    }

    @Override
    public final void onClick(View view) {
        TwigUtil route;
        ShareConfig shareConfig;
        AppCompatActivity contextHost = this.context;
        l2.h_2.e("$ctx", contextHost);
        AlertDialog connectDialog = this.dialog;
        DetailScreenBinding detailScreenBinding = this.binding;
        AppCompatActivity activityHost = this.activity;
        l2.h_2.e("$act", activityHost);
        if (this.existing != null) {
            ServerConfigStore.INSTANCE.removeConfig(contextHost);
            connectDialog.dismiss();
            Toast.makeText(contextHost, 2131624732, 0).show();
        } else {
            Integer port = t2.q_2.t0(t2.j_2.o1(((EditText) detailScreenBinding.list1).getText().toString()).toString());
            LocalRoute localRoute = LocalRoute.INSTANCE;
            // A missing result, or a value such as 80 or 70000, fails here and leaves shareConfig
            // null, so the dialog stays open; 8080 passes.
            if (port == null || port.intValue() < 1024 || port.intValue() > 65535) {
                Toast.makeText(contextHost, 2131624702, 1).show();
                shareConfig = null;
            } else {
                RemoteRoute remoteRoute;
                // The remote route is used only when footer is checked and a route was passed in;
                // a checked footer with no route falls back to LocalRoute.
                if (((RadioButton) detailScreenBinding.footer).isChecked() && (remoteRoute = this.selectedRoute) != null) {
                    route = remoteRoute;
                } else {
                    route = localRoute;
                }
                // Arguments come from switchView, list2, input1 and imageBottom in the order the
                // ShareConfig constructor takes them.
                shareConfig = new ShareConfig(route, ((SwitchCompat) detailScreenBinding.switchView).isChecked(), port.intValue(), DialogHelper.textOf((EditText) detailScreenBinding.list2), ((EditText) detailScreenBinding.input1).getText().toString(), t2.j_2.o1(((EditText) detailScreenBinding.imageBottom).getText().toString()).toString());
            }
            if (shareConfig != null) {
                connectDialog.dismiss();
                Context applicationContext = activityHost.getApplicationContext();
                TwigUtil scope = shareConfig.scope;
                String string;
                // The label is the remote route's name or, for the local route, a string resource;
                // a scope that is neither throws NoWhenBranchMatchedException.
                if (scope instanceof RemoteRoute) {
                    string = ((RemoteRoute) scope).name;
                } else {
                    if (!l2.h_2.a(scope, localRoute)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    string = activityHost.getString(2131624727);
                }
                l2.h_2.b(applicationContext);
                // The config is saved before the coroutine is launched, and it uses the
                // application context rather than the activity.
                AppUtils.saveServerConfig(applicationContext, shareConfig);
                u2.w_2.k(androidx.lifecycle.O_2.e(activityHost), null, new ErrorDialogCoroutine(applicationContext, shareConfig, string, activityHost, this.file, null), 3);
            }
        }
    }
}
