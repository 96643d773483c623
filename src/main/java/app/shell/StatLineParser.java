/*
 * Turns one line of privileged shell listing output into a TrackSelectionHolder, or null when the
 * line doesn't fit. Both parsers split the line at three '|' separators into mode, size, time and
 * name, and the name is everything after the third, so a path holding '|' survives. parseFileEntry
 * reads a symbolic mode such as "drwxr-xr-x" and builds the numeric st_mode itself, while
 * parseHexEntry reads the mode as hexadecimal.
 */
package app.shell;

import app.lang.NullChecks;
import app.text.NumberParser;
import app.text.StringUtils;

/* Parsers of the one-line file entries that the privileged shell's stat/find commands print. */
public final class StatLineParser {

    // Parses "<type><rwx permissions>|size|time|name"; returns null when any field is malformed
    public static final TrackSelectionHolder parseFileEntry(String line) {
        int index = 0;
        int modeEnd = StringUtils.indexOf(line, '|', 0, 6);
        // modeEnd > 0 needs at least one character before the separator, so a line opening with
        // '|' is rejected at once.
        if (modeEnd > 0) {
            int sizeStart = modeEnd + 1;
            int sizeEnd = StringUtils.indexOf(line, '|', sizeStart, 4);
            if (sizeEnd >= 0) {
                int timeStart = sizeEnd + 1;
                int timeEnd = StringUtils.indexOf(line, '|', timeStart, 4);
                if (timeEnd >= 0) {
                    // The first character is the file type letter as find's %M prints it, and each
                    // letter maps to its st_mode type bits. For example, 'd' gives 16384 (0x4000),
                    // which TrackSelectionHolder.toFile reads as a directory, and 'l' gives 40960
                    // (0xA000), which isLink reads as a link.
                    char type = line.charAt(0);
                    int typeBits;
                    if (type == 'd') {
                        typeBits = 16384;
                    } else if (type == 'l') {
                        typeBits = 40960;
                    } else if (type == '-') {
                        typeBits = 32768;
                    } else if (type == 'b') {
                        typeBits = 24576;
                    } else if (type == 'c') {
                        typeBits = 8192;
                    } else if (type == 'p') {
                        typeBits = 4096;
                    } else {
                        // 's' (socket) is the last accepted letter; any other type letter makes
                        // the whole line null.
                        if (type != 's') {
                            return null;
                        }
                        typeBits = 49152;
                    }
                    String permissionText = line.substring(1, modeEnd);
                    NullChecks.checkNotNullExpressionValue("substring(...)", permissionText);
                    Integer permissions;
                    parsed: {
                        invalid: {
                            // Exactly nine flags are needed, three each for owner, group and
                            // others; any other length skips the loop and leaves permissions null.
                            if (permissionText.length() == 9) {
                                int bits = 0;
                                for (; index < 9; index++) {
                                    char flag = permissionText.charAt(index);
                                    if (flag != '-') {
                                        // Position 0 maps to bit 256 (octal 0400, owner read) and
                                        // position 8 to bit 1 (others execute). The column decides
                                        // which letter is allowed: 'r' in column 0, 'w' in column
                                        // 1, and 'x' or a special letter in column 2.
                                        int bit = 1 << 8 - index;
                                        int column = index % 3;
                                        if (column != 0) {
                                            if (column != 1) {
                                                if (column != 2) {
                                                    continue;
                                                }
                                                if (flag != 'x') {
                                                    // setuid/setgid or sticky, lowercase also grants execute
                                                    if (flag == 's' || flag == 'S') {
                                                        // 's' is not valid in the others' triad, and 't' is
                                                        // valid only there, so position 8 takes 't'/'T'
                                                        // while positions 2 and 5 take 's'/'S'.
                                                        if (index == 8) {
                                                            break invalid;
                                                        }
                                                        // Position 2 sets setuid (2048, octal 04000) and
                                                        // position 5 sets setgid (1024). Lowercase 's' falls
                                                        // through to set the execute bit too; uppercase 'S'
                                                        // sets only the special bit. Example: "rwsr-xr-x"
                                                        // gives 2048 | 493 = 2541, octal 4755.
                                                        bits = (index == 2 ? 2048 : 1024) | bits;
                                                        if (flag != 's') {
                                                            continue;
                                                        }
                                                    } else {
                                                        if (flag != 't' && flag != 'T' || index != 8) {
                                                            break invalid;
                                                        }
                                                        // 0x200 is the sticky bit (octal 01000); lowercase
                                                        // 't' adds others' execute as well.
                                                        bits |= 0x200;
                                                        if (flag != 't') {
                                                            continue;
                                                        }
                                                    }
                                                    bits |= bit;
                                                    continue;
                                                }
                                            } else if (flag != 'w') {
                                                break invalid;
                                            }
                                        } else if (flag != 'r') {
                                            break invalid;
                                        }
                                        bits |= bit;
                                    }
                                }
                                permissions = bits;
                                break parsed;
                            }
                        }
                        // Every break from invalid lands here: a bad letter, a letter in the wrong
                        // column, or a wrong length.
                        permissions = null;
                    }
                    if (permissions != null) {
                        // Type and permission bits are combined, e.g. "-rw-r--r--" gives 32768 |
                        // 420 = 33188.
                        int mode = typeBits | permissions.intValue();
                        String sizeText = line.substring(sizeStart, sizeEnd);
                        NullChecks.checkNotNullExpressionValue("substring(...)", sizeText);
                        Long size = NumberParser.parseLongOrNull(sizeText);
                        if (size != null) {
                            long sizeValue = size;
                            String timeText = line.substring(timeStart, timeEnd);
                            NullChecks.checkNotNullExpressionValue("substring(...)", timeText);
                            // Only the text before the '.' is parsed, so a fractional timestamp
                            // such as 12345.678 becomes 12345 seconds.
                            Long time = NumberParser.parseLongOrNull(StringUtils.substringBefore(timeText, '.'));
                            if (time != null) {
                                long timeValue = time;
                                String name = line.substring(timeEnd + 1);
                                NullChecks.checkNotNullExpressionValue("substring(...)", name);
                                // An empty name after the third separator becomes null, so the
                                // line is dropped.
                                if (name.length() <= 0) {
                                    name = null;
                                }
                                if (name != null) {
                                    return new TrackSelectionHolder(mode, sizeValue, timeValue, name);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Parses "<hex mode>|size|time|name"; returns null when any field is malformed
    public static final TrackSelectionHolder parseHexEntry(String line) {
        int modeEnd = StringUtils.indexOf(line, '|', 0, 6);
        TrackSelectionHolder entry = null;
        if (modeEnd > 0) {
            int sizeStart = modeEnd + 1;
            int sizeEnd = StringUtils.indexOf(line, '|', sizeStart, 4);
            if (sizeEnd >= 0) {
                int timeStart = sizeEnd + 1;
                int timeEnd = StringUtils.indexOf(line, '|', timeStart, 4);
                if (timeEnd >= 0) {
                    // The mode field is hexadecimal with the type bits included. For example,
                    // "81a4" parses to 33188, the same value parseFileEntry builds for
                    // "-rw-r--r--".
                    String modeText = line.substring(0, modeEnd);
                    NullChecks.checkNotNullExpressionValue("substring(...)", modeText);
                    Integer mode = NumberParser.parseIntOrNull(16, modeText);
                    if (mode != null) {
                        int modeValue = mode;
                        String sizeText = line.substring(sizeStart, sizeEnd);
                        NullChecks.checkNotNullExpressionValue("substring(...)", sizeText);
                        Long size = NumberParser.parseLongOrNull(sizeText);
                        if (size != null) {
                            long sizeValue = size;
                            String timeText = line.substring(timeStart, timeEnd);
                            NullChecks.checkNotNullExpressionValue("substring(...)", timeText);
                            // Unlike parseFileEntry, no fraction is stripped from the time before
                            // it is parsed.
                            Long time = NumberParser.parseLongOrNull(timeText);
                            if (time != null) {
                                long timeValue = time;
                                // Skips the third '|' so the name starts at the next character.
                                timeEnd++;
                                String name = line.substring(timeEnd);
                                NullChecks.checkNotNullExpressionValue("substring(...)", name);
                                // An empty name leaves entry null.
                                if (name.length() != 0) {
                                    entry = new TrackSelectionHolder(modeValue, sizeValue, timeValue, name);
                                }
                            }
                        }
                    }
                }
            }
        }
        return entry;
    }
}
