package app.ui;

import app.fs2.CancelSignal;

/**
 * Cancel check of a website download (moved out of app.dialog.CallbackAdapter): cancelled once
 * WebsiteDownloader.isCancelled says so for the download's state.
 */
public final class DownloadCancelSignal implements CancelSignal {
    public final Object owner;
    public final Object extra;

    public DownloadCancelSignal(WebsiteDownloader downloader, StateValueProvider cancelCheck) {
        this.owner = downloader;
        this.extra = cancelCheck;
    }

    @Override
    public boolean isCancelled() {
        WebsiteDownloader this$0 = (WebsiteDownloader) this.owner;
        T2.i.e("this$0", this$0);
        return WebsiteDownloader.isCancelled(this$0, (StateValueProvider) this.extra);
    }
}
