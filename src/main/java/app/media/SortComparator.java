/*
 * Tie-breaking comparator for IndexedValue entries that hold PlaylistTrack values. Each instance
 * first asks its delegate and compares a second key only on a tie. That key depends on kind and
 * the sort column: disc number (kind 0) or track number (kind 1) for columns 3 and 7, and duration
 * for column 6 in the default kind. Kind 0 needs a SortKeyComparator delegate and the other kinds
 * need a SortComparator, so instances can be stacked to add keys one after another.
 */
package app.media;

import app.dialogs.PlaylistTrack;
import kotlin.collections.IndexedValue;
import java.util.Comparator;

public final class SortComparator implements Comparator {
   public final int kind;
   public final Comparator delegate;
   public final int column;

   public SortComparator(Comparator delegate, int column, int kind) {
      this.kind = kind;
      this.delegate = delegate;
      this.column = column;
   }

   @Override
   public final int compare(Object first, Object second) {
      int column = this.column;
      Comparator delegate = this.delegate;
      switch (this.kind) {
         case 0: {
            int result = ((SortKeyComparator) delegate).compare(first, second);
            if (result == 0) {
               IndexedValue firstEntry = (IndexedValue) first;
               Integer firstDisc;
               // Outside columns 3 and 7 both sides get 0, so the delegate's tie stands.
               if (column != 3 && column != 7) {
                  firstDisc = 0;
               } else {
                  kotlin.text.Regex pattern = MediaNames.editionPattern;
                  firstDisc = MediaNames.discNumber((PlaylistTrack) firstEntry.value);
               }

               IndexedValue secondEntry = (IndexedValue) second;
               Integer secondDisc;
               if (column != 3 && column != 7) {
                  secondDisc = 0;
               } else {
                  kotlin.text.Regex pattern = MediaNames.editionPattern;
                  secondDisc = MediaNames.discNumber((PlaylistTrack) secondEntry.value);
               }

               // Both disc numbers, each from MediaNames.discNumber, are passed to c3.b_2.i to
               // settle the tie.
               result = c3.b_2.i(firstDisc, secondDisc);
            }
            return result;
         }
         case 1: {
            // The delegate is cast to SortComparator; any other Comparator here throws
            // ClassCastException.
            int result = ((SortComparator) delegate).compare(first, second);
            if (result == 0) {
               IndexedValue firstEntry = (IndexedValue) first;
               Integer firstNumber;
               if (column != 3 && column != 7) {
                  firstNumber = 0;
               } else {
                  int trackNumber = ((PlaylistTrack) firstEntry.value).trackNumber;
                  // Tracks without a number sort last
                  firstNumber = trackNumber > 0 ? trackNumber : Integer.MAX_VALUE;
               }

               IndexedValue secondEntry = (IndexedValue) second;
               Integer secondNumber;
               if (column != 3 && column != 7) {
                  secondNumber = 0;
               } else {
                  int trackNumber = ((PlaylistTrack) secondEntry.value).trackNumber;
                  secondNumber = trackNumber > 0 ? trackNumber : Integer.MAX_VALUE;
               }

               // Example: track numbers 0 and 5 become 2147483647 and 5 before they are passed to
               // c3.b_2.i.
               result = c3.b_2.i(firstNumber, secondNumber);
            }
            return result;
         }
         default: {
            int result = ((SortComparator) delegate).compare(first, second);
            if (result == 0) {
               IndexedValue firstEntry = (IndexedValue) first;
               Long firstDuration;
               // Only column 6 uses duration; every other column compares 0 with 0 and keeps the
               // delegate's result.
               if (column == 6) {
                  long durationMs = ((PlaylistTrack) firstEntry.value).durationMs;
                  // Entries without a duration sort last
                  firstDuration = durationMs > 0L ? durationMs : Long.MAX_VALUE;
               } else {
                  firstDuration = 0L;
               }

               IndexedValue secondEntry = (IndexedValue) second;
               Long secondDuration;
               if (column == 6) {
                  long durationMs = ((PlaylistTrack) secondEntry.value).durationMs;
                  secondDuration = durationMs > 0L ? durationMs : Long.MAX_VALUE;
               } else {
                  secondDuration = 0L;
               }

               // A duration of 0 ms against 180000 ms compares 9223372036854775807 with 180000.
               result = c3.b_2.i(firstDuration, secondDuration);
            }
            return result;
         }
      }
   }
}
