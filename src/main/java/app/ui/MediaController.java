package app.ui;

import android.net.Uri;

import app.dialog.SavedConnection;
import app.fs2.XFile;
import kotlin.jvm.functions.Function1;

/**
 * Operations the view layer calls on its media controller. Methods taking a ViewHost receive the
 * host they act on.
 */
public interface MediaController {
    void showDetails(ViewHost viewHost);

    void setFilter(SavedConnection savedConnection);

    void clearSelection();

    void addItem(NavigationEvent navigationEvent);

    boolean isEnabled(ViewHost viewHost);

    boolean hasNext();

    void pause();

    boolean handleKey(FileNode fileNode);

    boolean canRemove(ViewHost viewHost);

    boolean isSelected(XFile xFile);

    void refresh();

    void openUri(Uri uri);

    void showMenu(ViewHost viewHost);

    void setSpeed(float f);

    Function1 getCallback();

    boolean isPlaying();

    void setName(String str);

    void stop();

    ViewHost replace(ViewHost viewHost);
}
