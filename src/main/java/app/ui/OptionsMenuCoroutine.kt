package app.ui

import app.util.isLaunchable
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun BrowserFragment.optionsMenuCoroutine(rec: SearchEntry) {
  val info = withContext(Dispatchers.Default) { rec.resolveFile() }
  // Resolving can outlast the view or selection mode, so the menu is skipped if either is gone.
  if (binding == null || !selectionMode) return

  // Stored before the entries are built, since the context menu, launch check and title all read
  // rec.file.
  rec.file = info
  val mutable = ArrayList<LabeledAction>()

  mutable.addLabeledItem(getString(R.string.open), R.drawable.edit, R.attr.action) {
    runOnItems(listOf(rec))
  }

  mutable += buildContextMenu(rec.file, false)

  if (rec.file.isLaunchable()) {
    mutable.addLabeledItem(getString(R.string.pkgLaunch), R.drawable.play, R.attr.actionLaunch) {
      runOnItems(listOf(rec))
    }
  }

  showChoiceDialog(requireContext(), rec.file.displayName(), mutable) {
    runOnItems(listOf(rec))
  }
}
