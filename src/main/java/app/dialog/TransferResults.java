package app.dialog;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import app.fs2.XFile;
import app.ui.BrowserFragment;
import com.dormeno.app.MainActivity;

/**
 * Shows the files a finished transfer produced (TransferFragment, outside a picker): the active
 * pane opens the folder of the first file with that file focused; a screen without panes shows
 * the count.
 */
public final class TransferResults {
    private TransferResults() {
    }

    public static void show(Activity activity, List<XFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        XFile first = files.get(0);
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            BrowserFragment pane = main.getPane(main.activePane);
            if (pane != null) {
                XFile dir = new XFile(first.scheme, first.getParentPath(), true);
                pane.reveal(dir, first);
                return;
            }
        }
        Toast.makeText(activity, activity.getResources().getQuantityString(com.dormeno.app.R.plurals.transfer_result_files, files.size(), files.size()), Toast.LENGTH_SHORT).show();
    }
}
