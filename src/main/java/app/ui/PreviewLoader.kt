/*
 * Reads the requested file's bytes on IO and restores settings from them. A failed read shows a
 * toast and stops. Encrypted bytes first prompt for a password, and plain bytes go straight to a
 * restore behind a busy dialog.
 */
package app.ui

import app.crypto.EncryptedFile
import app.fs2.XFile
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity

class PreviewLoader(
    private val activity: AppCompatActivity,
    private val bridge: SettingsPrefReader,
    private val request: XFile,
) {
    suspend fun load() {
        // StreamReadCoroutine is invoked directly with a null completion, and a null result is
        // treated as a failed read.
        val bytes = withContext(Dispatchers.IO) { StreamReadCoroutine(request, null).invoke(this, null) as ByteArray? }
        if (bytes == null) {
            SecurityDialogs.showToast(activity, activity.getString(R.string.failed_to_load, ""))
            return
        }
        // The encryption check picks the path. Only encrypted data needs the password prompt
        // before a restore can start.
        if (EncryptedFile.isEncrypted(bytes)) {
            val (dialog, passwordField) = SecurityDialogs.buildFieldsLayout(
                activity,
                activity.getString(R.string.enter_password),
                listOf(activity.getString(R.string.password))
            )
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle(R.string.open_encrypted_file)
            builder.setView(dialog as View)
            // The listener gets the raw bytes and the password field, so decryption waits until OK
            // is pressed. Cancel has no listener and only closes the dialog.
            builder.setPositiveButton(R.string.ok, RestorePasswordListener(activity, bytes, passwordField, bridge))
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
        } else {
            // ConfigRestore does the work while the busy dialog shows, and RestoreResultCallback
            // receives its outcome.
            SecurityDialogs.showBusyDialog(activity, ConfigRestore(activity, bytes, null), RestoreResultCallback(activity, bridge))
        }
    }
}
