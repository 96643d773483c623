/*
 * Dialog button handler that acts on one saved connection for a browser pane. The action chosen at
 * construction picks what a click does. Action 0 deletes the connection from the stored list and
 * refreshes the host. Any other value re-saves it with an empty password, forgets its sessions and
 * confirms with a message. Both paths read and write the stored connections through the pane's
 * context.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.SavedConnection;
import app.tasks.DialogHelper;
import app.twig.TwigUtil;

import java.util.ArrayList;

public final class ConnectionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SavedConnection connection;
    public final BrowserFragment host;

    /**
     * The request argument is kept as the connection both actions work on.
     */
    public ConnectionDialogListener(BrowserFragment host, SavedConnection commandRequest, int action) {
        this.action = action;
        this.host = host;
        this.connection = commandRequest;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                BrowserFragment fragment = this.host;
                SavedConnection cmdRequest = this.connection;
                l2.h_2.e("$conn", cmdRequest);
                Context context = fragment.x();
                // Remove the connection with this id from the saved list
                Iterable saved = TwigUtil.loadConnections(context);
                ArrayList arrayList = new ArrayList();
                // Matching is by id, so every saved entry sharing that id is dropped; the list is
                // rebuilt and then written back whole.
                for (Object obj : saved) {
                    SavedConnection it = (SavedConnection) obj;
                    if (!l2.h_2.a(it.getId(), cmdRequest.getId()))
                        arrayList.add(obj);
                }
                // The host refresh happens only after the save, so the pane redraws from the
                // updated list.
                TwigUtil.saveConnections(context, arrayList);
                FilesStationUi uiFilesStationUi = fragment.getBrowserHost();
                if (uiFilesStationUi != null) {
                    uiFilesStationUi.refresh();
                    break;
                }
                break;
            default:
                BrowserFragment fragment2 = this.host;
                SavedConnection cmdRequest2 = this.connection;
                l2.h_2.e("$conn", cmdRequest2);
                // Save the connection with an empty password and drop its sessions in both panes
                TwigUtil.saveConnection(fragment2.x(), SavedConnection.copy(cmdRequest2, null, null, "", null, null, null, 32255));
                // Sessions are looked up by connection id, and they are cleared in this pane and,
                // when the host has another pane, in that one too.
                fragment2.getSessions().forget(cmdRequest2.getId());
                FilesStationUi hostCallback = fragment2.getBrowserHost();
                if (hostCallback != null) {
                    BrowserFragment hostInstance = hostCallback.otherPane(fragment2);
                    if (hostInstance != null)
                        hostInstance.getSessions().forget(cmdRequest2.getId());
                }
                // The host is fetched again here rather than reusing the earlier lookup; with no
                // host, neither the other pane nor the refresh is touched.
                FilesStationUi uiFilesStationUi2 = fragment2.getBrowserHost();
                if (uiFilesStationUi2 != null)
                    uiFilesStationUi2.refresh();
                DialogHelper.showString(2131624607, fragment2, "getString(...)");
                break;
        }
    }
}
