/*
 * Background-colour text span with a fixed colour that also implements HostKeyStore.
 */
package app.media;

import android.text.style.BackgroundColorSpan;

public final class ColorHighlightSpan extends BackgroundColorSpan implements HostKeyStore {
   public ColorHighlightSpan(int color) {
      super(color);
   }
}
