package app.ui;

import android.net.Uri;

import com.dormeno.app.ui.MediaPlayerActivity;

import app.anim.CueBundleAdapter;
import app.dialog.FileIntents;
import app.fs2.XFile;
import app.media.FileSourceFactory;
import app.media.LoadErrorPolicy;
import app.util.CertificateStore;
import app.util.wrapper.MultiWrapper;

import java.io.File;
import java.util.Set;

/**
 * Builds the media source for one file. Only m2ts files can skip the caching block reader, and
 * only when readable locally. Every other type always reads through the block reader.
 */
public final class MediaSourceTask extends T2.j_2 implements S2.a_2 {
    public final MediaPlayerActivity activity;
    public final int trackIndex;
    public final e0.D_2 listener;
    public final XFile file;

    public MediaSourceTask(XFile file, MediaPlayerActivity activity, int i, e0.D_2 listener) {
        super(0);
        this.file = file;
        this.activity = activity;
        this.trackIndex = i;
        this.listener = listener;
    }

    @Override
    public final Object a() {
        try {
            CachingBlockReader cachingBlockReader;
            l0.W_2 mediaSource;
            ActivityTask activityTask = new ActivityTask(this.trackIndex, this.activity, this.listener);
            XFile file = this.file;
            Set set = FileIntents.TEXT_EXTENSIONS;
            if (FileIntents.getFileType(file).equals("m2ts")) {
                boolean isReadableLocalFile = FileIntents.isReadableLocalFile(file);
                if (isReadableLocalFile) {
                    // A null reader marks the direct local path. The source factory and the
                    // returned result both key off it.
                    cachingBlockReader = null;
                } else {
                    cachingBlockReader = DiffUtils.openInput(file, activityTask);
                }
                try {
                    int packetSize = DiffUtils.detectPacketSize(file, cachingBlockReader);
                    c0.g_2 sourceFactory = cachingBlockReader == null ? new FileSourceFactory((byte) 0, 16) : new SourceFactory(cachingBlockReader, 0);
                    String str = file.path;
                    l0.V_2 mediaSourceFactory;
                    // 192-byte packets take the DelayedSource path, which needs the total length.
                    // Any other packet size gets the extractor registry with PGS support.
                    if (packetSize == 192) {
                        // The length comes from the filesystem for local files and from file.size
                        // otherwise.
                        mediaSourceFactory = new l0.V_2(new DelayedSource(sourceFactory, isReadableLocalFile ? new File(str).length() : file.size, 0), new CueBundleAdapter(14));
                    } else {
                        r0.l_2 extractorRegistry = new r0.l_2();
                        extractorRegistry.d(new PgsSupportingFactory(0));
                        mediaSourceFactory = new l0.V_2(sourceFactory, new CertificateStore(new MultiWrapper(23, extractorRegistry)));
                    }
                    // Only reads through the block reader get the LoadErrorPolicy.
                    if (!isReadableLocalFile) {
                        mediaSourceFactory.d = new LoadErrorPolicy(0, 10);
                    }
                    if (isReadableLocalFile) {
                        str = Uri.fromFile(new File(str)).toString();
                    } else {
                        str = "twig:///media.ts";
                    }
                    T2.i.b(str);
                    mediaSource = mediaSourceFactory.e(X.A_2.b(str));
                    // Ownership of the reader, or null, passes to the result.
                    return new MediaLoadResult(mediaSource, cachingBlockReader);
                } catch (Exception e) {
                    if (cachingBlockReader != null) {
                        try {
                            cachingBlockReader.close();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                    throw e;
                }
            }
            cachingBlockReader = DiffUtils.openInput(file, activityTask);
            SourceFactory sourceFactory2 = new SourceFactory(cachingBlockReader, 1);
            r0.l_2 extractorRegistry2 = new r0.l_2();
            extractorRegistry2.d(new PgsSupportingFactory(0));
            MultiWrapper multiWrapper = new MultiWrapper(23, extractorRegistry2);
            CertificateStore certificateStore = new CertificateStore(multiWrapper);
            l0.V_2 mediaSourceFactory2 = new l0.V_2(sourceFactory2, certificateStore);
            mediaSourceFactory2.d = new LoadErrorPolicy(0, 10);
            mediaSource = mediaSourceFactory2.e(X.A_2.b("twig:///media.".concat(FileIntents.getFileType(file))));
            return new MediaLoadResult(mediaSource, cachingBlockReader);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
