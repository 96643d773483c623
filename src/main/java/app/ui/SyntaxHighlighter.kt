/*
 * Colours source text in three steps. detectLanguage maps a file name's extension to a
 * SyntaxLanguage. tokenize scans the text once, left to right, into non-overlapping Token ranges.
 * applyHighlights turns those tokens into TokenSpan spans on a Spannable in a theme's colours.
 * Token kinds are indices into EditorTheme.palette. The themes and languages lists are built once,
 * when the object is initialised, and no call keeps state between uses.
 */
package app.ui

import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.Locale

/**
 * Code colouring for the text viewer: the languages picked by file extension, a small scanner that
 * splits text into comment/string/number/keyword tokens, and the colour themes.
 * Token colours come from the theme's palette: [KEYWORD], [STRING], [COMMENT], [NUMBER].
 */
object SyntaxHighlighter {
    /**
     * Indices 3 to 6 fall inside the seven-colour palette of each of the three themes; tokenize
     * never produces kinds 0 to 2.
     */
    const val KEYWORD = 3
    const val STRING = 4
    const val COMMENT = 5
    const val NUMBER = 6

    /** One coloured range of the text; [kind] is the palette index. */
    class Token(@JvmField val start: Int, @JvmField val end: Int, @JvmField val kind: Int, @JvmField val level: Int = 0)

    /** Text size factor of a markdown heading of [level] (1 = "#"); other levels keep the size. */
    @JvmStatic
    fun headingScale(level: Int): Float = when (level) {
        /**
         * Level 0 and levels 4 and above fall to 1.0f, so only three heading sizes differ from
         * body text.
         */
        1 -> 1.5f
        2 -> 1.3f
        3 -> 1.15f
        else -> 1.0f
    }

    /** Marks the spans this class set, so that a re-highlight removes only those. */
    class TokenSpan(color: Int) : ForegroundColorSpan(color)

    /** Index 0 the default theme, 1 dark, 2 light (the SQL preview picks 1 or 2 by night mode). */
    @JvmField
    val themes: List<EditorTheme> = listOf(
        EditorTheme("Default", 0xFFFAFAFA.toInt(), 0xFF24292E.toInt(), intArrayOf(
            0xFF24292E.toInt(), 0xFF6A737D.toInt(), 0xFF959DA5.toInt(),
            0xFFD73A49.toInt(), 0xFF032F62.toInt(), 0xFF6A737D.toInt(), 0xFF005CC5.toInt())),
        EditorTheme("Dark", 0xFF0D1117.toInt(), 0xFFE6EDF3.toInt(), intArrayOf(
            0xFFE6EDF3.toInt(), 0xFF8B949E.toInt(), 0xFF6E7681.toInt(),
            0xFFFF7B72.toInt(), 0xFFA5D6FF.toInt(), 0xFF8B949E.toInt(), 0xFF79C0FF.toInt())),
        EditorTheme("Light", 0xFFFFFFFF.toInt(), 0xFF1F2328.toInt(), intArrayOf(
            0xFF1F2328.toInt(), 0xFF57606A.toInt(), 0xFF8C959F.toInt(),
            0xFFCF222E.toInt(), 0xFF0A3069.toInt(), 0xFF6E7781.toInt(), 0xFF0550AE.toInt())),
    )

    /**
     * Empty pieces from repeated or trailing spaces are filtered out, and duplicate words collapse
     * in the set.
     */
    private fun words(s: String): Set<String> = s.split(' ').filter { it.isNotEmpty() }.toSet()

    /**
     * Kept as a string so the C entry can append extra words before words() splits it; the
     * appended text starts with a space, so "NULL" and "class" stay separate.
     */
    private val C_WORDS = "if else for while do switch case default break continue return goto sizeof typedef struct union enum " +
        "static const volatile extern inline void char short int long float double signed unsigned bool true false NULL"

    /**
     * detectLanguage takes the first language that lists an extension, so list order decides any
     * overlap. SQL's trailing false, true set caseInsensitive; Markdown's trailing true sets
     * isPreviewable.
     */
    @JvmField
    val languages: List<SyntaxLanguage> = listOf(
        SyntaxLanguage("Kotlin", setOf("kt", "kts"), words("package import class interface object fun val var if else when for while do " +
            "return break continue try catch finally throw in is as null true false this super override open abstract private " +
            "protected public internal data sealed enum companion suspend inline lateinit const typealias by init"), "//", "/*", "*/"),
        SyntaxLanguage("Java", setOf("java"), words("package import class interface enum extends implements new if else for while do " +
            "switch case default return break continue try catch finally throw throws null true false this super static final " +
            "private protected public abstract synchronized volatile transient void boolean byte char short int long float double instanceof var record"), "//", "/*", "*/"),
        SyntaxLanguage("C", setOf("c", "h", "cpp", "cc", "cxx", "hpp", "hh", "m"), words(C_WORDS +
            " class namespace template typename public private protected virtual new delete this using nullptr auto try catch throw"), "//", "/*", "*/"),
        SyntaxLanguage("JavaScript", setOf("js", "mjs", "cjs", "ts", "tsx", "jsx"), words("var let const function return if else for while do " +
            "switch case default break continue new delete typeof instanceof in of this class extends super import export from " +
            "try catch finally throw null undefined true false async await yield interface type"), "//", "/*", "*/"),
        SyntaxLanguage("Python", setOf("py", "pyw"), words("def class return if elif else for while in not and or is None True False " +
            "import from as try except finally raise with lambda pass break continue global nonlocal yield async await del assert"), "#", null, null),
        SyntaxLanguage("Shell", setOf("sh", "bash", "zsh", "rc", "profile"), words("if then else elif fi for while until do done case esac " +
            "function return in local export readonly shift exit set unset"), "#", null, null),
        SyntaxLanguage("SQL", setOf("sql"), words("select from where insert into values update set delete create table index view drop alter " +
            "and or not null is in like between join left right inner outer on group by order having limit offset as distinct " +
            "union all primary key foreign references default integer text real blob begin commit rollback"), "--", "/*", "*/", false, true),
        SyntaxLanguage("JSON", setOf("json"), words("true false null"), null, null, null),
        SyntaxLanguage("XML", setOf("xml", "html", "htm", "svg", "xhtml"), emptySet(), null, "<!--", "-->"),
        SyntaxLanguage("CSS", setOf("css"), words("important inherit initial none auto"), null, "/*", "*/"),
        SyntaxLanguage("YAML", setOf("yml", "yaml", "toml", "ini", "conf", "properties"), words("true false null yes no"), "#", null, null),
        SyntaxLanguage("Markdown", setOf("md", "markdown"), emptySet(), null, null, null, true),
    )

