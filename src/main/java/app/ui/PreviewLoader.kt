package app.ui

import app.crypto.EncryptedFile
import app.dialog.ActionClickListener2
import app.dialog.CallbackLambda
import app.fs2.XFile
import app.webdav.task.DavTask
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
        // Null means the file could not be read.
        val bytes = withContext(Dispatchers.IO, StreamReadCoroutine(request))
        if (bytes == null) {
            Dialogs.showToast(activity, activity.getString(R.string.failed_to_load, ""))
            return
        }
        // Encrypted content first asks for a password. The OK listener gets the bytes and the
        // password field, so nothing is opened until the user confirms.
        if (EncryptedFile.isEncrypted(bytes)) {
            val (dialog, passwordField) = Dialogs.buildPasswordDialog(
                activity,
                activity.getString(R.string.enter_password),
                u.g_2.c0(activity.getString(R.string.password))
            )
            val builder = A.k_2(activity)
            builder.B(R.string.open_encrypted_file)
            builder.setView(dialog)
            builder.z(R.string.ok, ActionClickListener2(activity, bytes, passwordField, bridge, 7))
            builder.x(R.string.cancel, null)
            builder.C()
        } else {
            // Unencrypted bytes go straight to the task behind a busy dialog.
            Dialogs.showBusyDialog(activity, DavTask(activity, bytes, null, 13), CallbackLambda(activity, 20, bridge))
        }
    }
}
