package app.ui

import kotlinx.coroutines.withContext

/**
 * Reloads the listings of the [pending] entries on the browser's IO dispatcher and applies
 * those that are still current; with [onlyChanged] only tracked paths are applied.
 */
private suspend fun itemUpdater(
    browser: BrowserState,
    onlyChanged: Boolean,
    pending: ArrayList<Triple<String, *, *>>
) {
    // The finally block frees the pending paths even after failure or cancellation, so they can be
    // requested again.
    try {
        val results = withContext(browser.ioDispatcher) {
            ResolveEntriesCoroutine(pending, browser)
        }
        var changed = false
        for ((path, resolved, info) in results) {
            // Skip entries that are not tracked or whose cached listing was replaced meanwhile.
            if (onlyChanged && path !in browser.trackedPaths || browser.listingCache[path] !== resolved) continue
            val flag = info.flag
            val flagChanged = flag != null && browser.activeOptions.contains(flag.first) != flag.second
            val ordering = info.ordering
            val orderingChanged = ordering != null && ordering != browser.currentOrdering
            val updated = browser.buildListing(path, browser.optionsFor(info))
            browser.storeListing(path, updated)
            // A flag or ordering change on a tracked path needs a refresh even if the listing is
            // equal.
            if ((flagChanged || orderingChanged) && path in browser.trackedPaths) changed = true
            // The cache is replaced only when the rebuilt listing actually differs.
            if (resolved != updated) {
                if (browser.applyListing(path, updated)) changed = true
                browser.listingCache[path] = updated
                if (path in browser.trackedPaths) changed = true
            }
        }
        // Listeners are notified once after all entries, not per entry.
        if (changed) browser.notifyChanged()
    } finally {
        for (snapshot in pending) {
            browser.pendingPaths.remove(snapshot.first)
        }
    }
}
