/*
 * Immutable pair of long positions with value equality, so ranges with equal start and end match
 * as map keys and set members.
 */
package app.media;

public final class DiffRange {
   public final long start;
   public final long end;

   public DiffRange(long start, long end) {
      this.start = start;
      this.end = end;
   }

   @Override
   public final boolean equals(Object object) {
      // An identical reference skips the field checks and falls through to true.
      if (this != object) {
         if (!(object instanceof DiffRange)) {
            return false;
         }

         DiffRange other = (DiffRange)object;
         if (this.start != other.start) {
            return false;
         }

         if (this.end != other.end) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Computes 31 * hash(start) + hash(end), using the same two fields as equals, so equal
      // ranges hash alike.
      return Long.hashCode(this.end) + Long.hashCode(this.start) * 31;
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("DiffRange(start=");
      sb.append(this.start);
      sb.append(", end=");
      sb.append(this.end);
      sb.append(")");
      return sb.toString();
   }
}
