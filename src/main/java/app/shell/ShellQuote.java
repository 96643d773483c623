package app.shell;

import kotlin.text.StringsKt;

/* Quoting of one argument for the sh command lines that the shell file layer builds. */
public final class ShellQuote {

    /**
     * Wraps the name in single quotes and writes each inner quote as '\''. For example, it's
     * becomes 'it'\''s'.
     */
    public static String shellQuote(String name) {
        return "'" + StringsKt.replace(name, "'", "'\\''", false) + "'";
    }
}
