/*
 * Wraps a byte array as a no-argument function that returns a new ByteArrayInputStream over it on
 * each call, whatever the kind value.
 */
package app.ui;

import java.io.ByteArrayInputStream;

public final class ByteStreamSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final byte[] bytes;

   public ByteStreamSupplier(byte[] bytes, int kind) {
      super(0);
      this.kind = kind;
      this.bytes = bytes;
   }

   @Override
   public final Object invoke() {
      // A new stream per call means each caller reads from the start of the array.
      switch (this.kind) {
         case 0:
         case 2:
         case 3:
            return new ByteArrayInputStream(this.bytes);
         case 1:
         default:
            return new ByteArrayInputStream(this.bytes);
      }
   }
}
