package app.settings

/** A user label of the current file's settings (shown name and colour). */
data class Label(val text: String, val color: Int = 0)
