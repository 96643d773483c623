/*
 * A no-argument callback whose action is picked by mode. Mode 0 launches a shortcut coroutine on
 * the activity's lifecycle scope. Mode 1 runs a saved-connection command for a file on the browser
 * fragment. Mode 2 creates an empty file in a directory and hands it back through a shared
 * reference. Any other mode renames a path through a native SMB client, reconnecting once on
 * failure. The four fields are untyped slots that each branch casts differently, so the objects
 * given to a constructor must match the types the chosen mode expects, or invoke fails with a
 * ClassCastException.
 */
package app.media;

import app.ui.BrowserFragment;
import app.ui.ShortcutLauncher;
import android.content.ComponentName;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.SavedConnection;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.xfile.TransferException;
import app.fs2.XFile;
import com.dormeno.app.ui.OpenShortcutActivity;
import com.dormeno.fs.smb.NativeSmbClient;

import java.util.Map;

public final class ActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke. Only the generic constructor can set 0 or the default branch,
     * because the other two always fix mode to 1 or 2.
     */
    public final int mode;
    public final Object extra;
    public final Object host;
    public final Object item;
    public final String path;

    public ActionLambda(BrowserFragment fileBrowserFragment, SavedConnection commandRequest, XFile xFile, String str) {
        super(0);
        this.mode = 1;
        this.host = fileBrowserFragment;
        this.extra = commandRequest;
        this.item = xFile;
        this.path = str;
    }

    public ActionLambda(XFile xFile, String str, BrowserFragment fileBrowserFragment, kotlin.jvm.internal.Ref.ObjectRef target) {
        super(0);
        this.mode = 2;
        this.item = xFile;
        this.path = str;
        this.host = fileBrowserFragment;
        this.extra = target;
    }

    /**
     * The caller supplies the mode. For mode 0, host must be an OpenShortcutActivity and extra a
     * ComponentName; for the default branch, host and item must both be NativeSmbClient and extra
     * the new name.
     */
    public ActionLambda(Object obj, Object obj2, String str, Comparable comparable, int i) {
        super(0);
        this.mode = i;
        this.host = obj;
        this.item = obj2;
        this.path = str;
        this.extra = comparable;
    }

    /**
     * Each branch returns Unit, and any failure is raised as an exception.
     */
    @Override
    public final Object invoke() {
        String str = this.path;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj = this.extra;
        Object obj2 = this.item;
        Object obj3 = this.host;
        switch (this.mode) {
            case 0:
                {
                    int i = OpenShortcutActivity.$r8$clinit;
                    OpenShortcutActivity openShortcutActivity = (OpenShortcutActivity) obj3;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(openShortcutActivity);
                    // The launch is tied to the activity's lifecycle scope, so the work is bound
                    // to that activity's lifetime rather than to this callback.
                    u2.w_2.k(scope, null, new ShortcutLauncher(openShortcutActivity, (XFile) obj2, str, (ComponentName) obj, null), 3);
                    return unit;
                }
            case 1:
                {
                    XFile location = (XFile) obj2;
                    String scheme = location.scheme;
                    String name = location.getName();
                    BrowserFragment fileBrowserFragment = (BrowserFragment) obj3;
                    // The message is formatted with the file's display name, while the file's
                    // scheme is passed to runCommand as a separate argument.
                    String message = fileBrowserFragment.getString(2131624108, name);
                    l2.h_2.d("getString(...)", message);
                    BrowserFragment.runCommand(fileBrowserFragment, (SavedConnection) obj, scheme, str, message);
                    return unit;
                }
            case 2:
                {
                    Map fileSystems = FileSourceFactory.registry;
                    XFile xFile = (XFile) obj2;
                    // The target is built inside the directory held in item, using the file system
                    // that owns that directory.
                    FileSystem fileSystemOf = FileSourceFactory.fileSystemOf(xFile);
                    XFile createFile = fileSystemOf.createFile(xFile, str);
                    // An existing target is never overwritten: its presence raises a
                    // TransferException naming the requested file.
                    if (fileSystemOf.exists(createFile)) {
                        String message = ((BrowserFragment) obj3).getString(2131624517, str);
                        l2.h_2.d("getString(...)", message);
                        throw new TransferException(message, null);
                    }
                    // Create the file empty by opening and closing it
                    g6.g_2.l(fileSystemOf.openOutputStream(createFile), null);
                    ((kotlin.jvm.internal.Ref.ObjectRef) obj).element = createFile;
                    // The created file is published only through the ObjectRef, so the caller must
                    // read target.element after invoke returns.
                    return unit;
                }
            default:
                {
                    NativeSmbClient client = (NativeSmbClient) obj3;
                    // host is used for connecting and reporting errors, while item issues the
                    // rename calls.
                    client.ensureConnected();
                    NativeSmbClient renamer = (NativeSmbClient) obj2;
                    long handle = renamer.handle;
                    String newName = (String) obj;
                    // Retry once after reconnecting
                    if (renamer.nativeRename(handle, str, newName) < 0
                            && (!client.reconnect() || renamer.nativeRename(renamer.handle, str, newName) < 0)) {
                        // This is reached only when the first rename returns a negative value and
                        // either the reconnect fails or the retry also returns a negative value.
                        // The retry reads renamer.handle again rather than the cached local, so it
                        // uses whatever handle the field holds after reconnect.
                        throw new TransferException(client.errText(), null);
                    }
                    return unit;
                }
        }
    }
}
