/*
 * Sets up a PromptDialog's buttons once it is shown. The positive button gets a
 * ConnectDialogClickListener that carries all eight captured values. The neutral button gets a
 * ClickActionListener of kind 1 built from the holder, the dialog and both activities. The
 * dialog's buttons are fetched in onShow, so nothing is wired until the dialog is on screen.
 */
package app.media;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.ThemeActivity;
import app.adapter.PromptDialog;
import app.compat.ComponentHolder;
import app.net.ShareConfig;
import app.net.ShareStore;
import app.ui.binding.DetailScreenBinding;
import app.fs2.XFile;
import l2.Intrinsics;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final PromptDialog dialog;
    public final ComponentHolder owner;
    public final ThemeActivity context;
    public final DetailScreenBinding settings;
    public final ShareConfig state;
    public final ShareStore store;
    public final ThemeActivity activity;
    public final XFile file;

    /**
     * The parameter order differs from the field order: activityHost is stored as context and
     * activityHost2 as activity, and callers must pass them in that order.
     */
    public DialogShowListener(ComponentHolder componentHolder, DetailScreenBinding detailScreenBinding, ShareConfig shareConfig, ShareStore shareStore, XFile xFile, PromptDialog promptDialog, ThemeActivity activityHost, ThemeActivity activityHost2) {
        this.dialog = promptDialog;
        this.owner = componentHolder;
        this.context = activityHost;
        this.settings = detailScreenBinding;
        this.state = shareConfig;
        this.store = shareStore;
        this.activity = activityHost2;
        this.file = xFile;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        PromptDialog promptDialog = this.dialog;
        ThemeActivity activityHost = this.context;
        Intrinsics.e("$ctx", activityHost);
        DetailScreenBinding detailScreenBinding = this.settings;
        ShareConfig shareConfig = this.state;
        ThemeActivity activityHost2 = this.activity;
        Intrinsics.e("$act", activityHost2);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        View positiveButton = promptDialog.getButton(-1);
        ShareStore shareStore = this.store;
        XFile xFile = this.file;
        ComponentHolder componentHolder = this.owner;
        // The same values are handed over in constructor order, so swapping context and activity
        // here would swap their roles in the click handler.
        positiveButton.setOnClickListener(new ConnectDialogClickListener(componentHolder, detailScreenBinding, shareConfig, shareStore, xFile, promptDialog, activityHost, activityHost2));
        // -3 is DialogInterface.BUTTON_NEUTRAL, and 1 selects the ClickActionListener's kind.
        promptDialog.getButton(-3).setOnClickListener(new ClickActionListener(componentHolder, activityHost, promptDialog, activityHost2, 1));
    }
}
