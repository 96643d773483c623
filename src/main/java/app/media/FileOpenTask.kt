/*
 * Reads a file on the IO dispatcher, then, back on the caller's dispatcher, does one of three
 * things. If the file cannot be read, it shows a toast. If the bytes are encrypted, it asks for a
 * password. Otherwise it passes the bytes to a dialog through BiometricUnlock.
 */
package app.media

import app.crypto.CryptoUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.dialogs.DialogClickHandler
import app.net.NetworkTask
import app.twig.actions.ActionLambda as ActionCallback
import app.util.AppUtils
import app.dialog.ThemeActivity
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun openFileTask(activity: ThemeActivity, fileStore: SettingsValueProvider, options: XFile) {
    val fileBytes = withContext(Dispatchers.IO) { readContent(options) }
    // A null read stops here, so neither dialog is built.
    if (fileBytes == null) {
        val str = activity.getString(2131624046, "")
        BiometricUnlock.showToast(activity, str)
        return
    }
    val binary = CryptoUtils.isEncrypted(fileBytes)
    // The positive button's handler gets the raw bytes, the field list from the password form and
    // the settings store; the negative button only dismisses.
    if (binary) {
        val pair = BiometricUnlock.buildPasswordForm(activity, activity.getString(2131624047), AppUtils.singletonListOf(activity.getString(2131624430)))
        val view = pair.first
        val list = pair.second
        val loaderBuilder = DialogBuilder(activity)
        loaderBuilder.setTitle(2131624048)
        loaderBuilder.params.customView = view
        loaderBuilder.setPositiveButton(2131624213, DialogClickHandler(activity, fileBytes, list, fileStore, 5))
        loaderBuilder.setNegativeButton(2131624211, null)
        loaderBuilder.show()
    } else {
        BiometricUnlock.showDialog(activity, NetworkTask(activity, fileBytes, null, 8), ActionCallback(activity, 13, fileStore))
    }
}
