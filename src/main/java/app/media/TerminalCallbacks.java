/*
 * Relays terminal title changes and output writes to two optional listeners held in public fields,
 * and ignores bell, colour and clipboard events.
 */
package app.media;

import com.termux.terminal.TerminalOutput;

public final class TerminalCallbacks extends TerminalOutput {

   public kotlin.jvm.internal.Lambda titleListener;
   public kotlin.jvm.internal.Lambda writeListener;

   @Override
   public final void onBell() {}

   @Override
   public final void onColorsChanged() {}

   @Override
   public final void onCopyTextToClipboard(String text) {}

   @Override
   public final void onPasteTextFromClipboard() {}

   @Override
   public final void titleChanged(String oldTitle, String newTitle) {
      try {
         // Reading the field once into a local means that a listener cleared between the null
         // check and the call cannot cause a null dereference.
         kotlin.jvm.internal.Lambda listener = titleListener;
         if (listener != null)
            ((kotlin.jvm.functions.Function1)listener).invoke(newTitle);
      } catch (Throwable e) {
         // A throwable from the listener stops here and goes to l3.d_2.E, so it never propagates
         // to the caller of titleChanged.
         l3.d_2.E(e);
      }

   }

   @Override
   public final void write(byte[] data, int offset, int count) {
      l2.h_2.e("data", data);

      try {
         kotlin.jvm.internal.Lambda listener = writeListener;
         if (listener != null)
            ((kotlin.jvm.functions.Function3)listener).invoke(data, offset, count);
      } catch (Throwable e) {
         l3.d_2.E(e);
      }

   }
}
