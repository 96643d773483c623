/*
 * Maps one regex match from a rename pattern to its replacement text, taking the token name from
 * capture group 1. Its four known tokens use values captured at construction: a formatted size, a
 * dotted extension, the modification day and the name. Any other token throws. As a Function1 over
 * MatchResult, it can be called once per match by a regex replace.
 */
package app.ui;

import kotlin.text.MatchResult;

import java.util.List;
import app.fs2.XFile;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

// Resolves one rename pattern token to the text that replaces it
public final class RenameTokenResolver extends Lambda implements Function1 {
   public final String fileName;
   /**
    * Negative means no extension; ext then resolves to an empty string without reading extension.
    */
   public final int extensionIndex;
   public final String extension;
   /**
    * Only its lastModified value is read.
    */
   public final XFile fileDate;
   public final BigInteger fileSize;
   /**
    * sizeUnit and sizeDigits go unchanged, with fileSize, to RenameFormatter.formatNumber.
    */
   public final int sizeUnit;
   public final int sizeDigits;

   public RenameTokenResolver(String fileName, int extensionIndex, String extension, XFile fileDate, BigInteger fileSize, int sizeUnit, int sizeDigits) {
      super(1);
      this.fileName = fileName;
      this.extensionIndex = extensionIndex;
      this.extension = extension;
      this.fileDate = fileDate;
      this.fileSize = fileSize;
      this.sizeUnit = sizeUnit;
      this.sizeDigits = sizeDigits;
   }

   @Override
   public final Object invoke(Object value) {
      MatchResult token = (MatchResult)value;
      Intrinsics.e("token", (Object)token);
      // The pattern must define group 1, otherwise get(1) throws IndexOutOfBoundsException.
      switch((String)token.getGroupValues().get(1)) {
         case "number":
            return RenameFormatter.formatNumber(this.fileSize, this.sizeUnit, this.sizeDigits);
         case "ext":
            // Example: extension "txt" with extensionIndex 5 gives ".txt".
            return this.extensionIndex < 0 ? "" : ".".concat(this.extension);
         case "date":
            long last = this.fileDate.lastModified;
            // A zero or negative time throws IllegalArgumentException from this call instead of
            // giving any text.
            if (last <= 0L) {
               throw new IllegalArgumentException("Failed requirement.".toString());
            }

            // The result is eight digits, year first. The formatter uses the default time zone, so
            // one instant can give different days on devices in different zones.
            String formatted = (new SimpleDateFormat("yyyyMMdd", Locale.ROOT)).format(new Date(last));
            Intrinsics.b(formatted);
            return formatted;
         case "name":
            return this.fileName;
         default:
            throw new IllegalStateException("Unknown rename token".toString());
      }
   }
}
