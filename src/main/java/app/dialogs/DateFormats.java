/*
 * Holds a locale, an integer mode, a date formatter and a time formatter in final fields, and
 * gives the holder value equality over all four. equals, hashCode and toString each read every
 * field in declaration order. A null locale or formatter makes hashCode throw.
 */
package app.dialogs;

import app.tasks.DialogHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
   public final Locale locale;
   public final int mode;
   public final DateFormat dateFormat;
   public final SimpleDateFormat timeFormat;

   public DateFormats(Locale locale, int mode, DateFormat dateFormat, SimpleDateFormat timeFormat) {

      this.locale = locale;
      this.mode = mode;
      this.dateFormat = dateFormat;
      this.timeFormat = timeFormat;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof DateFormats)) {
         return false;
      } else {
         DateFormats other = (DateFormats)obj;
         // Fields are checked in declaration order and the method stops at the first mismatch. The
         // formatters are compared with their own equals rather than by identity.
         if (!this.locale.equals(other.locale)) {
            return false;
         } else if (this.mode != other.mode) {
            return false;
         } else if (!this.dateFormat.equals(other.dateFormat)) {
            return false;
         } else {
            return this.timeFormat.equals(other.timeFormat);
         }
      }
   }

   public final int hashCode() {
      int localeHash = this.locale.hashCode() * 31;
      int mode = this.mode;
      // Folds the fields in declaration order. The locale hash times 31 and the mode go to
      // DialogHelper.combineInt with factor 31, the date format's hash is added, the sum is
      // multiplied by 31, and then the time format's hash is added.
      return this.timeFormat.hashCode() + (this.dateFormat.hashCode() + DialogHelper.combineInt(mode, localeHash, 31)) * 31;
   }

   public final String toString() {
      Locale locale = this.locale;
      int mode = this.mode;
      DateFormat dateFormat = this.dateFormat;
      SimpleDateFormat timeFormat = this.timeFormat;
      StringBuilder builder = new StringBuilder();
      builder.append("DateFormats(locale=");
      builder.append(locale);
      builder.append(", mode=");
      builder.append(mode);
      builder.append(", date=");
      builder.append(dateFormat);
      builder.append(", time=");
      builder.append(timeFormat);
      builder.append(")");
      return builder.toString();
   }
}
