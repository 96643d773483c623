package app.media;

import com.dormeno.app.ui.MediaPlayerActivity;

import app.dialogs.FileActions;
import app.xfile.FileSystemRegistry;
import app.xfile.RandomAccessSource;
import app.xfile.XFile;

import java.util.Set;

/**
 * Coroutine body that opens the activity's current file for random access and builds a media
 * source for it. The result pairs that source with the SortKey wrapping the opened stream.
 */
public final class MediaLoadCoroutine extends c2.i implements k2.p_2 {
    public final MediaPlayerActivity activity;

    public MediaLoadCoroutine(MediaPlayerActivity activity, a2.d_2 completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((MediaLoadCoroutine) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        return new MediaLoadCoroutine(activity, continuation);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        XFile xFile = activity.currentFile;
        // currentFile must be set before this runs. A null here ends in a thrown exception, not a
        // null source.
        if (xFile == null) {
            l2.h_2.h("file");
            throw null;
        }
        RandomAccessSource open = FileSystemRegistry.fileSystemOf(xFile).openRandomAccess(xFile);
        SortKey sortKey = new SortKey(open);
        SourceFactory sourceFactory = new SourceFactory(sortKey, 1);
        Object extractorDefaults = V4.a_2.Z;
        r0.l_2 extractors = new r0.l_2();
        extractors.c(new V4.a_2(13));
        V4.a_2 extractorFactory = new V4.a_2(11, extractors);
        l0.U_2 mediaFactory = new l0.U_2(sourceFactory, extractorFactory);
        Set knownTypes = FileActions.KNOWN_TYPES;
        String fileExtension = FileActions.getFileExtension(xFile);
        l0.V_2 mediaSource = mediaFactory.f(X.z_2.b("twig:///media.".concat(fileExtension)));
        return new W1.c_2(mediaSource, sortKey);
    }
}
