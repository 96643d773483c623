/*
 * Holds the token rules for one language: keywords, line and block comment markers, quote
 * characters, and several on/off flags. The int constructor argument is a bit mask: some bits
 * replace the passed values with defaults and others switch flags.
 */
package app.media;

import java.util.Set;

public final class CommentSyntax {
    public final Set keywords;
    public final String[] lineComments;
    public final String blockCommentStart;
    public final String blockCommentEnd;
    public final String quoteChars;
    public final boolean caseSensitive;
    public final boolean escapeInStrings;
    public final Character escapeChar;
    public final boolean multilineStrings;
    public final boolean trimTokens;
    public final boolean highlightNumbers;
    public final boolean highlightFunctions;

    public CommentSyntax(Set set, String[] strArr, String str, String str2, Character ch, int i) {
        String[] lineComments = (i & 2) != 0 ? new String[] { "//" } : strArr;
        String blockStart = (i & 4) != 0 ? "/*" : str;
        String blockEnd = (i & 8) != 0 ? "*/" : str2;
        boolean z = true;
        // Bits 32, 64, 256, 1024 and 2048 each turn their flag off, and bit 128 drops escapeChar
        // to null. Bit 512 is the only one that turns a flag on. With i = 0 every flag is true
        // except trimTokens, and escapeChar is ch.
        boolean caseSensitive = (i & 32) == 0;
        boolean escapeInStrings = (i & 64) == 0;
        Character escapeChar = (i & 128) != 0 ? null : ch;
        boolean multilineStrings = (i & 256) == 0;
        boolean trimTokens = (i & 512) != 0;
        boolean highlightNumbers = (i & 1024) == 0;
        if ((i & 2048) != 0) {
            z = false;
        }
        boolean highlightFunctions = z;
        this.keywords = set;
        this.lineComments = lineComments;
        this.blockCommentStart = blockStart;
        this.blockCommentEnd = blockEnd;
        // The quote characters are fixed to double and single quote whatever the arguments.
        this.quoteChars = "\"'";
        this.caseSensitive = caseSensitive;
        this.escapeInStrings = escapeInStrings;
        this.escapeChar = escapeChar;
        this.multilineStrings = multilineStrings;
        this.trimTokens = trimTokens;
        this.highlightNumbers = highlightNumbers;
        this.highlightFunctions = highlightFunctions;
    }
}
