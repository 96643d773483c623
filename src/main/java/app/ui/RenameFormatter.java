/*
 * Builds the new names for a batch rename and offers two standalone text checks. renameFiles
 * validates its options once, then splits each file name into base and extension, edits it with a
 * single operation and returns the names in input order. A template builds the whole name;
 * otherwise an insertion, else the letter case setting, whose keep-case branch does numbering or
 * find-and-replace, edits the chosen part and the rest is joined back.
 */
package app.ui;

import app.fs2.XFile;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class RenameFormatter {
   /**
    * A word starts with a letter or digit, continues with letters, marks or digits, and may carry
    * apostrophe-joined tails, so "don't" and "rock'n'roll" each match once.
    */
   public static final kotlin.text.Regex wordPattern =
      new kotlin.text.Regex("[\\p{L}\\p{N}][\\p{L}\\p{M}\\p{N}]*(?:[\u2019'][\\p{L}\\p{M}\\p{N}]+)*");
   public static final Set smallWords = F2.E_2.X0(new String[]{
      "a", "an", "the", "and", "but", "or", "nor", "for", "as", "at", "by", "down", "from", "in",
      "into", "like", "near", "of", "off", "on", "onto", "out", "over", "past", "per", "till", "to",
      "up", "upon", "via", "vs", "with"
   });

   /**
    * Beyond the b3.j_2.D0 check for " - ", scans for a colon, em or en dash, or line break; e.g.
    * "Alien: Covenant" matches, while a plain hyphen as in "Up-Down" never does.
    */
   public static final boolean hasSubtitleSeparator(String text) {
      if (!b3.j_2.D0(text, " - ", false)) {
         for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == ':' || ch == '\u2014' || ch == '\u2013' || ch == '\n' || ch == '\r') {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Throws IllegalArgumentException for a template with unbalanced braces, a non-digit offset
    * when inserting, or a non-digit startText when a number is needed, all before any file is
    * renamed.
    */
   public static ArrayList renameFiles(List files, FileTypeResolver part, boolean numbering,
                                       String find, String replacement, boolean useRegex, boolean matchCase, int padWidth,
                                       String startText, boolean numberFirst, String insert, String offset,
                                       boolean fromEnd, LetterCase letterCase, String template, boolean replaceSegment) {
      kotlin.text.Regex findRegex;
      // Regex mode needs numbering off, useRegex on and a non-empty find; a bad pattern fails
      // here, before the loop.
      if (!numbering && useRegex && find.length() > 0) {
         findRegex = new kotlin.text.Regex(find, matchCase ? kotlin.collections.EmptySet.INSTANCE : kotlin.collections.SetsKt.setOf(kotlin.text.RegexOption.IGNORE_CASE));
      } else {
         findRegex = null;
      }

      // Matches one brace pair with no braces inside, so "{number}" matches, and in "{{x}}" only
      // the inner "{x}" does.
      kotlin.text.Regex placeholder = new kotlin.text.Regex("\\{([^{}]*)\\}");
      if (template != null) {
         // Braces left over after removing placeholders are unbalanced.
         String stripped = placeholder.replace(template, "");
         for (int i = 0; i < stripped.length(); i++) {
            char ch = stripped.charAt(i);
            if (ch == '{' || ch == '}') {
               throw new IllegalArgumentException("Failed requirement.");
            }
         }
      }

      int insertAt;
      if (insert != null) {
         boolean digits = offset.length() > 0;
         for (int i = 0; digits && i < offset.length(); i++) {
            char ch = offset.charAt(i);
            // ':' follows '9' in ASCII, so any non-digit fails, as does an empty offset; e.g. "12"
            // passes and "-1" throws.
            if ('0' > ch || ch >= ':') {
               digits = false;
            }
         }

         if (!digits) {
            throw new IllegalArgumentException("Failed requirement.");
         }

         Number parsed = b3.q_2.r0(offset);
         if (parsed == null) {
            throw new IllegalArgumentException("Required value was null.");
         }

         insertAt = parsed.intValue();
      } else {
         insertAt = 0;
      }

      BigInteger startNumber;
      // BigInteger keeps large starts exact, and leading zeros drop, e.g. "0099" gives 99.
      if (numbering || template != null && b3.j_2.D0(template, "{number}", false)) {
         boolean digits = startText.length() > 0;
         for (int i = 0; digits && i < startText.length(); i++) {
            char ch = startText.charAt(i);
            if ('0' > ch || ch >= ':') {
               digits = false;
            }
         }

         if (!digits) {
            throw new IllegalArgumentException("Failed requirement.");
         }

         startNumber = new BigInteger(startText);
      } else {
         startNumber = BigInteger.ZERO;
      }

      ArrayList result = new ArrayList(F2.l_2.N0(files, 10));
      Iterator iterator = files.iterator();
      int index = 0;

      while (iterator.hasNext()) {
         Object item = iterator.next();
         int next = index + 1;
         if (index < 0) {
            F2.k_2.M0();
            throw null;
         }

         XFile file = (XFile) item;
         String name = file.getName();
         boolean isDirectory = file.isDir;
         int dot;
         if (!isDirectory) {
            // A leading dot does not start an extension.
            int found = b3.j_2.R0(name, '.', 0, 6);
            Integer position = found;
            // A position of 0 or below counts as no extension, so ".bashrc" keeps its whole name
            // as base.
            if (found <= 0) {
               position = null;
            }

            if (position != null) {
               dot = position;
            } else {
               dot = -1;
            }
         } else {
            dot = -1;
         }

         String base;
         if (dot < 0) {
            base = name;
         } else {
            base = name.substring(0, dot);
         }

         String extension;
         if (dot < 0) {
            extension = "";
         } else {
            extension = name.substring(dot + 1);
         }

         String newName;
         // part decides what is edited: ordinal 0 the base, 1 the extension, 2 the full name.
         switch (part.ordinal()) {
            case 0:
               newName = base;
               break;
            case 1:
               newName = extension;
               break;
            case 2:
               newName = name;
               break;
            default:
               throw new kotlin.NoWhenBranchMatchedException();
         }

         if (template != null) {
            // RenameTokenResolver fills each placeholder from this file's base, dot, extension,
            // start number, index and pad width.
            RenameTokenResolver lambda = new RenameTokenResolver(base, dot, extension, file, startNumber, index, padWidth);
            newName = placeholder.replace(template, lambda);
         } else {
            if (insert != null) {
               // Positions count code points, not chars, and the offset is clamped to the length,
               // e.g. offset 10 on "song" inserts at 4.
               int cpCount = newName.codePointCount(0, newName.length());
               int cutAt;
               if (insertAt > cpCount) {
                  cutAt = cpCount;
               } else {
                  cutAt = insertAt;
               }

               if (fromEnd) {
                  // fromEnd counts from the end, e.g. offset 1 on "song" cuts at 3, before "g".
                  cutAt = cpCount - cutAt;
               }

               int start = newName.offsetByCodePoints(0, cutAt);
               int end;
               // Replace mode overwrites as many code points as the insert has, limited to those
               // left; e.g. "XY" at 1 in "song" gives "sXYg".
               if (replaceSegment) {
                  end = newName.offsetByCodePoints(start,
                     Math.min(insert.codePointCount(0, insert.length()), cpCount - cutAt));
               } else {
                  end = start;
               }

               String segment = newName.substring(0, start);
               String suffix = newName.substring(end);
               newName = segment + insert + suffix;
            } else {
               switch (letterCase.ordinal()) {
                  case 0:
                     // Numbering wins over find; with number "7", "Intro" becomes "7 - Intro" when
                     // numberFirst is set and "Intro - 7" otherwise, and an empty part becomes
                     // "7".
                     if (numbering) {
                        String number = formatNumber(startNumber, index, padWidth);
                        if (newName.length() == 0) {
                           newName = number;
                        } else if (numberFirst) {
                           newName = number + " - " + newName;
                        } else {
                           newName = newName + " - " + number;
                        }
                     } else if (find.length() != 0) {
                        if (findRegex != null) {
                           newName = findRegex.replace(newName, replacement);
                        } else {
                           newName = b3.r_2.y0(newName, find, replacement, !matchCase);
                        }
                     }
                     break;
                  case 1:
                     newName = newName.toLowerCase(Locale.ROOT);
                     break;
                  case 2:
                     newName = newName.toUpperCase(Locale.ROOT);
                     break;
                  case 3:
                     kotlin.text.Regex pattern = wordPattern;
                     // The full match list, the unchanged name and a shared counter go to
                     // TitleCaseWord, which replace calls once per match in order.
                     List words = a3.k_2.J0(pattern.findAll(newName, 0));
                     kotlin.jvm.internal.Ref.IntRef wordIndex = new kotlin.jvm.internal.Ref.IntRef();
                     newName = pattern.replace(newName, new TitleCaseWord(wordIndex, newName, words));
                     break;
                  default:
                     throw new kotlin.NoWhenBranchMatchedException();
               }
            }

            // Put back the part of the name that was not edited.
            switch (part.ordinal()) {
               case 0:
                  newName = newName + (dot < 0 ? "" : ".".concat(extension));
                  break;
               case 1:
                  if (isDirectory) {
                     newName = name;
                  } else {
                     // An emptied extension drops the dot, so clearing it in "a.mp3" gives "a".
                     newName = base + (newName.length() == 0 ? "" : ".".concat(newName));
                  }
                  break;
               case 2:
                  break;
               default:
                  throw new kotlin.NoWhenBranchMatchedException();
            }
         }

         result.add(newName);
         index = next;
      }

      return result;
   }

   /**
    * Adds index to start exactly, e.g. start 99 and index 2 give "101", and b3.j_2.V0 then applies
    * width to that text.
    */
   public static final String formatNumber(BigInteger start, int index, int width) {
      BigInteger value = start.add(BigInteger.valueOf(index));
      String text = value.toString();
      return b3.j_2.V0(width, text);
   }

   /**
    * Rejects names for which b3.j_2.P0 holds, "." and "..", and any name with a slash, backslash,
    * NUL, line feed or carriage return; e.g. "a/b" gives false.
    */
   public static boolean isValidFileName(String name) {
      if (!b3.j_2.P0(name) && !name.equals(".") && !name.equals("..")) {
         for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '/' || ch == '\\' || ch == 0 || ch == '\n' || ch == '\r') {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }
}
