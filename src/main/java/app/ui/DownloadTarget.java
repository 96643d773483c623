/*
 * Download entry for a site, with a name, key, mutable title and time stamp. Its mutable XFile
 * entry starts at a "twig" folder under the public Downloads directory.
 */
package app.ui;

import android.os.Environment;
import app.dialog.Website;
import app.fs2.XFile;

import java.io.File;

/**
 * Download entry for a site. Its target entry defaults to the "twig" folder
 * in the public Downloads directory.
 */
public final class DownloadTarget {
    public final Website site;
    public final String name;
    public final String key;
    public String title;
    public final long timestamp;
    public XFile entry;

    public DownloadTarget(Website site, String name, String key, String title, long timestamp) {
        T2.i.e("site", site);
        this.site = site;
        this.name = name;
        this.key = key;
        this.title = title;
        this.timestamp = timestamp;
        // This is worked out again on each construction, so every instance starts from the current
        // public Downloads location.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path;
        // The absolute path is used so that the XFile does not depend on any working directory.
        T2.i.d("getAbsolutePath(...)", path = new File(downloads, "twig").getAbsolutePath());
        // entry is not final, so callers can later point it somewhere else. Only this starting
        // value is set here.
        this.entry = new XFile("file", path, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }
}
