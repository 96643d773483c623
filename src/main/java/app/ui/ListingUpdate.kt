package app.ui

import app.fs2.XFile

/**
 * What BrowserViewModel.buildAncestry collects for applyAncestry: the keys it touched, the
 * (key, directory) entries to expand in order, the metadata entries to apply, and the archive
 * root's key when one was added.
 */
data class ListingUpdate(
    val affectedKeys: Set<String>,
    val entries: List<Pair<String, XFile>>,
    val metadata: List<CacheEntry>,
    val archiveKey: String?,
)
