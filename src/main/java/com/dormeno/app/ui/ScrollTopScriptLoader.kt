package com.dormeno.app.ui

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Reads the script that probes the page's scroll position (assets/website_scroll_top.js).
 */
class ScrollTopScriptLoader(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val webView = target as WebsiteWebView

                val inputStreamReader2 = InputStreamReader(
                    webView.getContext().assets.open("website_scroll_top.js"),
                    Charsets.UTF_8
                )
                val bufferedReader2 = BufferedReader(inputStreamReader2, 8192)
                return bufferedReader2.use { it.readText() }
            }
    }
}
