package app.ui

import kotlin.jvm.internal.Ref

/** Line patterns and inline rendering for the text viewer's markdown preview. */
object MarkdownRules {
    /** Opening/closing code fence; the rest of the line is the info string. */
    val FENCE = Regex("^(`{3,}|~{3,})")
    /** ATX heading: group 1 the #'s (level), group 2 the text. */
    val HEADING = Regex("^(#{1,6})\\s+(.*?)\\s*#*\\s*$")
    /** The |---|:---:| line under a table header. */
    val TABLE_SEPARATOR = Regex("^\\|?\\s*:?-+:?\\s*(\\|\\s*:?-+:?\\s*)*\\|?$")
    /** Horizontal rule: three or more *, - or _ (spaces allowed between). */
    val RULE = Regex("^(?:(?:\\*\\s*){3,}|(?:-\\s*){3,}|(?:_\\s*){3,})$")
    /** Unordered list item: group 1 the item text. */
    val BULLET = Regex("^[-*+]\\s+(.*)$")
    /** Ordered list item: group 1 the item text. */
    val ORDERED = Regex("^\\d+[.)]\\s+(.*)$")

    private val CODE = Regex("`([^`]+)`")
    private val IMAGE = Regex("!\\[([^\\]]*)]\\(([^)\\s]+)\\)")
    private val LINK = Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)")
    private val BOLD = Regex("(\\*\\*|__)(.+?)\\1")
    private val ITALIC = Regex("(?<![\\w*])([*_])(?!\\s)(.+?)(?<!\\s)\\1(?![\\w*])")
    private val STRIKE = Regex("~~(.+?)~~")

    /** Closes an open bulleted and/or numbered list. */
    @JvmStatic
    fun closeLists(inUl: Ref.BooleanRef, out: StringBuilder, inOl: Ref.BooleanRef) {
        if (inUl.element) {
            out.append("</ul>\n")
            inUl.element = false
        }
        if (inOl.element) {
            out.append("</ol>\n")
            inOl.element = false
        }
    }

    @JvmStatic
    fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /** Cells of a table row: outer pipes dropped, each cell trimmed. */
    @JvmStatic
    fun splitRow(line: String): List<String> {
        var row = line.trim()
        if (row.startsWith("|")) row = row.substring(1)
        if (row.endsWith("|")) row = row.substring(0, row.length - 1)
        return row.split('|').map { it.trim() }
    }

    /** Inline markup (code spans, images, links, bold, italic, strike-through) to HTML; text is escaped. */
    @JvmStatic
    fun renderInline(text: String): String {
        // code spans are cut out first so that their content is not formatted
        val codes = ArrayList<String>()
        var s = CODE.replace(text) { m ->
            codes.add(m.groupValues[1])
            "\u0000" + (codes.size - 1) + "\u0000"
        }
        s = escapeHtml(s)
        s = IMAGE.replace(s) { m -> "<img src=\"" + m.groupValues[2] + "\" alt=\"" + m.groupValues[1] + "\">" }
        s = LINK.replace(s) { m -> "<a href=\"" + m.groupValues[2] + "\">" + m.groupValues[1] + "</a>" }
        s = BOLD.replace(s) { m -> "<strong>" + m.groupValues[2] + "</strong>" }
        s = ITALIC.replace(s) { m -> "<em>" + m.groupValues[2] + "</em>" }
        s = STRIKE.replace(s) { m -> "<del>" + m.groupValues[1] + "</del>" }
        return Regex("\u0000(\\d+)\u0000").replace(s) { m ->
            "<code>" + escapeHtml(codes[m.groupValues[1].toInt()]) + "</code>"
        }
    }
}
