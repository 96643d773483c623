/*
 * Tries to unlock an archive with the given string off the main thread and reports the outcome. On
 * success it may store the string encrypted, then it drops the file's cached entry. Any throwable
 * from the unlock goes to FileBrowser.handleError and counts as failure.
 */
package app.media

import app.secure.KeyUnavailableException
import app.secure.SecureStore
import app.fs2.XFile
import kotlinx.coroutines.withContext

class ArchivePasswordSaver(
    private val onResult: (Boolean) -> Unit,
    private val options: Boolean,
    private val callback: FileBrowser,
    private val workspace: XFile,
    private val index: String,
) {
    suspend fun run() {
        val success = try {
            withContext(callback.ioDispatcher) {
                callback.unlockArchive(workspace, index)
            }
        } catch (e: Throwable) {
            FileBrowser.handleError(callback, e, null)
            false
        }
        // onResult runs for both outcomes, before anything is saved.
        onResult(success)
        if (!success) {
            return
        }
        if (options) {
            val context = callback.context
            // The key is the scheme, a colon, then the path. For example, scheme "smb" and path
            // "/a.zip" give "smb:/a.zip".
            val key = "${workspace.scheme}:${workspace.path}"
            val editor = context.getSharedPreferences("twig_archive_pw", 0).edit()
            val encrypted = try {
                SecureStore.instance.encrypt(context, index)
            } catch (e: KeyUnavailableException) {
                null
            }
            if (encrypted != null) {
                editor.putString(key, encrypted)
            }
            editor.apply()
        }
        callback.childrenByKey.remove("f:${workspace.scheme}:${workspace.path}")
        callback.discardFile(workspace)
    }
}
