/*
 * Reloads the trash root's listing on the state's dispatcher, merges it into the browser state and
 * then rebuilds the list. With clearTrash, cached trash children are dropped first, and a
 * selection inside the trash moves back to the trash root. An empty trash with no root entries
 * clears a trash selection instead. A null listing leaves the cache untouched, but the state is
 * still marked dirty and the list is still rebuilt.
 */
package app.ui

import app.dialog.KeyFilterLambda
import app.fs2.XFile
import kotlinx.coroutines.withContext

suspend fun refreshTrashCache(state: BrowserViewModel, clearTrash: Boolean) {
    val trashRoot = XFile("trash", "/", true)
    val parentListing: DirectoryRequest? = withContext(state.dispatcher) {
        runSuspend { Res2.childrenOf(trashRoot) }
    }
    state.dirty = true
    if (parentListing != null) {
        // Uses the same key shape as the cached keys, for example "f:trash:/" for this root.
        val rootKey = "f:" + trashRoot.scheme + ":" + trashRoot.path
        if (clearTrash) {
            val stale = state.childrenByKey.keys.filter {
                it.startsWith("f:trash:", ignoreCase = false)
            }
            stale.forEach { state.childrenByKey.remove(it) }
            synchronized(state.expandedKeys) {
                F2.q_2.R0(state.expandedKeys, KeyFilterLambda(rootKey, 4))
            }
        }
        state.applyListing(rootKey, parentListing)
        if (parentListing.entries.isEmpty() && state.rootOrder.isEmpty()) {
            synchronized(state.expandedKeys) {
                F2.q_2.R0(state.expandedKeys, ActionLambda3.HAS_TRASH_PREFIX_ALT)
            }
            if (state.selectedFile?.scheme == "trash") {
                state.selectedFile = null
                state.currentKey = null
            }
        } else if (clearTrash) {
            if (state.selectedFile?.scheme == "trash") {
                state.selectedFile = trashRoot
                state.currentKey = rootKey
            }
        }
    }
    state.rebuildList()
}
