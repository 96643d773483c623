/*
 * Loads the archive tree for a PDF on a background dispatcher while progress is observed, then
 * records the tree's links as a link group for the matching source and shows the tree. Progress
 * observation lasts only for the load, and results are applied only if the fragment's view still
 * exists.
 */
package app.ui

import android.view.View
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun BrowserFragment.openTree(scope: CoroutineScope, pdf: XFile, request: ArchiveTreeLoader) {
    // Progress is observed in a parallel job that is cancelled as soon as loading returns.
    val progressJob = scope.launch { observeProgress(request) }
    val tree = withContext(Dispatchers.Default) { request.loadTree(pdf) }
    progressJob.cancel()
    // The view may have gone during loading; then neither the groups nor the status are touched.
    if (binding == null || !viewReady) return
    if (tree != null) {
        val model = viewModel
        val items = model.sources.value.items
        // Prefer the current source, otherwise any source that matches the file.
        val item = items.firstOrNull { it.key == model.currentKey && BrowserViewModel.matchesSource(pdf, model, it) }
            ?: items.firstOrNull { BrowserViewModel.matchesSource(pdf, model, it) }
        if (item != null) {
            val folderSource = item as? FolderSource
            // Sources that are not a FolderSource use an empty root.
            val root = folderSource?.rootPath ?: ""
            val links = LinkedHashMap<String, String>()
            BrowserViewModel.collectLinks(links, tree, root, tree, item.key, true)
            val groups = model.linkGroups
            // Each link key belongs to one group: the new keys are removed from older groups,
            // groups left empty are dropped, and the new group is appended.
            for (group in groups) {
                group.mapping.keys.removeAll(links.keys)
            }
            groups.removeAll { it.mapping.isEmpty() }
            groups.add(LinkGroup(item.key, model.relatedKeys(item.key), links))
            model.notifyChanged()
        }
    }
    // A tree with children replaces the results list; a null or childless tree shows a status
    // message instead, chosen by whether the tree is null.
    if (tree != null && !tree.children.isNullOrEmpty()) {
        binding!!.statusText.visibility = View.GONE
        results.clear()
        results.add(tree)
        showResults()
        return
    }
    binding!!.statusText.text = getString(if (tree == null) 2131625151 else 2131625150)
}
