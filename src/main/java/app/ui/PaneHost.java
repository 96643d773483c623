package app.ui;

import android.net.Uri;

import app.dialog.SavedConnection;
import app.fs2.XFile;
import kotlin.jvm.functions.Function1;

/**
 * What a pane asks of the activity that holds it (MainActivity): the other pane, focus and
 * switching between the two panes, move mode, and whether the activity claims a file before the
 * pane opens it.
 */
public interface PaneHost {
    void onPaneFocused(BrowserFragment pane);

    void openConnection(SavedConnection connection);

    void stop();

    /** Told when the transfer session shown to the user changes; nothing to do by default. */
    default void onSessionChanged(TransferTask session) {
    }

    boolean onMoveRequested(BrowserFragment sourcePane);

    boolean isMoveModeActive();

    void refreshAllPanes();

    boolean isMoveTarget(TreeItem node);

    boolean isActivePane(BrowserFragment pane);

    /** True when the activity claims the file, so the pane does not open it. */
    boolean interceptOpen(XFile file);

    void refreshToolbar();

    void onSafUriPicked(Uri uri);

    void onPaneSwitchRequested(BrowserFragment pane);

    void onSlide(float offset);

    Function1 getExtraAction();

    boolean isPickerMode();

    void addConnection(String type);

    void onSelectionChanged();

    /** The pane beside the given one, or null while it is not attached. */
    BrowserFragment otherPane(BrowserFragment pane);
}
