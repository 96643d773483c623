package app.prefs

import android.content.Context

/** The charsets the user picked for opening text files (setting "text_charsets"). */
object TextCharsets {

        /** Comma-separated charset names from prefs, without empty entries or repeats. */
        @JvmStatic
        fun getTextCharsets(context: Context): List<String> {
            val raw = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getString("text_charsets", null) ?: return listOf("")
            return raw.split(',').filter { it.isNotEmpty() }
                .map { if (it == "") "" else it }
                .distinct()
        }
}
