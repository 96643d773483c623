/*
 * Routes activity results back to a BrowserFragment, with mode choosing one of four handlers at
 * construction and every branch casting obj to ActivityResult. Mode 0 checks a document-tree grant
 * against the pending Android/data request in dataRequest. If the grant passes, it persists the
 * grant, refreshes StorageRegistry and hands the matching grant's path to
 * ClearFileCacheKt.clearFileCache. Mode 1 resumes after an uninstall, and mode 2 stores a picked
 * destination on the content view model's session. Any other mode writes a picked path as a shell
 * command into pathEditor. Failures either show a message or end silently.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;

import app.dialog.Grant;
import app.dialog.StorageRegistry;
import app.fs2.XFile;
import app.util.HashUtils;
import app.util3.FileUtils;
import app.storage.AndroidDataPaths;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Chooses the branch in onActivityResult: 0, 1 and 2 have their own cases, and any other value
     * takes the default path-editor case.
     */
    public final int mode;
    /**
     * Fragment whose state each branch reads and updates.
     */
    public final BrowserFragment owner;

    public ActivityResultHandler(BrowserFragment browserFragment, int i) {
        this.mode = i;
        this.owner = browserFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Used only in case 2, where it marks a RESULT_OK result that carried both picked_scheme
        // and picked_path.
        boolean z = false;
        switch (this.mode) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                final BrowserFragment browserFragment = this.owner;
                T2.i.e("result", result);
                String str = browserFragment.dataRequest;
                // A pending request becomes an XFile with scheme file. With no pending request
                // xFile is null, and the branch ends right after the result checks.
                final XFile xFile = str != null ? new XFile("file", str, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184) : null;
                // Cleared before the result is examined, so the request is used once whether the
                // picker succeeded, was cancelled or fails a check below.
                browserFragment.dataRequest = null;
                Intent intent = result.getData();
                final Uri uri = intent != null ? intent.getData() : null;
                // -1 is Activity.RESULT_OK. Any other code, or a result without a URI, ends the
                // branch with no message.
                if (result.getResultCode() == -1 && uri != null) {
                    if (xFile == null) {
                        return;
                    }
                    StorageRegistry sr = StorageRegistry.instance;
                    if (sr == null) {
                        return;
                    }
                    Context ctx = browserFragment.getContext();
                    if (ctx == null) {
                        return;
                    }
                    final int flgs = intent.getFlags();
                    // Keeps only the read (1) and write (2) grant bits, which
                    // takePersistableUriPermission accepts. For example, returned flags 0x43 (read
                    // plus write plus the persistable bit 0x40) give mask 3.
                    final int mask = flgs & 3;
                    checks: {
                        // Only tree URIs from the external storage documents provider are
                        // accepted; any other URI falls through to the error message at the end of
                        // checks.
                        if (T2.i.a(uri.getScheme(), "content") && T2.i.a(uri.getAuthority(), "com.android.externalstorage.documents")) {
                            String volumeAndPath = AndroidDataPaths.getVolumeAndPath(xFile.path);
                            if (volumeAndPath != null) {
                                Object treeDocumentId;
                                try {
                                    // getTreeDocumentId throws for a URI that is not a tree URI.
                                    // The instanceof check below turns a kotlin.Result.Failure
                                    // into a null treeId, which also leads to the error message.
                                    treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
                                } catch (Throwable th) {
                                    treeDocumentId = T3.d_2.t(th);
                                }
                                String treeId = (String) (treeDocumentId instanceof kotlin.Result.Failure ? null : treeDocumentId);
                                if (treeId != null) {
                                    List segments = b3.j_2.c1(treeId, new char[]{'/'}, 6);
                                    if (!segments.isEmpty()) {
                                        for (String seg : (List<String>) segments) {
                                            // A ".", ".." or empty element breaks out of the whole
                                            // labelled block, so such a tree id always gets the
                                            // error message and never reaches the permission call.
                                            if (T2.i.a(seg, ".") || T2.i.a(seg, "..") || seg.length() == 0) {
                                                break checks;
                                            }
                                        }
                                    }
                                    // The granted tree must lie under Android/data and contain the requested path.
                                    String dataRoot = b3.j_2.l1(volumeAndPath, ':').concat(":Android/data");
                                    // The first three clauses relate treeId, volumeAndPath and
                                    // dataRoot, and the last requires the read grant bit in the
                                    // returned flags. If the whole condition is false, control
                                    // leaves the nested blocks and reaches the error message.
                                    if ((treeId.equals(dataRoot) || b3.r_2.B0(treeId, dataRoot + "/", false))
                                            && (!volumeAndPath.equals(dataRoot) || treeId.equals(dataRoot)
                                            || !b3.j_2.E0(b3.j_2.Y0(treeId, dataRoot + "/"), '/'))
                                            && (volumeAndPath.equals(dataRoot) || volumeAndPath.equals(treeId)
                                            || b3.r_2.B0(volumeAndPath, treeId.concat("/"), false))
                                            && (flgs & 1) != 0) {
                                        Object refreshed;
                                        try {
                                            // The permission is taken with mask before
                                            // refreshRoots runs. If either call throws, the caught
                                            // failure is shown as a toast and no cache clearing is
                                            // started.
                                            ctx.getContentResolver().takePersistableUriPermission(uri, mask);
                                            refreshed = sr.refreshRoots();
                                        } catch (Throwable th) {
                                            refreshed = T3.d_2.t(th);
                                        }
                                        if (refreshed instanceof kotlin.Result.Failure) {
                                            // errorMsg stays empty unless a throwable with a
                                            // non-null message is obtained, so the toast is still
                                            // formatted when there is no message.
                                            String errorMsg = "";
                                            Throwable th2 = E2.g_2.a(refreshed);
                                            if (th2 != null) {
                                                String message = th2.getMessage();
                                                if (message != null) {
                                                    errorMsg = message;
                                                }
                                            }
                                            String errorText = browserFragment.getString(2131624775, errorMsg);
                                            T2.i.d("getString(...)", errorText);
                                            browserFragment.showToast(errorText);
                                            return;
                                        }
                                        // Linear search for the first Grant whose uri equals the
                                        // returned URI; grant ends as null when the list is
                                        // exhausted.
                                        Iterator iterator = sr.roots.iterator();
                                        Object grant;
                                        do {
                                            if (!iterator.hasNext()) {
                                                grant = null;
                                                break;
                                            }
                                            grant = iterator.next();
                                        } while (!((Grant) grant).uri.equals(uri));
                                        Grant found = (Grant) grant;
                                        String path = found != null ? found.path : null;
                                        // No matching grant, or one without a path, ends quietly
                                        // without any message.
                                        if (path == null) {
                                            return;
                                        }
                                        // Passes a lambda that calls
                                        // ClearFileCacheKt.clearFileCache with the fragment and
                                        // the granted path. The return right after it does not
                                        // wait for that work.
                                        c3.x_2.p(androidx.lifecycle.U_2.e(browserFragment), null, null, (kotlin.jvm.functions.Function2) (scope, continuation) -> ClearFileCacheKt.clearFileCache(browserFragment, path, (kotlin.coroutines.Continuation) continuation), 3);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached whenever any check in the labelled block fails, including a break
                    // from the segment loop.
                    HashUtils.showMessage(browserFragment, 2131624035, "getString(...)");
                    return;
                }
                return;
            }
            case 1: {
                ActivityResult it = (ActivityResult) obj;
                BrowserFragment browserFragment2 = this.owner;
                T2.i.e("it", it);
                // When runUninstallQueue returns true this branch does nothing more. Otherwise
                // selection is cleared in both the adapter and the fragment, and the view model
                // reloads.
                if (!browserFragment2.runUninstallQueue()) {
                    PaneAdapter paneAdapter = browserFragment2.adapter;
                    // A null adapter ends in a throw, so this branch must not run before adapter
                    // is set.
                    if (paneAdapter == null) {
                        T2.i.h("adapter");
                        throw null;
                    }
                    paneAdapter.clearSelection();
                    browserFragment2.clearSelection();
                    browserFragment2.getViewModel().reload();
                    return;
                }
                return;
            }
            case 2: {
                ActivityResult r = (ActivityResult) obj;
                BrowserFragment browserFragment3 = this.owner;
                T2.i.e("result", r);
                ContentViewModel vm = browserFragment3.getContentViewModel();
                ShareTargetChecker session = vm.session;
                // Without an active session the result is ignored, and paused keeps its value.
                if (session != null) {
                    Intent intent2 = r.getData();
                    String scheme = intent2 != null ? intent2.getStringExtra("picked_scheme") : null;
                    String path2 = intent2 != null ? intent2.getStringExtra("picked_path") : null;
                    if (r.getResultCode() == -1 && scheme != null && path2 != null) {
                        z = true;
                    }
                    if (z) {
                        String name = intent2.getStringExtra("picked_name");
                        T2.i.b(path2);
                        // The destination keeps the picked scheme, path and name; picked_name may
                        // be null.
                        session.destination = new XFile(scheme, path2, true, 0L, 0L, false, false, name, false, null, null, null, null, 8056);
                        CompressOptions dialog = session.root;
                        if (dialog != null) {
                            // A picked destination turns off useTarget on the session's dialog and
                            // flag on its header, where they exist.
                            dialog.useTarget = false;
                        }
                        ProbeHeader header = session.header;
                        if (header != null) {
                            header.flag = false;
                        }
                    }
                    // A fresh pick or a paused model leads to the destination confirmation;
                    // otherwise the model is reset. paused is cleared on both paths, so it affects
                    // only one result.
                    if (z || vm.paused) {
                        vm.paused = false;
                        browserFragment3.showDestinationConfirmation();
                        return;
                    }
                    vm.paused = false;
                    vm.reset();
                    return;
                }
                return;
            }
            default: {
                ActivityResult r2 = (ActivityResult) obj;
                BrowserFragment fragment = this.owner;
                T2.i.e("r", r2);
                Intent data = r2.getData();
                String path3;
                // A result without data or without picked_path leaves the editor untouched,
                // whatever the result code.
                if (data == null || (path3 = data.getStringExtra("picked_path")) == null) {
                    return;
                }
                EditText et = fragment.pathEditor;
                // With no path editor the picked path is dropped.
                if (et != null) {
                    String escaped = b3.r_2.y0(path3, "'", "'\\''", false);
                    // quoted wraps escaped in single quotes, so the path can sit on a shell
                    // command line.
                    String quoted = HashUtils.concat("'", escaped, "'");
                    String lowerCase = b3.j_2.j1(path3, '.', "").toLowerCase(Locale.ROOT);
                    T2.i.d("toLowerCase(...)", lowerCase);
                    String snippet;
                    // Switching on the hash and then calling equals picks the runner, so a
                    // different extension with the same hash fails equals and keeps only the
                    // quoted path. py gets python3, sh gets sh or bash by useShForScripts, and
                    // bash gets bash.
                    switch (lowerCase.hashCode()) {
                        case 3593:
                            if (lowerCase.equals("py")) {
                                snippet = HashUtils.concat("python3 ", quoted);
                                break;
                            } else {
                                snippet = quoted;
                                break;
                            }
                        case 3669:
                            if (lowerCase.equals("sh")) {
                                snippet = HashUtils.concat(fragment.useShForScripts ? "sh " : "bash ", quoted);
                                break;
                            } else {
                                snippet = quoted;
                                break;
                            }
                        case 3016404:
                            if (lowerCase.equals("bash")) {
                                snippet = HashUtils.concat("bash ", quoted);
                                break;
                            } else {
                                snippet = quoted;
                                break;
                            }
                        default:
                            snippet = quoted;
                            break;
                    }
                    et.setText(snippet);
                    // Moves the cursor to the end so typing continues after the inserted command.
                    et.setSelection(et.getText().length());
                    return;
                }
                return;
            }
        }
    }
}
