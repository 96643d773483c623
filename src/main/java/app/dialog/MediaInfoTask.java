/*
 * Runs one of three deferred actions, selected by the integer kind fixed at construction, when
 * invoked as a zero-argument function. Its four untyped slots carry the arguments, and each kind
 * casts them differently. Kind 1 launches a shortcut coroutine in an activity's lifecycle scope.
 * Kind 2 builds a title from a file's display name and asks the host fragment to start an ssh
 * session. Kind 3 creates a new child file under a directory, refusing names that already exist,
 * and reports the result through a shared ObjectRef. Every throwable escaping a branch is rethrown
 * unchanged, unchecked.
 */
package app.dialog;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.ShortcutLauncher;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dormeno.app.ui.OpenShortcutActivity;
import com.dormeno.core.FsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import core.VoidResult;
import coroutines.CoroutineLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import lang.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import util.LangSupport;

public final class MediaInfoTask extends Lambda implements Function0 {
    /**
     * Chooses the switch branch in invoke; the meaning of each Object slot below depends on it.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;
    public final Object fourth;

    /**
     * Kind 2 layout: host in first, file in second, connection in third, remote path in fourth.
     */
    public MediaInfoTask(BrowserFragment host, SavedConnection connection, XFile file, String path) {
        super(0);
        this.kind = 2;
        this.first = host;
        this.third = connection;
        this.second = file;
        this.fourth = path;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 1: {
                    String name = (String) this.third;
                    OpenShortcutActivity activity = (OpenShortcutActivity) this.first;
                    XFile file = (XFile) this.second;
                    // The coroutine is tied to the activity's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed.
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    ComponentName component = (ComponentName) this.fourth;
                    // The launch is not awaited, so invoke returns before the shortcut work runs.
                    CoroutineLauncher.launch(scope, null, null, new ShortcutLauncher(activity, file, name, component, null), 3);
                    return VoidResult.INSTANCE;
                }
                case 2: {
                    Object[] args = new Object[1];
                    XFile file = (XFile) this.second;
                    String filePath = file.scheme;
                    // The display name is the single format argument for the title string.
                    args[0] = file.displayName();
                    BrowserFragment host = (BrowserFragment) this.first;
                    String title = host.formatString(2131624170, args);
                    // Throws if formatting produced null, before any session is launched.
                    Checks.requireNotNullValue("getString(...)", title);
                    String path = (String) this.fourth;
                    // The file's scheme (the session it is mounted under) and the remote path are passed on.
                    host.launchSession((SavedConnection) this.third, filePath, path, title, "ssh");
                    return VoidResult.INSTANCE;
                }
                case 3: {
                    XFile xFile = (XFile) this.second;
                    // The file system is looked up from the directory itself, so the child is
                    // resolved and created on the same backend.
                    FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
                    String name = (String) this.first;
                    XFile file = fileSystem.resolveChild(xFile, name);
                    // An existing child aborts the branch with a user-facing message instead of
                    // overwriting it.
                    if (fileSystem.exists(file)) {
                        BrowserFragment host = (BrowserFragment) this.third;
                        String message = host.formatString(2131624655, new Object[]{name});
                        Checks.requireNotNullValue("getString(...)", message);
                        throw new FsException(message, null, 2, null);
                    }
                    // The stream is opened and closed at once with nothing written; only opening
                    // it matters here.
                    LangSupport.closeFinally(fileSystem.openOutputStream(file, false), null);
                    ((ObjectRef) this.fourth).element = file;
                    return VoidResult.INSTANCE;
                }
                default:
                    // Kind 0 and the save dialog moved to MediaInfoTaskDetached: nothing here creates them.
                    throw new IllegalStateException("kind " + this.kind);
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as FsException pass through without wrapping, although
            // Function0.invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 3 layout: name in first, parent directory in second, host in third, result holder in
     * fourth.
     */
    public MediaInfoTask(XFile file, String name, BrowserFragment host, ObjectRef result) {
        super(0);
        this.kind = 3;
        this.second = file;
        this.first = name;
        this.third = host;
        this.fourth = result;
    }

    /**
     * Accepts any kind; a value other than 1, 2 or 3 fails only later, when invoke runs.
     */
    public MediaInfoTask(Object first, Object second, Object third, Object fourth, int kind) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as is; the declared
     * return type only satisfies the throw expression at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
