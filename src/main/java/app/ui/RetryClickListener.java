/*
 * Dialog click handler that captures every argument of a zip request and replays it through
 * BrowserFragment.zipNow when clicked, whichever button was pressed. The values are fixed at
 * construction, so each click repeats the same request with the same items, files, format and
 * options.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

import app.fs2.XFile;
import app.fs2.Result;
import app.archive.ArchiveFormat;
import app.archive.CompressLevel;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final BrowserFragment owner;
    public final List items;
    public final XFile primaryFile;
    public final XFile secondaryFile;
    public final ArchiveFormat mode;
    public final boolean flag;
    public final Result filter;
    public final String title;
    public final CompressLevel sortOrder;
    public final boolean enabled;
    public final Map extras;

    /**
     * The arguments are stored in the order zipNow takes them, with the owner fragment going
     * first.
     */
    public RetryClickListener(BrowserFragment frag, List list, XFile xFile, XFile xFileErrorDetails, ArchiveFormat archiveEncryptionError, boolean z5, Result resultSafeUrl, String str, CompressLevel compressionLevel, boolean z6, Map map) {
        this.owner = frag;
        this.items = list;
        this.primaryFile = xFile;
        this.secondaryFile = xFileErrorDetails;
        this.mode = archiveEncryptionError;
        this.flag = z5;
        this.filter = resultSafeUrl;
        this.title = str;
        this.sortOrder = compressionLevel;
        this.enabled = z6;
        this.extras = map;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i6) {
        XFile xFile = this.primaryFile;
        boolean z5 = this.enabled;
        Map map = this.extras;
        // items is passed as the same List object, so changes made to it after construction show
        // up in the repeated call.
        BrowserFragment.zipNow(this.owner, this.items, xFile, this.secondaryFile, this.mode, this.flag, this.filter, this.title, this.sortOrder, z5, map);
    }
}
