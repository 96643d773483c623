/*
 * Reads one value from the current element of a shortcut XML parser and loads Resources lazily,
 * only when they are needed. Kind 0 returns the element's android:shortcutShortLabel, while any
 * other kind parses an Intent from the element.
 */
package app.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

public final class ShortcutSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public final int kind;

  public final XmlResourceParser parser;

  public final kotlin.Lazy resourcesProvider;

  public ShortcutSupplier(XmlResourceParser parser, kotlin.Lazy resourcesProvider, int kind) {
    super(0);
    this.kind = kind;
    this.parser = parser;
    this.resourcesProvider = resourcesProvider;
  }

  public final Object invoke() {
    try {
      String label;
      switch (this.kind) {
        default: {
          Resources resources = (Resources)this.resourcesProvider.getValue();
          // parseIntent reads from the parser's current position, so the parser must already sit
          // on the intent element.
          return Intent.parseIntent(resources, this.parser, Xml.asAttributeSet(this.parser));
        }
        case 0:
          break;
      }
      int i = this.parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "shortcutShortLabel", 0);
      // A label given as a resource reference is loaded from resources; otherwise the literal
      // attribute text is used, and a missing attribute gives an empty string.
      if (i != 0) {
        label = ((Resources)this.resourcesProvider.getValue()).getString(i);
        T2.i.d("getString(...)", label);
      } else {
        label = this.parser.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutShortLabel");
        if (label == null)
          label = ""; 
      } 
      return label;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions from parseIntent without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
