/*
 * Resolves the playlist item's file on the IO dispatcher, then shows an action menu titled with
 * that file's name. The menu holds a lock entry, the fragment's item actions and, when isSucceeded
 * passes, a verify entry; TreeNodeAction codes 1, 2 and 3 tell the callbacks apart.
 */
package app.media
import com.dormeno.app.R

import app.ui.BrowserFragment
import app.util.isSucceeded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildMenuCoroutine(fragment: BrowserFragment, playlistItem: PlaylistItem) {
    var resolved = withContext(Dispatchers.IO) {
        ResolveFileContinuation(playlistItem)
    }
    // Checked after the IO switch, since the view or selection mode may have changed meanwhile; if
    // so, the resolved file is dropped and nothing is shown.
    if (fragment.binding != null && fragment.selectionMode) {
        playlistItem.file = resolved
        val arrayList = ArrayList<Any?>()
        val string = fragment.getString(R.string.treemap_lock_menu)
        addItem(arrayList, string, R.drawable.ic_lock_open, R.color.colorPrimary, TreeNodeAction(fragment, playlistItem, 1))
        BrowserFragment.buildItemActions(
            fragment,
            playlistItem.file,
            false,
            false,
            false,
            60
        ).toCollection(arrayList)
        if (isSucceeded(playlistItem.file)) {
            val string2 = fragment.getString(R.string.generate_hash_verify)
            addItem(arrayList, string2, R.drawable.ic_verify, R.color.green_ok, TreeNodeAction(fragment, playlistItem, 2))
        }
        showActionMenu(fragment.requireActivity(), playlistItem.file.name, arrayList, TreeNodeAction(fragment, playlistItem, 3))
    }
}
