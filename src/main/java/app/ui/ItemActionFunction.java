/*
 * Runs one of five actions on a saved connection, chosen by the step fixed at construction, from
 * inside a BrowserFragment. Step 0 opens the connection. Steps 1 and 2 build confirmation dialogs
 * whose positive button hands the item to a ConfirmClickListener. Step 3 shows a toast and then
 * starts a TerminalLauncher. Every other step value opens the edit dialog. Each path returns Unit,
 * so callers get no result back.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.U_2;
import app.dialog.SavedConnection;
import c3.BuildersKt;
import com.dormeno.app.R;

public final class ItemActionFunction extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke; values 0 to 3 have their own case, and any other value,
     * including negatives, falls to the edit-dialog case.
     */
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
                MainActivity hostActivity = this.fragment.getParentActivity();
                // getParentActivity may return null, and in that case the open request is silently
                // dropped.
                if (hostActivity != null) {
                    hostActivity.openConnection(this.item);
                }
                return Unit.INSTANCE;
            case 1:
                BrowserFragment browserFragment = this.fragment;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this step must run while the fragment is attached; step 2 has the same
                // requirement.
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(browserFragment.requireContext());
                Object[] formatArgs = new Object[1];
                SavedConnection savedConnection = this.item;
                formatArgs[0] = savedConnection.getDisplayName();
                String message = browserFragment.getString(R.string.delete_connection_message, formatArgs);
                alertDialogBuilder.setMessage(message);
                // A null listener on Cancel means the tap only dismisses the dialog, and nothing
                // is deleted.
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                // Mode 0 of ConfirmClickListener goes with the delete-connection message, and mode
                // 1 at step 2 goes with the forget-fingerprint message; both reuse the same delete
                // label.
                alertDialogBuilder.setPositiveButton(R.string.delete, new ConfirmClickListener(browserFragment, savedConnection, 0));
                alertDialogBuilder.show();
                return Unit.INSTANCE;
            case 2:
                BrowserFragment browserFragment2 = this.fragment;
                MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(browserFragment2.requireContext());
                alertDialogBuilder2.setTitle(R.string.forget_fingerprint_title);
                Object[] formatArgs2 = new Object[1];
                SavedConnection savedConnection2 = this.item;
                // The dialog message is formatted with the item's stored hostKey, while step 1
                // uses getDisplayName instead.
                formatArgs2[0] = savedConnection2.hostKey;
                String message2 = browserFragment2.getString(R.string.forget_fingerprint_message, formatArgs2);
                alertDialogBuilder2.setMessage(message2);
                alertDialogBuilder2.setNegativeButton(R.string.cancel, null);
                alertDialogBuilder2.setPositiveButton(R.string.delete, new ConfirmClickListener(browserFragment2, savedConnection2, 1));
                alertDialogBuilder2.show();
                return Unit.INSTANCE;
            case 3:
                BrowserFragment browserFragment3 = this.fragment;
                String openingText = browserFragment3.getString(R.string.terminal_opening);
                Intrinsics.d("getString(...)", openingText);
                // The toast is shown before the launch call, so it appears even if the launch
                // later fails.
                browserFragment3.showToast(openingText);
                // A TerminalLauncher for this item, with a null third argument, is handed to
                // BuildersKt.p together with U_2.e of the view lifecycle owner.
                // getViewLifecycleOwner throws when the fragment has no view.
                BuildersKt.p(U_2.e(browserFragment3.getViewLifecycleOwner()), null, null, new TerminalLauncher(browserFragment3, this.item, null), 3);
                return Unit.INSTANCE;
            default:
                Object[] formatArgs3 = new Object[1];
                SavedConnection savedConnection3 = this.item;
                formatArgs3[0] = savedConnection3.getDisplayUrl();
                BrowserFragment browserFragment4 = this.fragment;
                // The title is formatted with getDisplayUrl, not the display name used at step 1.
                String editTitle = browserFragment4.getString(R.string.edit_connection_title, formatArgs3);
                Intrinsics.d("getString(...)", editTitle);
                browserFragment4.showEditDialog(savedConnection3, null, "", editTitle, "ssh");
                return Unit.INSTANCE;
        }
    }
}
