/*
 * Single Function1 implementation whose behavior is chosen by switchId at construction. Each
 * branch casts receiver, the captured object, and the argument to the types that branch expects. A
 * mismatched pairing of switchId and receiver therefore fails with ClassCastException only when
 * invoke runs. Branches either act on the receiver and return Unit or build and return a value.
 */
package app.data;

import android.view.MotionEvent;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.fs.smb.NativeSmbClient;
import app.archive.ArchiveEntry;
import app.archive.ArchiveLister;
import app.remote.PageLoader;
import app.remote.RemoteListing;
import fs.smb.SmbConfig;
import fs.smb.SmbSource;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public final class EventHandlerLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int switchId;
    public final Object receiver;

    public EventHandlerLambda(int switchId, Object receiver) {
        super(1);
        this.switchId = switchId;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.switchId) {
            // Forwards each touch event to the treemap view's gesture detector.
            case 0:
                MotionEvent motionEvent = (MotionEvent) obj;
                T2.i.e("it", motionEvent);
                ((TreemapView) this.receiver).gestureDetector.onTouchEvent(motionEvent);
                return unit;
            // Stores the new render state on the host before refreshing, so the refresh draws that
            // state.
            case 1:
                RenderState renderState = (RenderState) obj;
                RenderHost host = (RenderHost) this.receiver;
                host.renderState = renderState;
                host.refresh();
                return unit;
            // Accepts any argument and does nothing.
            case 2:
                return unit;
            case 3:
                ZipArchiveEntry archiveEntry = (ZipArchiveEntry) obj;
                T2.i.b(archiveEntry);
                String entryName = ((ArchiveLister) this.receiver).reader.entryName(archiveEntry);
                boolean isDirectory = archiveEntry.isDirectory();
                // Directories are reported with size 0 whatever getSize returns.
                long size = archiveEntry.isDirectory() ? 0L : archiveEntry.getSize();
                return new ArchiveEntry(entryName, isDirectory, size, archiveEntry.getTime());
            case 4:
                org.apache.commons.net.ftp.FTPFile remoteEntry = (org.apache.commons.net.ftp.FTPFile) obj;
                T2.i.e("it", remoteEntry);
                String name = remoteEntry.getName();
                T2.i.d("getName(...)", name);
                // Pairs the FTP entry with its name after RemoteListing.decodeName has processed
                // it.
                return new kotlin.Pair(remoteEntry, RemoteListing.decodeName(name));
            case 5:
                long longValue = ((Number) obj).longValue();
                return ((PageLoader) this.receiver).load(longValue);
            // Returns a new client already connected with the receiver's config, where the share
            // is replaced by the argument.
            case 6:
                String share = (String) obj;
                T2.i.e("s", share);
                NativeSmbClient nativeSmbClient = new NativeSmbClient();
                nativeSmbClient.connect(SmbConfig.withShare(((SmbSource) this.receiver).config, share));
                return nativeSmbClient;
            case 7:
                kotlin.ranges.IntRange range = (kotlin.ranges.IntRange) obj;
                T2.i.e("it", range);
                return b3.j_2.v1((CharSequence) this.receiver, range);
            // Every switchId not listed above lands here and releases one permit of the receiver
            // semaphore.
            default:
                ((kotlinx.coroutines.sync.Semaphore) this.receiver).release();
                return unit;
        }
    }
}
