package app.sqlite;

import app.util.HashUtils;

import app.dialog.CallbackAdapter2;
import app.dialog.CallbackLambda;
import app.dialog.PatternSelection;

import app.fs2.FileCopy;
import app.fs2.FileSystem;
import app.fs2.XFile;

import app.share.PlaylistExportPanel;

import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.PaneAdapter;
import app.ui.GlobCompiler;
import app.ui.PaneHost;
import app.ui.SelectionMode;
import app.ui.TreeItem;

import app.util2.AppUtils;

import app.util3.FileUtils;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Kind 0 stores one uploaded part in the target directory. Any other kind applies a pattern
 * selection in the browser.
 */
/**
 * Kind 0 of FileSelectionHandler: stores one uploaded part in the target directory of the other
 * version's web share (FileSystemNode, which no class of the program creates); moved here unchanged.
 */
public final class FileSelectionHandlerDetached
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object owner;
    public final XFile target;
    public final Object context;
    public final Object extra;

    public FileSelectionHandlerDetached(Object object, XFile xFile, Object object2, Object object3, int n) {
        super(3);
        this.kind = n;
        this.owner = object;
        this.target = xFile;
        this.context = object2;
        this.extra = object3;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        switch (this.kind) {
            case 0: {
                String fileName = (String)object2;
                InputStream inputStream = (InputStream)object3;
                // A part with a null or empty file name is consumed and ignored.
                if (fileName == null || fileName.length() == 0) {
                    AppUtils.drainStream(inputStream);
                    return E2.k_2.a;
                }
                String name = FileSystemNode.normalizeName(fileName);
                // A name that normalizeName rejects (null) is dropped the same way.
                if (name == null) {
                    AppUtils.drainStream(inputStream);
                    return E2.k_2.a;
                }
                PlaylistExportPanel playlistExportPanel = ((FileSystemNode)this.owner).exportPanel;
                XFile directory = this.target;
                // Linear search for a visible child with exactly the normalized name. If none
                // matches, candidate ends up null.
                Iterator iterator = playlistExportPanel.listVisibleChildren(directory).iterator();
                Object candidate;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                } while (!T2.i.a(((XFile)candidate).getName(), name));
                XFile existing = (XFile)candidate;
                // An upload never replaces a directory of the same name.
                if (existing != null && existing.isDir) {
                    AppUtils.drainStream(inputStream);
                    return E2.k_2.a;
                }
                StreamCopier streamCopier = new StreamCopier(inputStream, 1);
                // An existing file of that name is passed along so the write can take its place.
                FileCopy.writeAtomically((FileSystem)this.context, directory, name, existing, streamCopier, 48);
                // After the write, cached entries under the directory are removed, and the counter
                // in extra goes up once per stored file.
                playlistExportPanel.removeEntriesUnder(directory.path);
                ((kotlin.jvm.internal.Ref.IntRef)this.extra).element++;
                return E2.k_2.a;
            }
        }
        return E2.k_2.a;
    }
}
