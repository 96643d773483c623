package app.ui

/**
 * A language the code viewer can colour: the file extensions it is picked for, its keywords and
 * comment markers. [isPreviewable] languages (markdown) also get the rendered preview.
 */
class SyntaxLanguage(
    @JvmField val name: String,
    @JvmField val extensions: Set<String>,
    @JvmField val keywords: Set<String>,
    @JvmField val lineComment: String?,
    @JvmField val blockCommentStart: String?,
    @JvmField val blockCommentEnd: String?,
    @JvmField val isPreviewable: Boolean = false,
    @JvmField val caseInsensitive: Boolean = false,
)
