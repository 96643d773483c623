/*
 * Runs RenameCommitJob with the password on the view model's IO dispatcher and reports the outcome
 * to callback. On success it can then store the encrypted password in preferences and drop the
 * file's cache entry and item.
 */
package app.ui

import android.content.Context
import app.fs2.XFile
import app.util3.FileUtils
import app.secure.SecureStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

suspend fun savePasswordJob(
    callback: (Boolean) -> Unit,
    remember: Boolean,
    browserState: BrowserViewModel,
    file: XFile,
    pw: String?,
    recursive: Boolean)  {

    // Any failure other than cancellation is reported and counted as false, so the callback runs exactly once unless cancelled.
    val r = runCatching {
        withContext(browserState.ioDispatcher) { RenameCommitJob(null, browserState, file, pw).invokeSuspend(Unit) == true }
    }.getOrElse { e ->
        if (e is CancellationException) throw e
        BrowserViewModel.reportError(browserState, e, null)
        false
    }
    callback.invoke(r)

    if (r && remember) {
        val ctx = browserState.getApplication<android.app.Application>()
        // The preferences key is scheme:path; the entry cache below uses the same string prefixed
        // with f:.
        val key = "${file.scheme}:${file.path}"
        val prefs = ctx.getSharedPreferences("twig_archive_pw", Context.MODE_PRIVATE).edit()
        // A null password removes the stored entry; if encryption fails, the previous value is
        // left untouched.
        if (pw == null) prefs.remove(key)
        else {
            val enc = runCatching { SecureStore.INSTANCE.encrypt(ctx, pw) }.getOrNull()
            if (enc != null) prefs.putString(key, enc)
        }
        prefs.apply()
    }

    if (r && recursive) {
        browserState.entryCache.remove("f:${file.scheme}:${file.path}")
        browserState.removeItem(file)
    }
}
