/*
 * Builds a media3 progressive media source for a file and returns it as a MediaLoadResult,
 * together with the block reader it reads through, if any. Files of type m2ts are read directly
 * when they are readable local files and through a block reader otherwise. For these, the detected
 * packet size picks either a length-aware DelayedSource with its own extractors or the default
 * extractors. Every other type goes through a block reader with the default extractors, and its
 * item URI ends in the file type, which the default extractors use to order their sniffing.
 */
package app.ui;

import android.net.Uri;
import app.anim.CueBundleAdapter;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.dormeno.app.ui.MediaPlayerActivity;

import app.dialog.FileIntents;
import app.fs2.XFile;
import app.util.wrapper.MultiWrapper;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import java.io.File;
import java.util.Set;
import androidx.media3.datasource.DataSource;

public final class MediaSourceTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MediaPlayerActivity activity;
    public final int trackIndex;
    public final ExoPlayer listener;
    public final XFile file;

    public MediaSourceTask(XFile file, MediaPlayerActivity activity, int i, ExoPlayer listener) {
        super(0);
        this.file = file;
        this.activity = activity;
        this.trackIndex = i;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        try {
            CachingBlockReader cachingBlockReader;
            ProgressiveMediaSource mediaSource;
            ActivityTask activityTask = new ActivityTask(this.trackIndex, this.activity, this.listener);
            XFile file = this.file;
            Set set = FileIntents.TEXT_EXTENSIONS;
            if (FileIntents.getFileType(file).equals("m2ts")) {
                boolean isReadableLocalFile = FileIntents.isReadableLocalFile(file);
                if (isReadableLocalFile) {
                    cachingBlockReader = null;
                } else {
                    cachingBlockReader = DiffUtils.openInput(file, activityTask);
                }
                try {
                    int packetSize = DiffUtils.detectPacketSize(file, cachingBlockReader);
                    DataSource.Factory sourceFactory = cachingBlockReader == null ? new FileDataSource.Factory() : new SourceFactory(cachingBlockReader, 0);
                    String str = file.path;
                    ProgressiveMediaSource.Factory mediaSourceFactory;
                    // 192-byte packets (188-byte transport packets with a 4-byte prefix, as M2TS
                    // uses) go through DelayedSource, given the stream length: the on-disk length
                    // for local files, otherwise file.size.
                    if (packetSize == 192) {
                        mediaSourceFactory = new ProgressiveMediaSource.Factory(new DelayedSource(sourceFactory, isReadableLocalFile ? new File(str).length() : file.size, 0), new CueBundleAdapter(14));
                    } else {
                        // Any other packet size uses the default extractors, with the subtitle
                        // parser factory replaced by PgsSupportingFactory.
                        DefaultExtractorsFactory extractorRegistry = new DefaultExtractorsFactory();
                        extractorRegistry.setSubtitleParserFactory(new PgsSupportingFactory(0));
                        mediaSourceFactory = new ProgressiveMediaSource.Factory(sourceFactory, new MultiWrapper(23, extractorRegistry));
                    }
                    // Only reads through the block reader get the error policy (10 retries).
                    if (!isReadableLocalFile) {
                        mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(10));
                    }
                    if (isReadableLocalFile) {
                        str = Uri.fromFile(new File(str)).toString();
                    } else {
                        str = "twig:///media.ts";
                    }
                    T2.i.b(str);
                    mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(str));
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
            // Non-m2ts files always read through a block reader, even when local, with a minimum
            // retry count of 10 on load errors.
            cachingBlockReader = DiffUtils.openInput(file, activityTask);
            SourceFactory sourceFactory2 = new SourceFactory(cachingBlockReader, 1);
            DefaultExtractorsFactory extractorRegistry2 = new DefaultExtractorsFactory();
            extractorRegistry2.setSubtitleParserFactory(new PgsSupportingFactory(0));
            MultiWrapper multiWrapper = new MultiWrapper(23, extractorRegistry2);
            MultiWrapper certificateStore = multiWrapper;
            ProgressiveMediaSource.Factory mediaSourceFactory2 = new ProgressiveMediaSource.Factory(sourceFactory2, certificateStore);
            mediaSourceFactory2.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(10));
            mediaSource = mediaSourceFactory2.createMediaSource(MediaItem.fromUri("twig:///media.".concat(FileIntents.getFileType(file))));
            return new MediaLoadResult(mediaSource, cachingBlockReader);
        } catch (Throwable th) {
            // Checked exceptions from the body reach the caller unwrapped, because rethrow casts
            // to an unchecked type parameter.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
