/*
 * A TypefaceSpan for the given font family name that also serves as a HostKeyStore.
 */
package app.media;

import android.text.style.TypefaceSpan;

public final class FontSpan extends TypefaceSpan implements HostKeyStore {
    public FontSpan(String str) {
        super(str);
    }
}
