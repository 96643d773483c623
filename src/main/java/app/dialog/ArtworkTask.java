/*
 * Loads a file's artwork as a Bitmap, runs a MediaInfoTask, or hands a function to
 * NativeSmbClient.runTask, depending on kind. For kind 1 the embedded picture is read with
 * MediaMetadataRetriever. Files that FileIntents.isReadableLocalFile accepts are read directly by
 * path. All others go through a random-access source from FileSourceFactory, wrapped in
 * CachingMediaDataSource. If no bitmap comes out of that, ThumbnailCache.readFallbackArt is tried.
 * The payload's type must match the kind, or the cast in call() fails.
 */
package app.dialog;

import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.ui.ByteStreamSupplier;
import app.ui.CachingMediaDataSource;
import app.ui.ThumbnailCache;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.Set;
import java.util.concurrent.Callable;

/* Callable that runs one of several background jobs chosen by kind: a media info task,
 * decoding the artwork of a file, or a call through the native SMB client. */
public final class ArtworkTask implements Callable {

    /**
     * Selects the job in call(): 1 for artwork, 0 for a MediaInfoTask, anything else for an SMB
     * function.
     */
    public final int kind;
    /**
     * An XFile for kind 1, a MediaInfoTask for kind 0, and a Function0 otherwise.
     */
    public final Object payload;

    public ArtworkTask(int kind,Object payload){ this.kind=kind; this.payload=payload; }

    @Override
    public final Object call() {
        Object p = this.payload;
        switch(this.kind){
            case 1:
                XFile f = (XFile) p;
                ThumbnailCache tc = ThumbnailCache.INSTANCE;
                Object r1;
                // Any throwable from either read path is caught below and turned into r1, so
                // artwork loading never throws out of call().
                try{
                    Set textExtensions = FileIntents.TEXT_EXTENSIONS;
                    if(FileIntents.isReadableLocalFile(f)){
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        // The retriever is released in finally, so it is freed even when
                        // setDataSource throws.
                        try{mmr.setDataSource(f.path); r1=mmr.getEmbeddedPicture();}
                        finally{try{mmr.release();}catch(Throwable t){T3.d_2.t(t);}}
                    } else {
                        // Non-local files are read through a random-access source opened on the
                        // file's own file system.
                        RandomAccessSource src = FileSourceFactory.fileSystemOf(f).openRandomAccess(f);
                        byte[] picture;
                        try{
                            MediaMetadataRetriever mmr2 = new MediaMetadataRetriever();
                            // The caching data source is given the XFile's size as the stream
                            // length.
                            try{mmr2.setDataSource(new CachingMediaDataSource(src, f.size, kotlin.collections.EmptyList.INSTANCE)); picture=mmr2.getEmbeddedPicture();}
                            finally{try{mmr2.release();}catch(Throwable t){T3.d_2.t(t);}}
                        }catch(Throwable t){u.g_2.v(src,t); throw t;}
                        // src is handed to u.g_2.v on both paths: with the throwable when reading
                        // fails, and with null after success.
                        u.g_2.v(src,null);
                        r1=picture;
                    }
                } catch(Throwable e){r1=T3.d_2.t(e);}
                // A failed read yields a failure marker instead of picture bytes.
                byte[] embedded = (byte[]) (r1 instanceof kotlin.Result.Failure ? null : r1);
                Bitmap bmp = null;
                if(embedded!=null){
                    bmp = ThumbnailCache.decodeBitmap(new ByteStreamSupplier(embedded, 3));
                }
                // This runs both when there was no embedded picture and when decoding it gave
                // null.
                if(bmp==null){
                    byte[] art = ThumbnailCache.readFallbackArt(f);
                    if(art != null){
                        bmp = ThumbnailCache.decodeBitmap(new ByteStreamSupplier(art, 2));
                    }
                }
                // May be null when neither the embedded picture nor the fallback art decodes.
                return bmp;
            case 0: ((MediaInfoTask)p).invokeSuspend(); return E2.k_2.a;
            default: return NativeSmbClient.runTask((kotlin.jvm.functions.Function0)p);
        }
    }
}
