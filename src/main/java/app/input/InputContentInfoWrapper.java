/*
 * Adapts a platform InputContentInfo to InputContentInfoSource, with each method forwarding to the
 * held object. unwrap returns that same instance, which commitContentFromIme places in the
 * payload's extras.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoSource {
    public final InputContentInfo info;

    /**
     * The argument must be an InputContentInfo, or the cast throws.
     */
    public InputContentInfoWrapper(Object o) {
        this.info = (InputContentInfo)o;
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Object unwrap() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    /**
     * Builds a new platform object from the content Uri, its description and the link Uri, in that
     * order.
     */
    public InputContentInfoWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.info = new InputContentInfo(uri, clipDescription, uri2);
    }
}
