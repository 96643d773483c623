package com.dormeno.app.ui

import android.content.Intent

/**
 * Opens the intent a launcher shortcut stands for (stored in "twig_launcher_shortcuts" under its
 * shortcut_id), then closes the shortcut activity.
 */
class LauncherShortcutOpener(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val activity = target as LauncherShortcutActivity
                val intent = activity.getIntent()
                val shortcutId = intent.getStringExtra("shortcut_id")
                var intentResult: Intent? = null

                if (shortcutId != null) {
                    val uri = activity.getSharedPreferences("twig_launcher_shortcuts", 0)
                        .getString(shortcutId, null)

                    if (uri != null) {
                        intentResult = try {
                            // Flag 1 is Intent.URI_INTENT_SCHEME. A stored URI that fails to parse
                            // is dropped, and the activity only finishes.
                            Intent.parseUri(uri, 1)
                        } catch (t: Throwable) {
                            null
                        }
                    }
                }

                if (intentResult != null) {
                    activity.startActivity(intentResult)
                }
                // Runs on every path, so the shortcut activity never stays open, even when the id
                // or stored URI is missing.
                activity.finish()
                return kotlin.Unit
            }
    }
}
