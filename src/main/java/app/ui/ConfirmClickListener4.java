/*
 * Handles a confirm click by launching a file operation on the stored files with the holder's
 * context and a scope taken from its presenter; the variant only changes which ConfirmCallback
 * variant is passed along.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import app.common.PresenterHost;
import app.presenter.Presenter;

public final class ConfirmClickListener4 implements DialogInterface.OnClickListener {
    public final int variant;
    public final PresenterHost holder;
    public final List files;

    public ConfirmClickListener4(PresenterHost presenterHost, List list, int i) {
        this.variant = i;
        this.holder = presenterHost;
        this.files = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Variant 0 passes ConfirmCallback variant 0 and every other variant passes variant 1; the
        // clicked button index is ignored.
        switch (this.variant) {
            case 0:
                AppHelpers.launchFileOperation((Context) this.holder.context, androidx.lifecycle.U_2.e((Presenter) this.holder.presenter), new TargetFileList(this.files), new ConfirmCallback(this.holder, 0));
                break;
            default:
                AppHelpers.launchFileOperation((Context) this.holder.context, androidx.lifecycle.U_2.e((Presenter) this.holder.presenter), new TargetFileList(this.files), new ConfirmCallback(this.holder, 1));
                break;
        }
    }
}
