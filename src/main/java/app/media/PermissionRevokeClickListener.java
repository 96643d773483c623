/*
 * Handles a dialog button for a file shown in a BrowserFragment, with the kind fixed at
 * construction choosing the action. Kind 0 looks for the persisted grant whose authority and tree
 * document id match the file's URI and releases it. On success it drops the browser's cached state
 * for that location and refreshes the view model; otherwise it shows a message. Kinds 1 and 2 both
 * call skipFile on the view model and differ only in passing false or true.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.ui.BrowserFragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import app.dialogs.SafFileSystem;
import app.tasks.DialogHelper;
import app.util.HashUtils;
import app.fs2.XFile;
import java.util.HashMap;
import java.util.Iterator;

public final class PermissionRevokeClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BrowserFragment fragment;
    public final XFile file;

    public PermissionRevokeClickListener(BrowserFragment fileBrowserFragment, XFile xFile, int i) {
        this.kind = i;
        this.fragment = fileBrowserFragment;
        this.file = xFile;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Reused for every step. A value that turns out to be a kotlin.Result.Failure is replaced
        // by null, so any failing step falls through to the failure message.
        Object result;
        switch (this.kind) {
            case 0:
                BrowserFragment fileBrowserFragment = this.fragment;
                XFile xFile = this.file;
                String str = xFile.path;
                HashMap map = SafFileSystem.cache;
                Context obj = fileBrowserFragment.getAppContext();
                // Becomes true only when a matching grant was found and released without throwing.
                boolean z = false;
                try {
                    result = Uri.parse(str);
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                if (result instanceof kotlin.Result.Failure) {
                    result = null;
                }
                Uri uri = (Uri) result;
                if (uri != null) {
                    try {
                        // getTreeDocumentId throws for a URI that is not a document tree URI, and
                        // that case also ends in the failure message.
                        result = DocumentsContract.getTreeDocumentId(uri);
                    } catch (Throwable th2) {
                        result = l3.d_2.E(th2);
                    }
                    if (result instanceof kotlin.Result.Failure) {
                        result = null;
                    }
                    String str2 = (String) result;
                    if (str2 != null) {
                        ContentResolver contentResolver = obj.getContentResolver();
                        Iterable<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
                        l2.h_2.d("getPersistedUriPermissions(...)", persistedUriPermissions);
                        Iterator<UriPermission> it = persistedUriPermissions.iterator();
                        // Linear search over the persisted grants. A match needs the same
                        // authority and the same tree document id, and result ends as the matching
                        // grant or null.
                        while (true) {
                            if (!it.hasNext()) {
                                result = null;
                                break;
                            }
                            result = it.next();
                            UriPermission uriPermission = (UriPermission) result;
                            // The authority is compared first, so a grant's tree id is parsed only
                            // when the authority matches.
                            if (l2.h_2.a(uriPermission.getUri().getAuthority(), uri.getAuthority())) {
                                HashMap map2 = SafFileSystem.cache;
                                Object treeId;
                                try {
                                    treeId = DocumentsContract.getTreeDocumentId(uriPermission.getUri());
                                } catch (Throwable th3) {
                                    treeId = l3.d_2.E(th3);
                                }
                                if (treeId instanceof kotlin.Result.Failure) {
                                    treeId = null;
                                }
                                if (l2.h_2.a(treeId, str2)) {
                                    break;
                                }
                            }
                        }
                        UriPermission uriPermission2 = (UriPermission) result;
                        if (uriPermission2 != null) {
                            // Builds the release flags from what the grant holds, using the values
                            // of Intent.FLAG_GRANT_READ_URI_PERMISSION (1) and
                            // FLAG_GRANT_WRITE_URI_PERMISSION (2). Example: a read-write grant
                            // gives 3.
                            int i2 = (uriPermission2.isReadPermission() ? 1 : 0) | (uriPermission2.isWritePermission() ? 2 : 0);
                            // A grant with neither flag set is not released and counts as a
                            // failure.
                            if (i2 != 0) {
                                try {
                                    contentResolver.releasePersistableUriPermission(uriPermission2.getUri(), i2);
                                    result = W1.i.a;
                                } catch (Throwable th4) {
                                    result = l3.d_2.E(th4);
                                }
                                if (!(result instanceof kotlin.Result.Failure)) {
                                    z = true;
                                }
                            }
                        }
                    }
                }
                if (!z) {
                    DialogHelper.showMessage(2131624595, fileBrowserFragment, "getString(...)");
                    return;
                }
                BrowserViewModel browserViewModel = fileBrowserFragment.getViewModel();
                StringBuilder sb = new StringBuilder("f:");
                // Builds the key "f:" + scheme + ":" + path, which identifies this location in the
                // three view-model maps cleared below.
                String key = HashUtils.concat(sb, xFile.scheme, ":", str);
                browserViewModel.childrenByKey.remove(key);
                browserViewModel.pathCursorByKey.remove(key);
                browserViewModel.locationsByKey.remove(key);
                // If the removed location was selected, the selection and current location are
                // cleared as well, so neither keeps pointing at it.
                if (l2.h_2.a(browserViewModel.selectedKey, key)) {
                    browserViewModel.selectedKey = null;
                    browserViewModel.currentLocation = null;
                }
                // Runs only after all the map and selection edits, so the refreshed state no
                // longer contains the location.
                browserViewModel.refreshState();
                ConnectionListener hostListener = fileBrowserFragment.getHostListener();
                // The host listener may be absent; release is called only when one is present.
                if (hostListener != null) {
                    hostListener.release();
                    return;
                }
                return;
            case 1:
                BrowserFragment fileBrowserFragment2 = this.fragment;
                l2.h_2.e("this$0", fileBrowserFragment2);
                XFile xFile2 = this.file;
                l2.h_2.e("$file", xFile2);
                fileBrowserFragment2.getViewModel().skipFile(xFile2, false);
                return;
            default:
                BrowserFragment fileBrowserFragment3 = this.fragment;
                l2.h_2.e("this$0", fileBrowserFragment3);
                XFile xFile3 = this.file;
                l2.h_2.e("$file", xFile3);
                fileBrowserFragment3.getViewModel().skipFile(xFile3, true);
                return;
        }
    }
}
