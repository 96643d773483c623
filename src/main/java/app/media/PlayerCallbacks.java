/*
 * Declares the callbacks an implementor must supply. They cover accepting, enqueuing, cancelling
 * and showing BrowserFragment items, reacting to TransferState changes and commands, playing a
 * Uri, setting a float speed, and showing messages.
 */
package app.media;

import android.net.Uri;

import app.ui.BrowserFragment;
import app.dialog.SavedConnection;
import app.fs2.XFile;

public interface PlayerCallbacks {
    boolean accept(BrowserFragment item);

    boolean canPlay(XFile xFile);

    void cancel(BrowserFragment item);

    void dismiss();

    BrowserFragment enqueue(BrowserFragment item);

    void handleCommand(SavedConnection commandRequest);

    void onJobStateChanged(TransferState transferState);

    void playUrl(Uri uri);

    void refresh();

    void setSpeed(float f);

    void showJob(BrowserFragment item);

    void showMessage(String str);
}
