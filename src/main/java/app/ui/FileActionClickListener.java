/*
 * Handles the buttons of file-action dialogs in the browser, choosing its work by the action code
 * fixed at construction. The release path turns the file's path into a document-tree URI and finds
 * the persisted URI grant with the same authority and tree document id. It releases that grant's
 * read and write modes and refreshes the storage roots. On success it drops the file's key from
 * the view model's maps and refreshes every pane; on any failure it shows a message instead.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.dormeno.app.R;

import app.dialog.SafFileSystem2;
import app.dialog.StorageRegistry;
import app.fs2.XFile;
import app.util.HashUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One dialog listener shared by four actions. 0 un-keeps the file, 1 keeps it, 2 (pick a source)
 * does nothing, and any other value releases the persisted SAF grant for the file's tree.
 */
public final class FileActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 takes the release path.
     */
    public final int action;
    public final XFile file;
    public final BrowserFragment owner;

    public FileActionClickListener(BrowserFragment owner, XFile file, int action) {
        this.action = action;
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context;
        Object failure;
        Object obj;
        // Reused twice: first as the read/write mode bits to release, then as 1 for a release that
        // did not throw and 0 otherwise, which decides the outcome at the end.
        int fileFlags = 0;
        Object permissionTreeId;
        int i2 = this.action;
        Object obj2 = this.file;
        Object obj3 = this.owner;
        switch (i2) {
            case 0:
                BrowserFragment browserFragment = (BrowserFragment) obj3;
                T2.i.e("this$0", browserFragment);
                XFile xFile = (XFile) obj2;
                T2.i.e("$file", xFile);
                browserFragment.getViewModel().setFileKept(xFile, false);
                break;
            case 1:
                BrowserFragment browserFragment2 = (BrowserFragment) obj3;
                T2.i.e("this$0", browserFragment2);
                XFile xFile2 = (XFile) obj2;
                T2.i.e("$file", xFile2);
                browserFragment2.getViewModel().setFileKept(xFile2, true);
                break;
            case 2:
                // The pane has no document tree or app data picker to pick a source with, so the
                // grant is kept.
                break;
            default:
                BrowserFragment browserFragment4 = (BrowserFragment) obj3;
                T2.i.e("this$0", browserFragment4);
                XFile xFile4 = (XFile) obj2;
                HashMap map = SafFileSystem2.cache;
                context = browserFragment4.requireContext();
                // Any throwable from parsing is caught; if the stored value is a Result.Failure
                // the URI is treated as null, which skips the release and leads to the failure
                // message.
                try {
                    failure = Uri.parse(xFile4.path);
                } catch (Throwable th) {
                    failure = T3.d_2.t(th);
                }
                Uri uri = (Uri) (failure instanceof kotlin.Result.Failure ? null : failure);
                if (uri == null) {
                    fileFlags = 0;
                    obj = null;
                } else {
                    try {
                        // A URI that is not a document tree makes this throw, and the catch turns
                        // that into a null id, so nothing is released.
                        obj = DocumentsContract.getTreeDocumentId(uri);
                    } catch (Throwable th2) {
                        obj = T3.d_2.t(th2);
                    }
                    String str = (String) (obj instanceof kotlin.Result.Failure ? null : obj);
                    if (str != null) {
                        ContentResolver contentResolver = context.getContentResolver();
                        Iterable persistedUriPermissions = contentResolver.getPersistedUriPermissions();
                        T2.i.d("getPersistedUriPermissions(...)", persistedUriPermissions);
                        // Linear search over the persisted grants: obj2 is reused to hold the
                        // first grant whose authority and tree id both match the file's, or null
                        // when the list runs out.
                        Iterator it = persistedUriPermissions.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Object next = it.next();
                                UriPermission uriPermission = (UriPermission) next;
                                // Authority is compared before tree ids because tree ids are only
                                // meaningful within one provider, so two providers could share an
                                // id string.
                                if (T2.i.a(uriPermission.getUri().getAuthority(), uri.getAuthority())) {
                                    try {
                                        permissionTreeId = DocumentsContract.getTreeDocumentId(uriPermission.getUri());
                                    } catch (Throwable th3) {
                                        permissionTreeId = T3.d_2.t(th3);
                                    }
                                    // A grant whose URI is not a tree gets a null id, which never
                                    // equals the non-null str, so it is passed over.
                                    if (permissionTreeId instanceof kotlin.Result.Failure) {
                                        permissionTreeId = null;
                                    }
                                    if (T2.i.a(permissionTreeId, str)) {
                                        obj2 = next;
                                        break;
                                    }
                                }
                            } else {
                                obj2 = null;
                                break;
                            }
                        }
                        UriPermission uriPermission2 = (UriPermission) obj2;
                        if (uriPermission2 == null) {
                            fileFlags = 0;
                        } else {
                            // Bits match Intent.FLAG_GRANT_READ_URI_PERMISSION (1) and
                            // FLAG_GRANT_WRITE_URI_PERMISSION (2): a read-write grant gives 3, a
                            // read-only one 1. A grant with neither gives 0, so nothing is
                            // released and failure is reported.
                            fileFlags = (uriPermission2.isReadPermission() ? 1 : 0) | (uriPermission2.isWritePermission() ? 2 : 0);
                            if (fileFlags != 0) {
                                try {
                                    contentResolver.releasePersistableUriPermission(uriPermission2.getUri(), fileFlags);
                                    obj = E2.k_2.a;
                                } catch (Throwable th4) {
                                    obj = T3.d_2.t(th4);
                                }
                                // From here the variable means success: 1 when the release did not
                                // throw, 0 when it did.
                                fileFlags = obj instanceof kotlin.Result.Failure ? 0 : 1;
                                if (fileFlags != 0) {
                                    // Roots are refreshed only after a successful release, and
                                    // only if the registry instance exists.
                                    StorageRegistry storageRegistry = StorageRegistry.instance;
                                    if (storageRegistry != null) {
                                        storageRegistry.refreshRoots();
                                    }
                                }
                            }
                        }
                    }
                }
                // Still 0 here for an unparseable path, a non-tree URI, no matching grant, a grant
                // with no modes, or a release that threw.
                if (fileFlags == 0) {
                    HashUtils.showMessage(browserFragment4, R.string.msg_saf_revoke_failed, "getString(...)");
                    break;
                } else {
                    BrowserViewModel viewModel = browserFragment4.getViewModel();
                    String key = "f:" + xFile4.scheme + ":" + xFile4.path;
                    viewModel.childrenByKey.remove(key);
                    viewModel.expandedKeys.remove(key);
                    viewModel.filesByKey.remove(key);
                    // If the released file was the current one, the current key and selected file
                    // are cleared before the rebuild, so nothing left selected refers to the
                    // removed key.
                    if (T2.i.a(viewModel.currentKey, key)) {
                        viewModel.currentKey = null;
                        viewModel.selectedFile = null;
                    }
                    viewModel.rebuildList();
                    PaneHost controller = browserFragment4.getParentActivity();
                    if (controller != null) {
                        // Every pane is refreshed, not only this one, and only when the fragment
                        // has a parent host.
                        controller.refreshAllPanes();
                    }
                }
                break;
        }
    }
}
