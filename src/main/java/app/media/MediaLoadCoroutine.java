/*
 * Coroutine body that builds a Media3 ProgressiveMediaSource for the activity's current file. The
 * file is opened for random access through its file system and wrapped in a CachingBlockReader,
 * which feeds a SourceFactory. The extractors come from a DefaultExtractorsFactory whose subtitle
 * parser factory is set to a PgsSupportingFactory. The method returns a Pair of the media source
 * and the CachingBlockReader.
 */
package app.media;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import com.dormeno.app.ui.MediaPlayerActivity;

import app.dialogs.FileActions;
import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.ui.CachingBlockReader;
import app.ui.SourceFactory;
import app.ui.PgsSupportingFactory;
import app.util.wrapper.MultiWrapper;

import java.util.Set;

public final class MediaLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPlayerActivity activity;

    public MediaLoadCoroutine(MediaPlayerActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((MediaLoadCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MediaLoadCoroutine(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        // currentFile must be set before this coroutine runs; when it is null, l2.h_2.h is called
        // and the branch ends in throw null, so no source is built.
        XFile xFile = activity.currentFile;
        if (xFile == null) {
            l2.h_2.h("file");
            throw null;
        }
        // The file system matched to xFile supplies the random-access source, so reading does not
        // depend on where the file lives.
        RandomAccessSource open = FileSourceFactory.fileSystemOf(xFile).openRandomAccess(xFile);
        CachingBlockReader sortKey = new CachingBlockReader(open);
        SourceFactory sourceFactory = new SourceFactory(sortKey, 1);
        Object extractorDefaults = V4.a_2.Z;
        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
        extractors.setSubtitleParserFactory(new PgsSupportingFactory(0));
        MultiWrapper extractorFactory = new MultiWrapper(23, extractors);
        ProgressiveMediaSource.Factory mediaFactory = new ProgressiveMediaSource.Factory(sourceFactory, extractorFactory);
        Set knownTypes = FileActions.KNOWN_TYPES;
        String fileExtension = FileActions.getFileExtension(xFile);
        MediaSource mediaSource = mediaFactory.createMediaSource(MediaItem.fromUri("twig:///media.".concat(fileExtension)));
        // The reader is returned next to the source so the caller keeps a reference to the object
        // that reads the file.
        return new kotlin.Pair(mediaSource, sortKey);
    }
}
