/*
 * Turns user filter text into a predicate for names. compileQuery looks for '*' or '?'. If either
 * appears, compileGlob builds a case-insensitive regex and appendGlobPart quotes its literal text.
 * Otherwise compileQuery returns a FilterAction over the non-empty terms separated by whitespace.
 */
package app.ui;

import app.dialog.CallbackAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class GlobCompiler {
    /**
     * Matches runs of Java whitespace and Unicode separator characters, so a no-break space also
     * splits terms.
     */
    public static final kotlin.text.Regex WHITESPACE = new kotlin.text.Regex("[\\s\\p{Z}]+");

    // '?' matches any single character; everything else is matched literally.
    public static final void appendGlobPart(StringBuilder sb, String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charValue = str.charAt(i);
            if (charValue == '?') {
                sb.append('.');
            } else {
                String valueOf = String.valueOf(charValue);
                T2.i.e("literal", valueOf);
                // Quoting each character on its own keeps regex metacharacters literal; for
                // example "a.b" gives \Qa\E\Q.\E\Qb\E.
                String quote = Pattern.quote(valueOf);
                T2.i.d("quote(...)", quote);
                sb.append(quote);
            }
        }
    }

    // Turns a '*' / '?' glob into a case-insensitive whole-string matcher.
    public static final CallbackAdapter2 compileGlob(String str) {
        T2.i.e("pattern", str);
        List parts = b3.j_2.c1(str, new char[]{'*'}, 6);
        StringBuilder sb = S4.x_2.m("(?i)");
        appendGlobPart(sb, (String) F2.j_2.b1(parts));
        int lastIndex = F2.k_2.G0(parts);
        // Middle pieces become atomic lazy groups, so once a piece is found the engine does not go
        // back to try a later occurrence of it. Empty pieces are skipped.
        for (int i = 1; i < lastIndex; i++) {
            if (((CharSequence) parts.get(i)).length() != 0) {
                sb.append("(?>.*?");
                appendGlobPart(sb, (String) parts.get(i));
                sb.append(')');
            }
        }
        // With pieces "a", "b", "c" the regex reads (?i)a(?>.*?b).*c; a single piece yields only
        // (?i) followed by that quoted piece.
        if (parts.size() > 1) {
            sb.append(".*");
            appendGlobPart(sb, (String) F2.j_2.i1(parts));
        }
        String regexText = sb.toString();
        T2.i.d("toString(...)", regexText);
        kotlin.text.Regex regex = new kotlin.text.Regex(regexText);
        return new CallbackAdapter2(1, regex, kotlin.text.Regex.class, "matches", "matches(Ljava/lang/CharSequence;)Z", 0, 5);
    }

    // Patterns with wildcards become globs; otherwise the text is split into whitespace-separated terms.
    public static final kotlin.jvm.functions.Function1 compileQuery(String str) {
        T2.i.e("pattern", str);
        boolean z = false;
        int i = 0;
        while (true) {
            if (i >= str.length()) {
                break;
            }
            char charAt = str.charAt(i);
            if (charAt == '*' || charAt == '?') {
                z = true;
                break;
            }
            i++;
        }
        if (z) {
            return compileGlob(str);
        }
        // Empty strings from leading or trailing whitespace are dropped, so blank input leaves an
        // empty term list.
        Iterable iterable = WHITESPACE.split(str, 0);
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        return new FilterAction(0, arrayList);
    }
}
