/*
 * Holds one decoded frame: its raw bytes, a list of entries and a timestamp, all fixed at
 * construction.
 */
package app.ui;

import java.util.ArrayList;

public final class DecodedFrame {
   public final byte[] data;
   public final ArrayList entries;
   public final long timestamp;

   public DecodedFrame(byte[] data, ArrayList entries, long timestamp) {
      this.data = data;
      this.entries = entries;
      this.timestamp = timestamp;
   }
}