    /** The language for a file name by its extension, or null if none colours it. */
    @JvmStatic
    fun detectLanguage(name: String): SyntaxLanguage? {
        // A name without a dot gives an empty extension. "archive.tar.gz" gives "gz", and
        // "Main.KT" gives "kt" after lowercasing with the root locale.
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (ext.isEmpty()) return null
        return languages.firstOrNull { ext in it.extensions }
    }

    /** Splits [text] into coloured tokens for [language]; plain text between tokens gets none. */
    @JvmStatic
    fun tokenize(text: String, language: SyntaxLanguage): List<Token> {
        val tokens = ArrayList<Token>()
        val n = text.length
        var i = 0
        while (i < n) {
            val c = text[i]
            val block = language.blockCommentStart
            val line = language.lineComment
            // Comments are tried before strings, numbers and words. A comment marker inside a
            // string is never seen, because the whole string is consumed as one token.
            if (block != null && text.startsWith(block, i)) {
                val end = text.indexOf(language.blockCommentEnd!!, i + block.length)
                val stop = if (end < 0) n else end + language.blockCommentEnd.length
                tokens.add(Token(i, stop, COMMENT))
                i = stop
            } else if (line != null && text.startsWith(line, i)) {
                // The newline stays outside the token, so stop is the newline's index; on the last
                // line the comment runs to n.
                val end = text.indexOf('\n', i)
                val stop = if (end < 0) n else end
                tokens.add(Token(i, stop, COMMENT))
                i = stop
            } else if (c == '"' || c == '\'' || c == '`') {
                // strings end at the closing quote; ' and " also end at the line's end
                var j = i + 1
                while (j < n) {
                    val d = text[j]
                    // A backslash skips the next character, so \" does not close the string. If
                    // the text ends in a backslash, j becomes n + 1 and minOf below clamps it back
                    // to n.
                    if (d == '\\') {
                        j += 2
                        continue
                    }
                    if (d == c) {
                        j++
                        break
                    }
                    // The newline is not taken, so an unclosed ' or " string ends just before it;
                    // a backtick string continues across lines.
                    if (d == '\n' && c != '`') break
                    j++
                }
                val stop = minOf(j, n)
                tokens.add(Token(i, stop, STRING))
                i = stop
            } else if (c.isDigit()) {
                var j = i + 1
                // Letters, dots and underscores after the first digit stay in the token, so
                // "0x1F", "1.5e3" and "1_000" each become one NUMBER token. Digits inside "x1"
                // belong to the word branch instead.
                while (j < n && (text[j].isLetterOrDigit() || text[j] == '.' || text[j] == '_')) j++
                tokens.add(Token(i, j, NUMBER))
                i = j
            } else if (c.isLetter() || c == '_' || c == '$' || c == '@') {
                // '@' can start a word but cannot continue one, so "@Override" is scanned as one
                // word; no shown keyword set contains it, so it gets no colour.
                var j = i + 1
                while (j < n && (text[j].isLetterOrDigit() || text[j] == '_' || text[j] == '$')) j++
                val word = text.substring(i, j)
                // SQL words are lowercased before lookup, so "SELECT" matches "select"; the other
                // languages compare case by case.
                val key = if (language.caseInsensitive) word.lowercase(Locale.ROOT) else word
                if (key in language.keywords) tokens.add(Token(i, j, KEYWORD))
                // Non-keywords still skip the whole word, so "ifx" is never coloured as "if"
                // followed by "x".
                i = j
            } else {
                // Whitespace, punctuation and any other character move on by one without a token.
                i++
            }
        }
        return tokens
    }

    /** Replaces the colouring of [text] with [tokens] in [theme]'s colours. */
    @JvmStatic
    fun applyHighlights(text: Spannable, tokens: List<*>, theme: EditorTheme) {
        // Only TokenSpan instances are removed, so other spans on the same text survive a
        // re-highlight.
        for (span in text.getSpans(0, text.length, TokenSpan::class.java)) {
            text.removeSpan(span)
        }
        val length = text.length
        for (item in tokens) {
            // The list is untyped, so entries that are not Token are skipped.
            val token = item as? Token ?: continue
            // Tokens computed for longer text are clipped to the current length. An empty or
            // inverted range is skipped, since setSpan would reject it.
            val end = minOf(token.end, length)
            if (token.start >= end) continue
            // A kind beyond the palette's size falls back to the theme's foreground colour.
            val color = if (token.kind < theme.palette.size) theme.palette[token.kind] else theme.foreground
            text.setSpan(TokenSpan(color), token.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
