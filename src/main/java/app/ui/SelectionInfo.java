/*
 * Value object holding an anchor string, a list of targets and a CacheState, with equality, hash
 * and text form all built from these three fields in that order.
 */
package app.ui;

import T2.Intrinsics;

import java.util.List;

/** 앵커와 대상 목록, 스캔 정보 */
public final class SelectionInfo {
   public final String anchor;
   public final List targets;
   public final CacheState scan;

   public SelectionInfo(String anchor, List targets, CacheState scan) {
      Intrinsics.e("anchor", anchor);
      this.anchor = anchor;
      this.targets = targets;
      this.scan = scan;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SelectionInfo)) {
         return false;
      } else {
         SelectionInfo info = (SelectionInfo)other;
         // Fields are compared in declaration order, and the first mismatch returns false.
         if (!Intrinsics.a(this.anchor, info.anchor)) {
            return false;
         } else if (!Intrinsics.a(this.targets, info.targets)) {
            return false;
         } else if (!Intrinsics.a(this.scan, info.scan)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      int anchorHash = this.anchor.hashCode();
      int targetsHash = this.targets.hashCode();
      // Example: hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026. All three fields feed both equals
      // and this hash, so equal instances hash alike. A null targets or scan throws
      // NullPointerException here.
      return this.scan.hashCode() + (anchorHash * 31 + targetsHash) * 31;
   }

   @Override
   public final String toString() {
      return "SelectionInfo(anchor=" + this.anchor + ", targets=" + this.targets + ", scan=" + this.scan + ")";
   }
}
