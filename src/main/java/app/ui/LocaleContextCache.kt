package app.ui

import android.content.Context
import android.content.res.Configuration

/**
 * The context that BrowserViewModel.getLocalizedString builds for per-app locales before API 33,
 * with the configuration and language tags it was built from. Read and written under its own lock.
 */
object LocaleContextCache {
    var localeAppContext: Context? = null
    var localeConfigHint: Configuration? = null
    var localeOverrideTag: String? = null
}
