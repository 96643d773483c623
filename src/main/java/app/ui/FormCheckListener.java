/*
 * Reacts to a checkbox in one of two dialogs in three steps: it copies the checked state into a
 * ShareTargetChecker, refreshes the form's summary text from that checker, and then asks the
 * owning dialog to update its views. mode selects which pair of form and dialog types the stored
 * Object and DialogFragment are cast to.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

import app.databinding.ActivityBinding;
import app.databinding.Label;
import androidx.fragment.app.DialogFragment;

public final class FormCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Object form;
    public final DialogFragment owner;
    public final ShareTargetChecker state;
    /**
     * 0 means a Label form owned by an ItemInfoDialog, and any other value means an
     * ActivityBinding owned by a CompressDialog. A mismatched pair fails with ClassCastException
     * on the first check change.
     */
    public final int mode;

    public FormCheckListener(ShareTargetChecker shareTargetChecker, Object form, DialogFragment owner, int mode) {
        this.mode = mode;
        this.state = shareTargetChecker;
        this.form = form;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        switch (this.mode) {
            case 0: {
                Label label = (Label) this.form;
                T2.i.e("$form", label);
                ItemInfoDialog itemInfoDialog = (ItemInfoDialog) this.owner;
                T2.i.e("this$0", itemInfoDialog);
                T2.i.e("<anonymous parameter 0>", compoundButton);
                ShareTargetChecker shareTargetChecker = this.state;
                // The flag is set before summary() is read, so the summary text is computed after
                // the checked state has changed.
                shareTargetChecker.dirty = checked;
                ((TextView) label.summaryText).setText(shareTargetChecker.summary());
                // Called last, once both the checker and the summary text are current.
                itemInfoDialog.updateViews();
                break;
            }
            default: {
                ActivityBinding binding = (ActivityBinding) this.form;
                T2.i.e("$form", binding);
                CompressDialog compressDialog = (CompressDialog) this.owner;
                T2.i.e("this$0", compressDialog);
                T2.i.e("<anonymous parameter 0>", compoundButton);
                ShareTargetChecker shareTargetChecker2 = this.state;
                shareTargetChecker2.dirty = checked;
                ((TextView) binding.summaryText).setText(shareTargetChecker2.summary());
                compressDialog.refreshState();
                break;
            }
        }
    }
}
