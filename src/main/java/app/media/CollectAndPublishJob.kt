/*
 * Loads node bundles for the visible keys on the browser's I/O dispatcher, then stores each result
 * and refreshes state once.
 */
package app.media

suspend fun kotlinx.coroutines.CoroutineScope.collectAndPublish(b: app.media.FileBrowser, visible: ArrayList<String>) {
        val results = java.util.HashMap<String, NodeBundle>()
        kotlinx.coroutines.withContext(b.ioDispatcher) { loadNodes(visible, results, b) }
        for ((k, v) in results) b.storeLoaded(k, v)
        b.refreshState()
    }
