package app.ui

import app.fs2.XFile
import app.ui.DiffUtils.showChoiceDialog
import app.util.isLaunchable
import com.dormeno.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The treemap tile's long-press menu (ExtractCallback kind 1) as the launch block of its Java caller
 * (the continuation argument is the launch's own, unused here).
 */
class OptionsMenuCoroutine(private val fragment: BrowserFragment, private val rec: SearchEntry, completion: Continuation<*>?) :
  Function2<CoroutineScope, Continuation<Unit>, Any?> {
  override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
    val block: suspend () -> Unit = { fragment.optionsMenuCoroutine(rec) }
    return block.startCoroutineUninterceptedOrReturn(completion)
  }
}

/** The entry's file looked up again (ResolveFileCoroutine: a local file by its path, others as they are). */
private fun SearchEntry.resolveFile(): XFile = ResolveFileCoroutine(this, null).invokeSuspend(Unit) as XFile

/** DiffUtils.addLabeledItem as an extension of the entry list. */
private fun ArrayList<LabeledAction>.addLabeledItem(label: String, icon: Int, color: Int, action: () -> Any?) =
  DiffUtils.addLabeledItem(this, label, icon, color, action)

/**
 * The file's menu entries (BrowserFragment.buildFileMenu) with the file operations, bookmark,
 * terminal and copy-path entries; delete only with allowDelete (the mask's bit 2).
 */
@Suppress("UNCHECKED_CAST")
private fun BrowserFragment.buildContextMenu(file: XFile, allowDelete: Boolean): List<LabeledAction> =
  BrowserFragment.buildFileMenu(this, file, false, false, false, if (allowDelete) 62 else 60) as List<LabeledAction>

private suspend fun BrowserFragment.optionsMenuCoroutine(rec: SearchEntry) {
  val info = withContext(Dispatchers.Default) { rec.resolveFile() }
  // Resolving can outlast the view or selection mode, so the menu is skipped if either is gone.
  if (binding == null || !selectionMode) return

  // Stored before the entries are built, since the context menu, launch check and title all read
  // rec.file.
  rec.file = info
  val mutable = ArrayList<LabeledAction>()

  mutable.addLabeledItem(getString(R.string.open), R.drawable.edit, R.attr.action) {
    ExtractCallback(this, 0).invoke(rec)
  }

  mutable += buildContextMenu(rec.file, false)

  if (rec.file.isLaunchable()) {
    mutable.addLabeledItem(getString(R.string.pkgLaunch), R.drawable.play, R.attr.actionLaunch) {
      launchApp(rec.file, false)
    }
  }

  showChoiceDialog(requireContext(), rec.file.displayName(), mutable) {
    restoreLocations(listOf(rec.file))
  }
}
