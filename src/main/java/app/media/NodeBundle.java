/*
 * Holds a list of entries together with an optional label, IxdetecOptions owner and XFile node,
 * where a constructor mask can blank any of the last three.
 */
package app.media;

import java.util.List;

import app.compat.IxdetecOptions;
import app.fs2.XFile;

public final class NodeBundle {
   public final List entries;
   public final String label;
   public final IxdetecOptions owner;
   public final XFile node;

   // Bits 2, 4 and 8 of mask leave label, owner and node at null
   public NodeBundle(List entries, String label, IxdetecOptions owner, XFile node, int mask) {
      // With mask 6, bits 2 and 4 null the label and owner while node is kept; entries is always
      // stored as passed.
      String resolvedLabel = label;
      if ((mask & 2) != 0) {
         resolvedLabel = null;
      }

      IxdetecOptions resolvedOwner = owner;
      if ((mask & 4) != 0) {
         resolvedOwner = null;
      }

      XFile resolvedNode = node;
      if ((mask & 8) != 0) {
         resolvedNode = null;
      }

      this.entries = entries;
      this.label = resolvedLabel;
      this.owner = resolvedOwner;
      this.node = resolvedNode;
   }
}
