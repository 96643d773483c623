package app.ui;

import app.dialog.Website;

/**
 * A download a site started, waiting for the user to pick the folder it is saved in: the site
 * (its headers and login), the URL, the browser's user agent, the checked file name and the
 * announced length (-1 when unknown).
 */
public final class DownloadRequest {
    public final Website site;
    public final String url;
    public final String userAgent;
    public final String name;
    public final long contentLength;

    public DownloadRequest(Website site, String url, String userAgent, String name, long contentLength) {
        this.site = site;
        this.url = url;
        this.userAgent = userAgent;
        this.name = name;
        this.contentLength = contentLength;
    }
}
