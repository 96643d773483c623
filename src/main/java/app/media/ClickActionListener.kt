/*
 * Handles a dialog button click in one of two ways chosen by mode. Mode 0 reads the passphrase
 * from the first EditText in fields and passes it to BiometricUnlock with a PipelineBlock wrapping
 * the dialog and the ActionLambda callback. Any other mode either copies a share server URL to the
 * clipboard and leaves the dialog open, or dismisses the dialog and starts a history dialog
 * coroutine in the host activity's lifecycle scope.
 */
package app.media
import app.ui.SecureKeyLoader
import com.dormeno.app.R

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.dialog.ThemeActivity
import app.net.ShareServerHandle
import app.net.PipelineBlock
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.twig.actions.ActionLambda
import kotlinx.coroutines.launch

/**
 * fields and activity are untyped, and their required types depend on mode. Mode 0 needs a List
 * whose first item is an EditText, plus an ActionLambda. Other modes need a ThemeActivity, plus a
 * ShareServerHandle or null. A mismatch throws ClassCastException.
 */
class ClickActionListener(
    val fields: Any?,
    val context: ThemeActivity,
    val dialog: AlertDialog,
    val activity: Any,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {

            // Unlock with the passphrase typed into the first field
            0 -> {
                val dialogViews = fields as List<*>
                val onResolved = activity as ActionLambda
                val passView = dialogViews[0] as EditText
                val text = passView.text
                // An empty field yields an empty array, which is passed on unchanged.
                val passChars = text.toString().toCharArray()

                BiometricUnlock.showDialog(
                    context,
                    SecureKeyLoader(context, passChars, 1),
                    PipelineBlock(
                        dialog,
                        onResolved,
                        context,
                        2
                    )
                )
            }

            // Copy the value to the clipboard, or dismiss and show the options dialog
            else -> {
                val activityHost = activity as ThemeActivity

                // Non-null fields must be a ShareServerHandle. The URL is copied and the dialog
                // stays open.
                if (fields != null) {
                    val serverHandle = fields as ShareServerHandle
                    val secret = serverHandle.getServerUrl()

                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = android.content.ClipData.newPlainText("twig", secret)
                    clipboard.setPrimaryClip(clip)
                    android.widget.Toast.makeText(
                        context,
                        R.string.sp_options_copied,
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                dialog.dismiss()
                val historyLabel = PaneScope
                val builder = DialogBuilder(activityHost)
                builder.setTitle(R.string.sp_options_title)
                builder.setMessage(R.string.sp_options_prompt)
                builder.setCancelable(true)
                val restoreDialog = builder.create()
                // The coroutine is bound to the activity's lifecycle, so it is cancelled if the
                // activity is destroyed before the history dialog completes.
                val lifecycleScope = activityHost.lifecycleScope
                val scope = lifecycleScope
                scope.launch {
                    HistoryDialogCoroutine(restoreDialog, activityHost, historyLabel)
                }
            }
        }
    }
}
