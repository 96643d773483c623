/*
 * Undoes the effect of a dialog the user cancelled, with owner and payload types chosen by kind as
 * the class comment lists. Kind 0 drops the file's entry from the browser fragment's view model,
 * keyed by UiHelpers.buildFileKey. Kind 1 and every other kind release a permission request
 * through its handler, but only while the cancelled dialog's request is the same object the
 * handler still holds.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.PermissionRequest;

import app.fs2.XFile;

/**
 * kind fixes the types of owner and payload: 0 is BrowserFragment with XFile, 1 is
 * GeolocationPermissionHandler with GeolocationRequest, anything else is WebPermissionHandler with
 * PermissionRequest.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Parameter order is owner, kind, payload; passing owner and payload the other way round shows
     * up only as a ClassCastException when the dialog is cancelled.
     */
    public DialogCancelListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                BrowserFragment browserFragment = (BrowserFragment) obj2;
                T2.i.e("this$0", browserFragment);
                XFile xFile = (XFile) obj;
                T2.i.e("$file", xFile);
                browserFragment.getViewModel().removeEntry(UiHelpers.buildFileKey(xFile), false);
                return;
            case 1:
                GeolocationPermissionHandler geolocationPermissionHandler = (GeolocationPermissionHandler) obj2;
                T2.i.e("this$0", geolocationPermissionHandler);
                GeolocationRequest request = (GeolocationRequest) obj;
                T2.i.e("$request", request);
                // Only dismiss if this dialog still belongs to the pending request.
                if (((GeolocationRequest) geolocationPermissionHandler.pendingRequest) == request) {
                    geolocationPermissionHandler.dismissRequest();
                    return;
                }
                return;
            default:
                WebPermissionHandler webPermissionHandler = (WebPermissionHandler) obj2;
                T2.i.e("this$0", webPermissionHandler);
                PermissionRequest permissionRequest = (PermissionRequest) obj;
                T2.i.e("$request", permissionRequest);
                // Reference equality, as in kind 1: a dialog cancelled after its handler has moved
                // on to another request leaves that newer request untouched, because denyPending
                // runs only on a match.
                if (((PermissionRequest) webPermissionHandler.listeners) == permissionRequest) {
                    webPermissionHandler.denyPending();
                    return;
                }
                return;
        }
    }
}
