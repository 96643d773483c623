package app.ui;

import A.k_2;
import E2.Unit;
import S2.Function0;
import T2.Intrinsics;
import T2.Lambda;
import androidx.lifecycle.U_2;
import app.dialog.SavedConnection;
import c3.BuildersKt;
import com.dormeno.app.R;
import h.d_2;

/**
 * Runs one action on a saved connection, chosen by step, and always returns Unit. Step 0 opens the
 * connection, 1 confirms a delete, 2 confirms forgetting the host key, and 3 opens a terminal. Any
 * other value, negative ones included, opens the edit dialog.
 */
public final class ItemActionFunction extends Lambda implements Function0 {

    public final int step;
    public final BrowserFragment fragment;
    public final SavedConnection item;

    public ItemActionFunction(BrowserFragment browserFragment, SavedConnection savedConnection, int step) {
        super(0);
        this.step = step;
        this.fragment = browserFragment;
        this.item = savedConnection;
    }

    @Override
    public final Object invoke() {
        switch (this.step) {
            case 0:
                HostActivity hostActivity = this.fragment.getParentActivity();
                // If the fragment has no parent activity, nothing happens.
                if (hostActivity != null) {
                    hostActivity.openConnection(this.item);
                }
                return Unit.a;
            case 1:
                BrowserFragment browserFragment = this.fragment;
                k_2 alertDialogBuilder = new k_2(browserFragment.N());
                Object[] formatArgs = new Object[1];
                SavedConnection savedConnection = this.item;
                formatArgs[0] = savedConnection.getDisplayName();
                String message = browserFragment.getString(R.string.delete_connection_message, formatArgs);
                d_2 alertParams = (d_2) alertDialogBuilder.Z;
                alertParams.f = message;
                alertDialogBuilder.x(R.string.cancel, null);
                // Mode 0 of ConfirmClickListener is paired with the delete message. Step 2 uses
                // mode 1 with the same delete button label.
                alertDialogBuilder.z(R.string.delete, new ConfirmClickListener(browserFragment, savedConnection, 0));
                alertDialogBuilder.C();
                return Unit.a;
            case 2:
                BrowserFragment browserFragment2 = this.fragment;
                k_2 alertDialogBuilder2 = new k_2(browserFragment2.N());
                alertDialogBuilder2.B(R.string.forget_fingerprint_title);
                Object[] formatArgs2 = new Object[1];
                SavedConnection savedConnection2 = this.item;
                formatArgs2[0] = savedConnection2.hostKey;
                String message2 = browserFragment2.getString(R.string.forget_fingerprint_message, formatArgs2);
                d_2 alertParams2 = (d_2) alertDialogBuilder2.Z;
                alertParams2.f = message2;
                alertDialogBuilder2.x(R.string.cancel, null);
                alertDialogBuilder2.z(R.string.delete, new ConfirmClickListener(browserFragment2, savedConnection2, 1));
                alertDialogBuilder2.C();
                return Unit.a;
            case 3:
                BrowserFragment browserFragment3 = this.fragment;
                String openingText = browserFragment3.getString(R.string.terminal_opening);
                Intrinsics.d("getString(...)", openingText);
                // The toast is shown before the launch, so it appears even if the terminal launch
                // fails.
                browserFragment3.showToast(openingText);
                BuildersKt.p(U_2.e(browserFragment3.o()), null, null, new TerminalLauncher(browserFragment3, this.item, null), 3);
                return Unit.a;
            default:
                Object[] formatArgs3 = new Object[1];
                SavedConnection savedConnection3 = this.item;
                formatArgs3[0] = savedConnection3.getDisplayUrl();
                BrowserFragment browserFragment4 = this.fragment;
                String editTitle = browserFragment4.getString(R.string.edit_connection_title, formatArgs3);
                Intrinsics.d("getString(...)", editTitle);
                browserFragment4.showEditDialog(savedConnection3, null, "", editTitle, "ssh");
                return Unit.a;
        }
    }
}
