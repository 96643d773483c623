/*
 * Immutable value that names an entry by directory key and name, with an optional rule, and
 * implements SpanTag. equals, hashCode and toString all cover the same three fields, so two
 * entries with equal key, name and rule can stand for each other in sets and maps.
 */
package app.media;

import app.tasks.DialogHelper;
import Y2.CodeHelpers;

public final class ExcludedEntry implements SpanTag {
   public final String dirKey;
   public final String name;
   public final String rule;

   public ExcludedEntry(String dirKey, String name, String rule) {
      // rule gets no check here; hashCode counts a null rule as 0.
      l2.h_2.e("dirKey", dirKey);
      l2.h_2.e("name", name);
      this.dirKey = dirKey;
      this.name = name;
      this.rule = rule;
   }

   @Override
   public final boolean equals(Object other) {
      // Compares dirKey, name and rule in that order through l2.h_2.a and stops at the first
      // mismatch.
      if (this == other) {
         return true;
      } else if (!(other instanceof ExcludedEntry)) {
         return false;
      } else {
         ExcludedEntry entry = (ExcludedEntry) other;
         if (!l2.h_2.a(this.dirKey, entry.dirKey)) {
            return false;
         } else if (!l2.h_2.a(this.name, entry.name)) {
            return false;
         } else {
            return l2.h_2.a(this.rule, entry.rule);
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.dirKey.hashCode();
      return DialogHelper.mixHash(this.name, hash * 31, 31) + (this.rule == null ? 0 : this.rule.hashCode());
   }

   @Override
   public final String toString() {
      // Writes "Excluded(dirKey=", the key, ", name=", the name and ", rule=", and passes the rule
      // and the closing parenthesis to CodeHelpers.appendTwoStrings.
      StringBuilder builder = new StringBuilder("Excluded(dirKey=");
      builder.append(this.dirKey);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", rule=");
      return CodeHelpers.appendTwoStrings(builder, this.rule, ")");
   }
}
