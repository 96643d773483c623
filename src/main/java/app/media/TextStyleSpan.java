/*
 * A StyleSpan taking a Typeface style such as Typeface.BOLD, also typed as HostKeyStore.
 */
package app.media;

import android.text.style.StyleSpan;

public final class TextStyleSpan extends StyleSpan implements HostKeyStore {
    public TextStyleSpan(int i) {
        super(i);
    }
}
