package app.ui

import android.content.Context
import app.fs2.XFile
import app.util3.FileUtils
import kotlinx.coroutines.withContext

suspend fun savePasswordJob(
    callback: (Boolean) -> Unit,
    remember: Boolean,
    browserState: BrowserState,
    file: XFile,
    pw: String?,
    recursive: Boolean)  {

    // Any failure is reported and counted as false, so the callback always runs exactly once.
    val r = runCatching {
        withContext(browserState.ioDispatcher) { browserState.applyArchivePassword(file, pw) }
    }.getOrElse { e ->
        browserState.reportError(e, null)
        false
    }
    callback.invoke(r)

    // Only a password that worked is stored, keyed by scheme and path. A null password removes the
    // stored entry.
    if (r && remember) {
        val ctx = browserState.requireContext()
        val key = "${file.scheme}:${file.path}"
        val prefs = ctx.getSharedPreferences("twig_archive_pw", Context.MODE_PRIVATE).edit()
        if (pw == null) prefs.remove(key)
        else {
            val enc = FileUtils.setEnabledRecursive(ctx, pw)
            if (enc != null) prefs.putString(key, enc)
        }
        prefs.apply()
    }

    if (r && recursive) {
        // Drops the cached entry and the item for this file.
        browserState.entryCache.remove("f:${file.scheme}:${file.path}")
        browserState.removeItem(file)
    }
}
