/*
 * Classifies an XFile into an integer category. It uses the view model's needsSession check on a
 * key built from the file's scheme and path, and whether the file has album art.
 */
package app.media;
import app.ui.AlbumArt;

import app.ui.BrowserViewModel;

import app.fs2.XFile;

public final class FileClassifier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BrowserViewModel $this_classifyForReadQueue;
    public final boolean $allowSkip;

    public FileClassifier(BrowserViewModel browserViewModel, boolean z) {
        super(1);
        this.$this_classifyForReadQueue = browserViewModel;
        this.$allowSkip = z;
    }

    @Override
    public final Object invoke(Object obj) {
        XFile xFile = (XFile) obj;
        // The key has the form f:scheme:path, for example f:file:/music/a.mp3.
        boolean z = this.$this_classifyForReadQueue.needsSession(xFile, "f:" + xFile.scheme + ":" + xFile.path);
        AlbumArt albumArt = AlbumArt.INSTANCE;
        boolean zHasAlbumArt = AlbumArt.hasAlbumArt(xFile);
        // 0: directory, 1: skippable, 2: has album art, 3: other
        return xFile.isDir ? 0 : (this.$allowSkip && z) ? 1 : zHasAlbumArt ? 2 : 3;
    }
}
