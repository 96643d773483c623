package app.ui

/**
 * What a sync toward one pane does: copyFiles are copied from the other pane (fromCache tells that
 * the source is newer than the file it replaces), deleteFiles are removed from the target pane, and
 * errorPaths are the keys whose comparison failed; they are reported beside the work.
 */
data class SyncPlan(
    val copyFiles: List<KeyedEntry>,
    val deleteFiles: List<KeyedEntry>,
    val errorPaths: List<String>,
)
