package app.ui

/**
 * One colour theme of the code and hex viewers: its display name, background and text colours,
 * and the palette of token colours (index 1 the ASCII column, index 2 addresses and dividers).
 */
class EditorTheme(
    @JvmField val name: String,
    @JvmField val background: Int,
    @JvmField val foreground: Int,
    @JvmField val palette: IntArray,
)
