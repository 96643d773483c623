/*
 * Runs one of five actions on a SavedConnection for a BrowserFragment, chosen by the action code
 * given at construction, and every branch returns W1.i.a. Code 0 hands the connection to the
 * fragment's host listener. Codes 1 and 2 build confirmation dialogs whose positive button defers
 * to ConnectionDialogListener with mode 0 or 1. Code 3 shows a toast and passes a TerminalLauncher
 * to u2.w_2.k, and any other code opens the fragment's connection dialog. Codes 1 to 4 call
 * requireContext or the view lifecycle owner, so the fragment must be attached, with its view
 * created for codes 3 and 4.
 */
package app.media;

import app.ui.TerminalLauncher;
import app.ui.BrowserFragment;
import app.dialog.SavedConnection;

public final class DialogActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final SavedConnection request;
    public final BrowserFragment fragment;

    public DialogActionLambda(BrowserFragment fileBrowserFragment, SavedConnection commandRequest, int i) {
        super(0);
        this.action = i;
        this.fragment = fileBrowserFragment;
        this.request = commandRequest;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                PlayerCallbacks hostListener = this.fragment.getHostListener();
                // With no host listener, the connection is dropped without any message and the
                // call still returns normally.
                if (hostListener != null) {
                    hostListener.setTrack(this.request);
                }
                return W1.i.a;
            case 1:
                BrowserFragment fileBrowserFragment = this.fragment;
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fileBrowserFragment.requireContext());
                SavedConnection commandRequest = this.request;
                dialogBuilder.setMessage(fileBrowserFragment.getStringWithArgs(2131624184, commandRequest.getName()));
                // The negative button has no listener, so it only dismisses the dialog and nothing
                // is done to the connection.
                dialogBuilder.setNegativeButton(2131624211, null);
                dialogBuilder.setPositiveButton(2131624213, new ConnectionDialogListener(fileBrowserFragment, commandRequest, 0));
                dialogBuilder.show();
                return W1.i.a;
            case 2:
                BrowserFragment fileBrowserFragment2 = this.fragment;
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(fileBrowserFragment2.requireContext());
                dialogBuilder2.setTitle(2131624606);
                SavedConnection commandRequest2 = this.request;
                // This message uses the connection's label field, while case 1 formats its message
                // with getName().
                dialogBuilder2.setMessage(fileBrowserFragment2.getStringWithArgs(2131624608, commandRequest2.label));
                dialogBuilder2.setNegativeButton(2131624211, null);
                dialogBuilder2.setPositiveButton(2131624213, new ConnectionDialogListener(fileBrowserFragment2, commandRequest2, 1));
                dialogBuilder2.show();
                return W1.i.a;
            case 3:
                BrowserFragment fileBrowserFragment3 = this.fragment;
                String string = fileBrowserFragment3.getString(2131624282);
                l2.h_2.d("getString(...)", string);
                fileBrowserFragment3.showToast(string);
                // The toast is shown first; TerminalLauncher receives this fragment and
                // connection, and getViewLifecycleOwner throws if the fragment has no view at this
                // point.
                u2.w_2.k(androidx.lifecycle.O_2.e(fileBrowserFragment3.getViewLifecycleOwner()), null, new TerminalLauncher(fileBrowserFragment3, this.request, null), 3);
                return W1.i.a;
            default:
                SavedConnection commandRequest3 = this.request;
                BrowserFragment fileBrowserFragment4 = this.fragment;
                String string2 = fileBrowserFragment4.getStringWithArgs(2131624109, commandRequest3.getPath());
                l2.h_2.d("getString(...)", string2);
                // The connection dialog gets null and an empty string for its middle arguments,
                // plus the message built from the connection's path.
                BrowserFragment.showConnectionDialog(fileBrowserFragment4, commandRequest3, null, "", string2);
                return W1.i.a;
        }
    }
}
