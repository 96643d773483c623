package app.ui;

import android.content.DialogInterface;
import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

/**
 * "Copy" of the compare screen's copy confirmation (CompareActivity.showCopyDialog): starts
 * CompareLoadJob on the confirmed (entry, file) pairs. Was kind 2 of app.dialog.DialogClickListener.
 */
public final class CompareCopyConfirm implements DialogInterface.OnClickListener {
    public final CompareActivity owner;
    public final ArrayList data;

    public CompareCopyConfirm(CompareActivity owner, ArrayList data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
                    CompareActivity activity = (CompareActivity) owner;
                    ArrayList configs = (ArrayList) data;
                    c3.x_2.p(androidx.lifecycle.U_2.e(activity), null, null, new CompareLoadJob(null, activity, configs), 3);
    }
}
