/*
 * An immutable snapshot of a file browser screen. It holds the listed rows, the directory and key,
 * an error text, and the files waiting for a password, a materialize confirmation or data access,
 * plus a restoring flag and a scroll key. copy$default builds a new state that carries over rows,
 * directory, key, restoring flag and scroll key, and changes only the four prompt-related fields.
 * equals, hashCode and toString each cover all nine fields. The mask constructor fills defaults
 * from bits placed at the same positions copy$default uses.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import app.fs2.XFile;

public final class BrowserState {
   /**
    * Always set, because both constructors hand over a list and the main constructor passes it to
    * T2.i.e before storing it.
    */
   public final List rows;
   public final XFile currentDir;
   public final String currentKey;
   public final String error;
   /**
    * The file a password prompt is pending for. copy$default can replace it, but the mask
    * constructor always starts it as null.
    */
   public final XFile passwordFor;
   public final XFile confirmMaterialize;
   public final boolean restoring;
   public final String scrollKey;
   public final XFile dataAccessFor;

   public BrowserState(List rows, XFile currentDir, String currentKey, String error, XFile passwordFor, XFile confirmMaterialize, boolean restoring, String scrollKey, XFile dataAccessFor) {
      T2.i.e("rows", rows);
      this.rows = rows;
      this.currentDir = currentDir;
      this.currentKey = currentKey;
      this.error = error;
      this.passwordFor = passwordFor;
      this.confirmMaterialize = confirmMaterialize;
      this.restoring = restoring;
      this.scrollKey = scrollKey;
      this.dataAccessFor = dataAccessFor;
   }

   // A set bit in mask keeps the current value instead of the given one
   public static BrowserState copy$default(BrowserState state, String error, XFile passwordFor, XFile confirmMaterialize, XFile dataAccessFor, int mask) {
      // Bit positions match the mask constructor: 8 is error, 0x10 is passwordFor, 0x20 is
      // confirmMaterialize and 0x100 is dataAccessFor. Example: a mask of 0x130 keeps the three
      // pending files and takes only the given error.
      List rows = state.rows;
      XFile currentDir = state.currentDir;
      String currentKey = state.currentKey;
      String newError = (mask & 8) != 0 ? state.error : error;
      XFile newPasswordFor = (mask & 0x10) != 0 ? state.passwordFor : passwordFor;
      XFile newConfirmMaterialize = (mask & 0x20) != 0 ? state.confirmMaterialize : confirmMaterialize;
      boolean restoring = state.restoring;
      String scrollKey = state.scrollKey;
      XFile newDataAccessFor = (mask & 0x100) != 0 ? state.dataAccessFor : dataAccessFor;
      T2.i.e("rows", rows);
      return new BrowserState(rows, currentDir, currentKey, newError, newPasswordFor, newConfirmMaterialize, restoring, scrollKey, newDataAccessFor);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BrowserState)) {
         return false;
      } else {
         // Every field takes part in the comparison, including the transient prompt fields. Two
         // states that differ only in a pending dialog therefore count as different.
         BrowserState state = (BrowserState) other;
         List otherRows = state.rows;
         if (!T2.i.a(this.rows, otherRows)) {
            return false;
         } else if (!T2.i.a(this.currentDir, state.currentDir)) {
            return false;
         } else if (!T2.i.a(this.currentKey, state.currentKey)) {
            return false;
         } else if (!T2.i.a(this.error, state.error)) {
            return false;
         } else if (!T2.i.a(this.passwordFor, state.passwordFor)) {
            return false;
         } else if (!T2.i.a(this.confirmMaterialize, state.confirmMaterialize)) {
            return false;
         } else if (this.restoring != state.restoring) {
            return false;
         } else if (!T2.i.a(this.scrollKey, state.scrollKey)) {
            return false;
         } else if (!T2.i.a(this.dataAccessFor, state.dataAccessFor)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field is folded in with the usual multiplier 31, and a null field adds 0. restoring
      // is mixed in through A.d_2.e instead of its own hashCode.
      int hash = this.rows.hashCode() * 31;
      int zero = 0;
      XFile currentDir = this.currentDir;
      hash = (hash + (currentDir == null ? 0 : currentDir.hashCode())) * 31;
      String currentKey = this.currentKey;
      hash = (hash + (currentKey == null ? 0 : currentKey.hashCode())) * 31;
      String error = this.error;
      hash = (hash + (error == null ? 0 : error.hashCode())) * 31;
      XFile passwordFor = this.passwordFor;
      hash = (hash + (passwordFor == null ? 0 : passwordFor.hashCode())) * 31;
      XFile confirmMaterialize = this.confirmMaterialize;
      hash = A.d_2.e((hash + (confirmMaterialize == null ? 0 : confirmMaterialize.hashCode())) * 31, 31, this.restoring);
      String scrollKey = this.scrollKey;
      hash = (hash + (scrollKey == null ? 0 : scrollKey.hashCode())) * 31;
      XFile dataAccessFor = this.dataAccessFor;
      return hash + (dataAccessFor != null ? dataAccessFor.hashCode() : zero);
   }

   @Override
   public final String toString() {
      // The text opens with "State(" rather than the class name.
      StringBuilder builder = new StringBuilder("State(rows=");
      builder.append(this.rows);
      builder.append(", currentDir=");
      builder.append(this.currentDir);
      builder.append(", currentKey=");
      builder.append(this.currentKey);
      builder.append(", error=");
      builder.append(this.error);
      builder.append(", passwordFor=");
      builder.append(this.passwordFor);
      builder.append(", confirmMaterialize=");
      builder.append(this.confirmMaterialize);
      builder.append(", restoring=");
      builder.append(this.restoring);
      builder.append(", scrollKey=");
      builder.append(this.scrollKey);
      builder.append(", dataAccessFor=");
      builder.append(this.dataAccessFor);
      builder.append(")");
      return builder.toString();
   }

   // A set bit in mask replaces the matching argument with its default
   public BrowserState(ArrayList rows, XFile currentDir, String currentKey, String error, boolean restoring, String scrollKey, int mask) {
      // The bits mean: 1 empty rows, 2 null currentDir, 4 null currentKey, 8 null error, 0x40
      // false restoring, 0x80 null scrollKey. passwordFor, confirmMaterialize and dataAccessFor
      // always start null. Example: a mask of 5 gives empty rows and a null key but keeps the
      // given directory.
      this((mask & 1) != 0 ? kotlin.collections.EmptyList.INSTANCE : rows, (mask & 2) != 0 ? null : currentDir, (mask & 4) != 0 ? null : currentKey,
            (mask & 8) != 0 ? null : error, null, null, (mask & 0x40) != 0 ? false : restoring, (mask & 0x80) != 0 ? null : scrollKey, null);
   }
}
