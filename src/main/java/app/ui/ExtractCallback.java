package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.anim.FileStorage;
import app.databinding.PaneListBinding;
import app.dialog.BackupConfig;
import app.dialog.FileIntents;
import app.dialog.LambdaDispatcher;
import app.dialog.RemovableVolume;
import app.dialog.SavedConnection;
import app.dialog.ServerConfig;
import app.dialog.Website;
import app.fs2.XFile;
import app.util.SiteUtils;
import c3.BuildersKt;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.lifecycle.LifecycleOwner;

/**
 * One Function1 class serves many callbacks of BrowserFragment. kind picks the behavior in invoke,
 * Only kinds 0 and 1 (the treemap tap and long tap) are created; the other kinds are in ExtractCallbackDetached.
 */
public final class ExtractCallback extends Lambda implements Function1 {
    public final int kind;
    public final BrowserFragment browser;

    /**
     * super(1) declares the lambda's arity; invoke always takes exactly one argument.
     */
    public ExtractCallback(BrowserFragment browserFragment, int i) {
        super(1);
        this.kind = i;
        this.browser = browserFragment;
    }

    @Override
    public final Object invoke(Object obj) {

        switch (kind) {
            case 0: {
                SearchEntry searchEntry2 = (SearchEntry) obj;
                Intrinsics.e("e", searchEntry2);
                // A folder with null or empty children does nothing: it is neither opened nor
                // pushed onto history.
                if (searchEntry2.isFolder) {
                    Collection list = searchEntry2.children;
                    if (list != null && !list.isEmpty()) {
                        // The entry is pushed onto history before showSelectedNode is called.
                        browser.history.add(searchEntry2);
                        browser.showSelectedNode();
                    }
                } else {
                    BrowserFragment.openFile(browser, searchEntry2.file);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                SearchEntry searchEntry = (SearchEntry) obj;
                Intrinsics.e("e", searchEntry);
                // A long tap on a tile opens the action menu of that tile's file.
                browser.showSelectionMenu(searchEntry.file, java.util.Collections.singletonList(searchEntry.file));
                return Unit.INSTANCE;
            }

            default:
                throw new IllegalArgumentException("ExtractCallback kind " + kind);
        }
    }
}
