package app.ui

import com.dormeno.app.ui.WebsiteWebView
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Reads the page inspection script (assets/website_inspect.js).
 */
class InspectScriptLoader(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val reader = target as WebScriptRunner

                val inputStreamReader = InputStreamReader(
                    (reader.stateHolder as WebsiteWebView).getContext().assets.open("website_inspect.js"),
                    Charsets.UTF_8
                )
                val bufferedReader = BufferedReader(inputStreamReader, 8192)
                // use closes the reader and the asset stream even if readText throws.
                return bufferedReader.use { it.readText() }
            }
    }
}
