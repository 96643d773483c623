package app.ui

/**
 * The terminal's built-in colour schemes as (id, name) pairs. The "terminal_colors" preference names
 * one as "builtin:<id>"; an empty value is the default and anything else a colour file's path.
 * No file of this tree holds a scheme id or palette (the terminal view here draws no colours), so
 * the list is empty and a stored builtin id shows the default label.
 */
object ColorRegistry {
    val schemes: List<Pair<String, String>> = emptyList()
}
