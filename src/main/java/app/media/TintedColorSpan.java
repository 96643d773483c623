package app.media;

import android.text.style.ForegroundColorSpan;

/** Foreground colour span carrying the {@link HostKeyStore} marker interface. */
public final class TintedColorSpan extends ForegroundColorSpan implements HostKeyStore {

    /**
     * Colour is an ARGB int, passed unchanged to ForegroundColorSpan.
     */
    public TintedColorSpan(int color) {
        super(color);
    }
}
