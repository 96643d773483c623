/*
 * One Comparator class whose kind field picks among unrelated orderings: a digit-aware natural
 * string order for kind 0, and field-based orders for Grant paths, Android component infos,
 * settings entries, memos, playback marks, command records, File, XFile and trash entries. Each
 * call casts both arguments to the type its kind expects, so an instance can only sort collections
 * of that type. Kind 14 lowercases names and sends them through DEFAULT's natural order. Every
 * kind without its own case falls through to the TrashEntry ordering.
 */
package app.dialog;

import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import app.fs2.XFile;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class SortComparator implements Comparator {
    /**
     * Shared kind-0 instance, which kind 14 uses for the natural order of names.
     */
    public static final SortComparator DEFAULT = new SortComparator(0);
    /**
     * Set once at construction; 16, 17, 18 and any value above 21 all select the default
     * TrashEntry branch.
     */
    public final int kind;

    public SortComparator(int i3) {
        this.kind = i3;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare2;
        int kind = this.kind;
        // Keeps the first nonzero difference in leading-zero count across matching digit runs, and
        // is returned only when everything else ties.
        int leadingZeroDiff = 0;
        switch (kind) {
            case 0:
                // Natural order: digit runs compare by numeric value, leading zeros only break ties
                String str = (String) obj;
                String str2 = (String) obj2;
                T2.i.e("left", str);
                T2.i.e("right", str2);
                int length = str.length();
                int length2 = str2.length();
                int leftPos = 0;
                int rightPos = 0;
                while (leftPos < length && rightPos < length2) {
                    char charAt = str.charAt(leftPos);
                    char charAt2 = str2.charAt(rightPos);
                    // ':' is the character right after '9', so this tests for the ASCII digits 0
                    // to 9.
                    boolean leftDigit = '0' <= charAt && charAt < ':';
                    boolean rightDigit = '0' <= charAt2 && charAt2 < ':';
                    // If either side is not a digit, the two chars are compared directly as code
                    // units, so 'a' against 'b' returns -1.
                    if (!leftDigit || !rightDigit) {
                        if (charAt != charAt2) {
                            return charAt - charAt2;
                        }
                        leftPos++;
                        rightPos++;
                    } else {
                        int leftStart = leftPos;
                        // Both sides skip their leading zeros, so runs are compared by significant
                        // digits only.
                        while (leftStart < str.length() && str.charAt(leftStart) == '0') {
                            leftStart++;
                        }
                        int rightStart = rightPos;
                        while (rightStart < str2.length() && str2.charAt(rightStart) == '0') {
                            rightStart++;
                        }
                        int leftEnd = leftStart;
                        while (leftEnd < str.length()) {
                            char charAt3 = str.charAt(leftEnd);
                            if ('0' > charAt3 || charAt3 >= ':') {
                                break;
                            }
                            leftEnd++;
                        }
                        int rightEnd = rightStart;
                        while (rightEnd < str2.length()) {
                            char charAt4 = str2.charAt(rightEnd);
                            if ('0' > charAt4 || charAt4 >= ':') {
                                break;
                            }
                            rightEnd++;
                        }
                        // A longer run of significant digits is a larger number: "file2" against
                        // "file10" compares the run 2 with the run 10, lengths 1 and 2, and
                        // returns -1, so file2 sorts first.
                        int lengthDiff = (leftEnd - leftStart) - (rightEnd - rightStart);
                        if (lengthDiff != 0) {
                            return lengthDiff;
                        }
                        // Example: "a01" against "a1" skips one zero on the left, giving 1-0 = 1;
                        // the digits and the rest tie, so 1 is returned and "a1" sorts first.
                        if (leadingZeroDiff == 0) {
                            leadingZeroDiff = (leftStart - leftPos) - (rightStart - rightPos);
                        }
                        // Runs of equal length are compared digit by digit from the most
                        // significant, which gives numeric order without parsing, so runs of any
                        // length cannot overflow.
                        while (leftStart < leftEnd) {
                            int nextLeft = leftStart + 1;
                            char charAt5 = str.charAt(leftStart);
                            int nextRight = rightStart + 1;
                            int digitDiff = charAt5 - str2.charAt(rightStart);
                            if (digitDiff != 0) {
                                return digitDiff;
                            }
                            rightStart = nextRight;
                            leftStart = nextLeft;
                        }
                        rightPos = rightEnd;
                        leftPos = leftEnd;
                    }
                }
                // Once either string runs out, the one with fewer characters left sorts first:
                // "ab" against "abc" gives 0-1 = -1.
                int length3 = (str.length() - leftPos) - (str2.length() - rightPos);
                return length3 != 0 ? length3 : leadingZeroDiff;
            case 1:
                int secondLength = ((Grant) obj2).path.length();
                int firstLength = ((Grant) obj).path.length();
                // Longer Grant paths sort first: lengths 4 and 2 give secondLength 2 < 4, so -1
                // puts the four-character path ahead; equal lengths tie.
                compare2 = secondLength == firstLength ? 0 : secondLength < firstLength ? -1 : 1;
                break;
            case 2:
                compare2 = a.a_2.k(((ActivityInfo) obj).name, ((ActivityInfo) obj2).name);
                break;
            case 3:
                // Compares whether each entry's action is null, not the action values themselves.
                compare2 = a.a_2.k(((SettingsEntry) obj).action == null, ((SettingsEntry) obj2).action == null);
                break;
            case 4:
                compare2 = a.a_2.k(((ServiceInfo) obj).name, ((ServiceInfo) obj2).name);
                break;
            case 5:
                compare2 = a.a_2.k(((ActivityInfo) obj).name, ((ActivityInfo) obj2).name);
                break;
            case 6:
                compare2 = a.a_2.k(((ProviderInfo) obj).name, ((ProviderInfo) obj2).name);
                break;
            case 7:
                compare2 = a.a_2.k(Long.valueOf(((File) obj).lastModified()), Long.valueOf(((File) obj2).lastModified()));
                break;
            case 8:
                // Kinds 8, 9, 11, 20 and the default branch pass obj2's field first, the reverse
                // of the argument order the other branches use.
                compare2 = a.a_2.k(Long.valueOf(((MemoEntry) obj2).updatedAt), Long.valueOf(((MemoEntry) obj).updatedAt));
                break;
            case 9:
                compare2 = a.a_2.k(Long.valueOf(((PlaybackMark) obj2).updatedAt), Long.valueOf(((PlaybackMark) obj).updatedAt));
                break;
            case 10:
                // The value of each Map.Entry must be a CmdRecord, and its time field is what gets
                // compared.
                compare2 = a.a_2.k(Long.valueOf(((CmdRecord) ((Map.Entry) obj).getValue()).time), Long.valueOf(((CmdRecord) ((Map.Entry) obj2).getValue()).time));
                break;
            case 11:
                compare2 = a.a_2.k(((XFile) obj2).isDir, ((XFile) obj).isDir);
                break;
            case 12:
                compare2 = a.a_2.k(Long.valueOf(((XFile) obj).size), Long.valueOf(((XFile) obj2).size));
                break;
            case 13:
                compare2 = a.a_2.k(((XFile) obj).getExtension(), ((XFile) obj2).getExtension());
                break;
            case 14:
                String name = ((XFile) obj).getName();
                Locale locale = Locale.ROOT;
                String lowerCase = name.toLowerCase(locale);
                T2.i.d("toLowerCase(...)", lowerCase);
                String lowerCase2 = ((XFile) obj2).getName().toLowerCase(locale);
                T2.i.d("toLowerCase(...)", lowerCase2);
                // Names are lowercased with Locale.ROOT before the natural order, so case never
                // affects the result: "File2" and "file10" compare as file2 before file10.
                compare2 = DEFAULT.compare(lowerCase, lowerCase2);
                break;
            case 15:
                String name2 = ((XFile) obj).getName();
                Locale locale2 = Locale.ROOT;
                String lowerCase3 = name2.toLowerCase(locale2);
                T2.i.d("toLowerCase(...)", lowerCase3);
                String lowerCase4 = ((XFile) obj2).getName().toLowerCase(locale2);
                T2.i.d("toLowerCase(...)", lowerCase4);
                // Uses the same lowercasing, but compares through a.a_2.k instead of the
                // digit-aware natural order.
                compare2 = a.a_2.k(lowerCase3, lowerCase4);
                break;
            case 19:
                // Numeric file names first in numeric order, the rest last
                String name3 = ((File) obj).getName();
                T2.i.d("getName(...)", name3);
                // Every name for which r0 returns null maps to Integer.MAX_VALUE, so such names
                // tie with each other and with any name that yields that value.
                Integer leftNumber = b3.q_2.r0(name3);
                int k = leftNumber != null ? leftNumber.intValue() : Integer.MAX_VALUE;
                String name4 = ((File) obj2).getName();
                T2.i.d("getName(...)", name4);
                Integer rightNumber = b3.q_2.r0(name4);
                compare2 = a.a_2.k(Integer.valueOf(k), Integer.valueOf(rightNumber != null ? rightNumber.intValue() : Integer.MAX_VALUE));
                break;
            case 20:
                // Descending by the number on the first line of each string value
                Object value = ((Map.Entry) obj2).getValue();
                String secondText = value instanceof String ? (String) value : null;
                long firstTime = 0;
                Long parsedSecond;
                // A value that is not a String, or whose first piece from l1 makes t0 return null,
                // counts as 0.
                long secondTime = (secondText == null || (parsedSecond = b3.q_2.t0(b3.j_2.l1(secondText, '\n'))) == null) ? 0L : parsedSecond.longValue();
                Object value2 = ((Map.Entry) obj).getValue();
                String firstText = value2 instanceof String ? (String) value2 : null;
                if (firstText != null) {
                    Long parsedFirst = b3.q_2.t0(b3.j_2.l1(firstText, '\n'));
                    if (parsedFirst != null) {
                        firstTime = parsedFirst.longValue();
                    }
                }
                compare2 = a.a_2.k(Long.valueOf(secondTime), Long.valueOf(firstTime));
                break;
            case 21:
                // Negates both isDir flags and keeps the argument order, whereas kind 11 swaps the
                // arguments without negating.
                compare2 = a.a_2.k(!((XFile) obj).isDir, !((XFile) obj2).isDir);
                break;
            default:
                // Reached by every kind without its own case; both arguments must be TrashEntry,
                // and their deletedAt values are compared with obj2 first.
                compare2 = a.a_2.k(Long.valueOf(((TrashEntry) obj2).deletedAt), Long.valueOf(((TrashEntry) obj).deletedAt));
                break;
        }
        return compare2;
    }
}
