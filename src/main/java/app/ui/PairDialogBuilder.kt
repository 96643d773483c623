/*
 * Shows a dialog for editing values of one or more file entries, after building the entry list and
 * its starting values on Dispatchers.Default. With no row data the list goes straight to the
 * host's confirm dialog; otherwise one entry gets a single-line field and several get a scrolling
 * list of fields, all sharing one copy of the values. A build failure shows a toast instead, and
 * PairConfirmCallback hands the final values and the list to the confirm dialog.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost
import com.dormeno.app.R
import compat.NotificationChannels
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.CallbackLambda
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref

suspend fun PairDialogBuilder(
    context: Context,
    items: ArrayList<XFile>,
    fields: LinkedHashMap<*, *>,
    optional: Boolean,
    host: ActivityHost
) {
    runCatching {
        withContext(Dispatchers.Default) { BuildListCoroutine(context, items, fields, optional) }
    }.onSuccess { (uris, rowData) ->
        if (rowData == null) {
            host.showConfirmDialog(uris, null)
            return
        }

        val ownerHint = host.presenter()
        val resultCallback = PairConfirmCallback(host, uris)

        // The field watcher, the adapter and the submit listener all get this copy, so edits never
        // reach rowData itself.
        val editedValues: LinkedHashMap<Any?, Any?> = LinkedHashMap(rowData)
        val d = context.resources.displayMetrics.density

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 20dp on each side and 8dp on top: at density 2.0 that is 40, 16, 40 and 0 pixels.
            setPadding((20 * d).toInt(), (8 * d).toInt(), (20 * d).toInt(), 0)
        }

        var focusField: EditText? = null

        if (uris.size == 1) {
            // Each element of uris is a Pair whose first part is the XFile.
            val entry = (uris.first() as Pair<*, *>).first as XFile
            container.addView(DiffUtils.createSmallText(context).apply { text = entry.c() })

            focusField = EditText(context).apply {
                setSingleLine()
                if (Build.VERSION.SDK_INT >= 26) NotificationChannels.configureEditText(this)

                // getValue throws if rowData has no key for entry.e(), and the cast fails for a
                // value that is not text.
                setText(editedValues.getValue(entry.e()) as CharSequence)
                contentDescription = entry.c()

                addTextChangedListener(FieldTextWatcher(editedValues, 2, entry))
            }
            container.addView(focusField)

        } else {
            container.addView(
                FixedRatioRecyclerView(context, d).apply {
                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = null
                    adapter = EntryFieldAdapter(uris, context, d, editedValues)
                }
            )
        }

        val errorLabel = DiffUtils.createSmallText(context).apply {
            // GONE, so the label takes no space; only the submit listener gets a reference to it.
            visibility = android.view.View.GONE
            setTextColor(ContextCompat.getColor(context, R.color.danger))
        }
        container.addView(errorLabel)

        val dialog = AlertDialogBuilder(context).apply {
            setTitle(R.string.title_edit_multiple)
            setView(container)
            setNegativeButton(R.string.action_cancel, null)
            // Both buttons start without listeners; Apply's real listener is set on the button
            // itself later, which replaces the default handling that would dismiss the dialog on
            // every click.
            setPositiveButton(R.string.action_apply, null)
        }.create()

        // Shared between the dismiss and submit listeners
        val jobRef = Ref.ObjectRef<Any?>()

        dialog.setOnDismissListener(DismissCallback(jobRef, 1))

        if (focusField != null) {
            UiHelpers.focusAndSelectName(
                dialog,
                focusField,
                !((uris.first() as Pair<*, *>).first as XFile).isDir
            )
            DiffUtils.selectBaseName(focusField, (uris.first() as Pair<*, *>).first as XFile)

        } else {
            dialog.show()
        }

        // This runs after both branches, since getButton yields the button only once the dialog
        // has been created.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            SubmitClickListener(
                jobRef,
                editedValues,
                dialog.getButton(DialogInterface.BUTTON_POSITIVE),
                ownerHint,
                dialog,
                resultCallback,
                errorLabel,
                context,
                uris
            )
        )
    }
        .onFailure { e ->
            (e.message?.takeIf { !it.isBlank() } ?: host.getString(R.string.error_validation))
                .let { host.showToast(it) }
        }
}

/** The pair dialog's result: the edited values go to the host's confirm dialog (was CallbackLambda branch 11, moved). */
class PairConfirmCallback(val capture: Any?, val extra: Any?) : Function1<Any?, Any?> {
    /**
     * The casts throw ClassCastException unless arg is a Map, extra a List and capture the host;
     * the result is always Unit.
     */
    override fun invoke(arg: Any?): Any? {
                val chosen = arg as Map<*, *>
                val keys = extra as List<*>
                val ctx = capture as ActivityHost
                ctx.showConfirmDialog(keys, chosen)
                return Unit
    }
}
