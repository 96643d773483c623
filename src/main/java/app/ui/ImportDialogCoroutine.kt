/*
 * Resolves the items and partitions them into children and parents on Dispatchers.Default, then
 * asks for confirmation in a dialog whose positive button passes children, scope and parents to
 * onConfirmed.
 */
package app.ui

import app.anim.FileStorage
import app.fs2.XFile
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeno.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the given items in the background, then asks for confirmation before acting on them.
 */
private suspend fun FileStorage.importDialogCoroutine(scope: CoroutineScope, items: ArrayList<XFile>) {
  val result = runCatching {
    val resolved = withContext(Dispatchers.Default) { resolveItems(items) }
    withContext(Dispatchers.Default) { partitionItems(resolved) }
  }
  // Returns silently once no longer active, even before a failure would be shown.
  if (!isActive()) return
  result.exceptionOrNull()?.let { return showError(it) }
  val (children, parents) = result.getOrNull()!!
  if (children.isEmpty()) return

  // No parents means a plain delete prompt with the child count, e.g. 3; otherwise each parent's
  // label gets its own line.
  val isDelete = parents.isEmpty()
  val msg = if (isDelete)
    context.getString(R.string.confirmDelete, children.size)
  else
    context.getString(R.string.confirmReconcile, parents.joinToString("\n", transform = SharedLambdas.itemLabel))

  MaterialAlertDialogBuilder(context).run {
    setTitle(R.string.deleteFiles)
    setMessage(msg)
    setNegativeButton(R.string.cancel, null)
    setPositiveButton(R.string.deleteFiles) { _, _ ->
      onConfirmed(children, scope, parents)
    }
    showDialog(create())
  }
}
