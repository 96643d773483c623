/*
 * Loads a session on the model's dispatcher and, if the request is still the latest and the path
 * still matches, applies the listing, selects the structure's key, records its location and
 * reports success through callback.
 */
package app.ui

import app.dialog.Formatter
import app.dialog.HistoryEntry
import app.fs2.XFile
import kotlinx.coroutines.withContext

private suspend fun BrowserViewModel.sessionLoadCoroutine(
  path: String, pwd: XFile, repoEntry: HistoryEntry, env: String, protect: String,
  callback: (Boolean, String?) -> Unit, reqId: Int
) {
  val result = runCatching { withContext(dispatcher) {
    loadSession(pwd, repoEntry, env, protect)
  } }
  // Results of an outdated request are dropped.
  if (reqId != requestId) return
  pendingRequest = null

  // A path mismatch only notifies observers; the callback is not called.
  if (!matchesPath(path, false)) {
    notifyChanged()
    return
  }
  val (update, structure) = result.getOrElse { ex ->
    notifyChanged()
    return callback(false, ex.message)
  }

  applyPartialListing(update)
  applyListing(F2.E_2.V0(update.entries, protect), structure)

  val err = structure.key
  val finalLoc = structure.location
  this.err = err
  location = finalLoc

  selectedKey = err
  notifyChanged()

  // Navigates to the location when no row carries the new key.
  val contains = stateFlow.value.rows.any { it.key == err }
  if (!contains) navigate(finalLoc, null, Formatter.describe(finalLoc))
  callback(true, null)
}
