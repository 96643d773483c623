/*
 * Turns the Result of a configuration restore into UI. On success it shows a dialog built from the
 * four DiagnosticInfo parts and then calls the settings refresher. On failure it shows a toast
 * chosen by the exception type.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import app.security.DiagnosticApiException
import app.security.DiagnosticFetchException
import app.security.DiagnosticInfo
import com.dormeno.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Result of a configuration restore (was app.dialog.CallbackLambda branch 20): arg is the
 * Result<DiagnosticInfo> of ConfigRestore, capture the activity, extra the settings screen's
 * refresher (SettingsPrefReader kind 0) that rebuilds the rows after a restore.
 */
class RestoreResultCallback(
    val capture: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        run {
                val res = arg as Result<DiagnosticInfo>
                // exceptionOrNull picks the branch, so getOrThrow in the success branch cannot
                // throw.
                val error = res.exceptionOrNull()
                val ctx = capture as AppCompatActivity
                if (error == null) {
                    val value = res.getOrThrow()
                    val builder = MaterialAlertDialogBuilder(ctx)
                    builder.setTitle(R.string.diagnostic_match)
                    val msg = ctx.getString(R.string.diagnostic_body, value.part1, value.part2, value.part3, value.part4) + "\n\n" + ctx.getString(R.string.diagnostic_known_issues)
                    builder.setMessage(msg)
                    // With a null listener, OK only closes the dialog, and the refresher call
                    // after show runs at once without waiting for it.
                    builder.setPositiveButton(R.string.ok, null)
                    builder.show()
                    (extra as SettingsPrefReader).invoke()
                } else {
                    // Fetch and API failures get fixed texts, checked in that order; any other
                    // error embeds its own message, or an empty string when it has none.
                    val msg = if (error is DiagnosticFetchException) ctx.getString(R.string.diagnostic_fetch_failed) else if (error is DiagnosticApiException) ctx.getString(R.string.diagnostic_api_failed) else ctx.getString(R.string.diagnostic_error, error.message ?: "")
                    SecurityDialogs.showToast(ctx, msg)
                }
                return Unit
        }
    }
}
