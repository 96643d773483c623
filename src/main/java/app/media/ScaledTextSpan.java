/*
 * A RelativeSizeSpan that also carries the HostKeyStore type; f scales the text size, for example
 * 1.5f.
 */
package app.media;

import android.text.style.RelativeSizeSpan;

public final class ScaledTextSpan extends RelativeSizeSpan implements HostKeyStore {
    public ScaledTextSpan(float f) {
        super(f);
    }
}
