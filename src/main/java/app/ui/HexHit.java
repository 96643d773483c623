/*
 * Immutable value for one hex search hit: a start and end offset plus whether it is the currently
 * focused hit, with equality and hash covering all three so that two hits match only when both the
 * range and the flag agree.
 */
package app.ui;

import app.util.HashUtils;
import app.strings.BuilderUtils;

public final class HexHit {
   public final int end;
   public final int start;
   public final boolean current;

   public HexHit(int start, int end, boolean current) {
      this.start = start;
      this.end = end;
      this.current = current;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof HexHit)) {
         return false;
      }
      HexHit hexHit = (HexHit) obj;
      return this.start == hexHit.start && this.end == hexHit.end && this.current == hexHit.current;
   }

    @Override
    public final int hashCode() {
        int i5 = Integer.hashCode(this.start) * 31;
        // Folds end into the running hash with HashUtils.mixInt and then adds the flag's hash,
        // taking the fields in the same order that equals compares them.
        int i6 = HashUtils.mixInt(this.end, i5, 31);
        return Boolean.hashCode(this.current) + i6;
    }

   @Override
   public final String toString() {
      int i5 = this.start;
      int i6 = this.end;
      boolean z4 = this.current;
      StringBuilder sb = new StringBuilder("HexHit(start=");
      sb.append(i5);
      sb.append(", end=");
      sb.append(i6);
      sb.append(", current=");
      return BuilderUtils.finish(sb, z4, ")");
   }
}
