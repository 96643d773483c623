/*
 * An UnderlineSpan that is also typed as a HostKeyStore, with no members of its own.
 */
package app.media;

import android.text.style.UnderlineSpan;

public final class UnderlineLinkSpan extends UnderlineSpan implements HostKeyStore {
}
