/*
 * Handles the buttons of the share target screen, with the action chosen by mode. Modes 0 and 4
 * close the activity, mode 1 applies the share pane's pending navigation, mode 2 reloads the pane,
 * and mode 3 opens a create dialog at the pane's current location. Any other mode copies the
 * incoming shared items into that location through TransferManager and reports the outcome with a
 * toast or a progress popup. The share pane is looked up again on each click, and most actions do
 * nothing when it is absent.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.dialogs.FormatUtils;
import app.dialogs.SafFileSystem2;
import app.tasks.DialogHelper;
import app.twig.TwigUtil;
import app.fs2.XFile;
import com.dormeno.app.ui.ShareTargetActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShareTargetClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareTargetActivity activity;

    public ShareTargetClickListener(ShareTargetActivity shareTargetActivity, int i) {
        this.mode = i;
        this.activity = shareTargetActivity;
    }

    @Override
    public final void onClick(View view) {
        ShareTargetActivity this$0 = this.activity;
        Object result;
        switch (this.mode) {
            case 0:
                int i = ShareTargetActivity.$r8$clinit;
                l2.h_2.e("this$0", this$0);
                this$0.finish();
                return;
            case 1:
                i = ShareTargetActivity.$r8$clinit;
                l2.h_2.e("this$0", this$0);
                BrowserFragment findSharePane = this$0.findSharePane();
                if (findSharePane != null) {
                    findSharePane.applyPendingNavigation();
                }
                return;

            case 2:
                i = ShareTargetActivity.$r8$clinit;
                l2.h_2.e("this$0", this$0);
                BrowserFragment findSharePane2 = this$0.findSharePane();
                if (findSharePane2 != null) {
                    findSharePane2.reloadCurrent();
                    return;
                }
                return;

            case 3:
                i = ShareTargetActivity.$r8$clinit;
                BrowserFragment findSharePane3 = this$0.findSharePane();
                if (findSharePane3 == null) {
                    return;
                }
                XFile currentLocation = findSharePane3.getViewModel().currentLocation;
                // With no current location, a message is shown instead of the dialog.
                if (currentLocation == null) {
                    DialogHelper.showMessage(2131624466, findSharePane3, "getString(...)");
                    return;
                }
                findSharePane3.showCreateDialog(currentLocation);
                return;

            case 4:
                i = ShareTargetActivity.$r8$clinit;
                l2.h_2.e("this$0", this$0);
                this$0.finish();
                return;

            default:
                i = ShareTargetActivity.$r8$clinit;
                XFile currentLocation2 = null;
                BrowserFragment findSharePane4 = this$0.findSharePane();
                if (findSharePane4 != null) {
                    currentLocation2 = findSharePane4.getViewModel().currentLocation;
                }
                // The transfer needs a current location that passes TwigUtil.isSucceededFlagged;
                // otherwise the same message as in case 3 appears as a toast.
                if (currentLocation2 == null || !TwigUtil.isSucceededFlagged(currentLocation2)) {
                    Toast.makeText(this$0, this$0.getString(2131624466), 0).show();
                    return;
                }

                // The incoming list must have been set by the activity; if it is null, the click
                // throws.
                ArrayList arrayList = this$0.incoming;
                if (arrayList == null) {
                    l2.h_2.h("incoming");
                    throw null;
                }
                Iterable iterable = arrayList;
                int size = X1.k_2.Q0(arrayList, 10);
                ArrayList arrayList2 = new ArrayList(size);
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    IncomingItem incomingItem = (IncomingItem) it.next();
                    // Each incoming item becomes a file built from its uri, name and size. A null
                    // shareService throws for the first item, so no partial list is used.
                    if (this$0.shareService != null) {
                        arrayList2.add(SafFileSystem2.fileFromUri(incomingItem.uri, incomingItem.name, incomingItem.size));
                    } else {
                        l2.h_2.h("shareFs");
                        throw null;
                    }
                }

                // Pairs the converted files with the destination location.
                DestinationItems destinationItems = new DestinationItems(arrayList2, currentLocation2, false, false);
                BrowserFragment findSharePane5 = this$0.findSharePane();
                String scheme = currentLocation2.scheme;
                // The label comes from the pane's describePath when a pane exists and returns a
                // value.
                String describePath = findSharePane5 != null ? findSharePane5.describePath(currentLocation2) : null;
                // Fall back to a label built from the location itself
                if (describePath == null) {
                    if (l2.h_2.a(scheme, "file")) {
                        describePath = currentLocation2.path;
                    } else if (l2.h_2.a(scheme, "saf")) {
                        describePath = currentLocation2.getName();
                    } else {
                        describePath = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(FormatUtils.schemeLabel(scheme), ":", currentLocation2.path);
                    }
                }

                int iconForScheme = Preferences.iconResourceFor(scheme);

                // The transfer request carries the destination items, a fixed title string, the
                // label and the icon for the scheme.
                TransferState state = new TransferState(
                    destinationItems,
                    2131624578,
                    describePath,
                    iconForScheme,
                    null
                );

                // The catch turns any failure from start into the result value, so the outcome is
                // reported below and no exception leaves the click handler.
                try {
                    TransferManager transferManager = TransferManager.INSTANCE;
                    Context appContext = this$0.getApplicationContext();
                    l2.h_2.d("getApplicationContext(...)", appContext);
                    result = transferManager.start(appContext, state);
                } catch (Throwable t) {
                    result = l3.d_2.E(t);
                }

                // throwable is non-null only when start failed.
                Throwable throwable = W1.e_2.a(result);
                if (throwable == null) {
                    // A false result shows a long toast; a true one opens the pane's progress
                    // popup when a pane exists.
                    if (!((Boolean) result).booleanValue()) {
                        Toast.makeText(this$0, this$0.getString(2131624832), Toast.LENGTH_LONG).show();
                    } else {
                        BrowserFragment findSharePane6 = this$0.findSharePane();
                        if (findSharePane6 != null) {
                            findSharePane6.showProgressPopup();
                        }
                    }
                } else {
                    // The failure's own message is shown when present, and a fixed fallback string
                    // otherwise.
                    String message = throwable.getMessage();
                    if (message == null) {
                        message = this$0.getString(2131624241);
                        l2.h_2.d("getString(...)", message);
                    }
                    Toast.makeText(this$0, message, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
