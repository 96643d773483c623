/*
 * Reloads node bundles for the visible keys off the main thread, replaces each key's decorated
 * children, and refreshes state only when some list differs.
 */
package app.media

suspend fun kotlinx.coroutines.CoroutineScope.diffAndPublish(b: app.media.FileBrowser, visible: ArrayList<String>) {
        val results = java.util.HashMap<String, NodeBundle>()
        kotlinx.coroutines.withContext(b.ioDispatcher) { reloadNodes(visible, results, b) }
        var changed = false
        for ((k, raw) in results) {
            val nodes = b.decorateThumbnails(k, b.registerLoaded(raw))
            val old = b.childrenByKey[k]
            // The comparison uses equals, so a reloaded list with identical contents does not
            // trigger a refresh.
            if (old != nodes) changed = true
            b.childrenByKey[k] = nodes
        }
        if (changed) b.refreshState()
    }
