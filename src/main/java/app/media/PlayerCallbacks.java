package app.media;

import android.net.Uri;

import app.media.FileBrowserFragment;
import app.dialogs.CommandRequest;
import app.xfile.XFile;

/**
 * Operations a host supplies to the media and transfer screens. accept and canPlay report whether
 * the item or file is taken.
 */
public interface PlayerCallbacks {
    boolean accept(FileBrowserFragment item);

    boolean canPlay(XFile xFile);

    void cancel(FileBrowserFragment item);

    void dismiss();

    FileBrowserFragment enqueue(FileBrowserFragment item);

    void handleCommand(CommandRequest commandRequest);

    void onJobStateChanged(TransferState transferState);

    void playUrl(Uri uri);

    void refresh();

    void setSpeed(float f);

    void showJob(FileBrowserFragment item);

    void showMessage(String str);
}
