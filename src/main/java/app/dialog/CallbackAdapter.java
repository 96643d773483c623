package app.dialog;

import app.fs2.CancelSignal;
import app.ui.StateValueProvider;
import app.ui.WebsiteDownloader;

/**
 * Mode 1 is the cancel check of a website download (Mp4ChunkReader). The library roles of the
 * first commit's class stand in CallbackAdapterDetached, which stays out.
 */
public final class CallbackAdapter implements CancelSignal {

    public final int mode;
    public final Object owner;
    public final Object extra;

    public CallbackAdapter(Object obj, int mode, Object obj2) {
        this.mode = mode;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override
    public boolean isCancelled() {
        WebsiteDownloader this$0 = (WebsiteDownloader) this.owner;
        T2.i.e("this$0", this$0);
        return WebsiteDownloader.isCancelled(this$0, (StateValueProvider) this.extra);
    }
}
