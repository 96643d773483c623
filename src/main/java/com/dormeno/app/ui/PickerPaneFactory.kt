package com.dormeno.app.ui

import android.os.Bundle
import app.ui.BrowserFragment

/**
 * Builds the picker's pane for an index, locked to the start scheme, path and label when the
 * intent names one.
 */
class PickerPaneFactory(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            // With a start scheme the fragment is locked to that scheme, path and label. The path
            // defaults to empty.
            run { val index = (arg as Number).toInt(); val a = target as PickerActivity; val startScheme = a.intent.getStringExtra("start_scheme"); return if (startScheme == null) BrowserFragment().apply { arguments = Bundle().apply { putInt("index", index) } } else BrowserFragment().apply { arguments = Bundle().apply { putInt("index", index); putString("lock_scheme", startScheme); putString("lock_path", a.intent.getStringExtra("start_path") ?: ""); putString("lock_label", a.intent.getStringExtra("start_label")) } } }
    }
}
