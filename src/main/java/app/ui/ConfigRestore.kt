package app.ui

import android.content.Context

/**
 * The busy dialog's work of a configuration restore (the missing DavTask kind 13):
 * ConfigBackup.restore of the read bytes with the entered password (null when the file is not
 * encrypted). BusyDialogJob hands the Result<DiagnosticInfo> to CallbackLambda branch 20.
 */
class ConfigRestore(
    val context: Context,
    val data: ByteArray,
    val password: CharArray?,
) : () -> Any? {
    override fun invoke(): Any? = runCatching { ConfigBackup.restore(context, data, password) }
}
