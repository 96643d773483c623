/*
 * Wraps one immutable string as a MarkerInterface value.
 */
package app.ui;

public final class NamedString implements MarkerInterface {
   public final String text;

   public NamedString(String text) {
      this.text = text;
   }
}
