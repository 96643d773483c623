/*
 * Reads per-directory sort and grid settings, stored as JSON strings in private preferences and
 * keyed by viewKey. It then works out the view that applies to a directory, taking missing values
 * from ancestors that marked them recursive.
 */
package app.dialog

import android.content.Context
import android.content.ContextWrapper
import app.fs2.XFile
import org.json.JSONObject

internal object DirectoryViews {

    @JvmField val EMPTY_VIEW = DirectoryView()

    fun loadViews(context: ContextWrapper): Map<String, DirectoryView> {
        val all = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).all
        return all.mapNotNull { (key, value) ->
            runCatching {
                // A value that is not a string, or bad JSON, throws inside runCatching, so only
                // that entry is dropped.
                val view = JSONObject(value as String)
                val sortJson = view.optJSONObject("sort")
                val sort = sortJson?.let {
                    val fb = FolderSortOrder.valueOf(it.getString("folderBy"))
                    SortSpec(SortBy.valueOf(it.getString("by")), it.getBoolean("reversed"), fb.by, fb.reversed)
                }
                // Only grid modes 0 to 3 are accepted
                val gridMode = if (view.has("grid")) {
                    view.getInt("grid").takeIf { it in 0..3 }
                } else {
                    null
                }
                key to DirectoryView(
                    sort,
                    gridMode,
                    sort != null && view.optBoolean("sortRecursive"),
                    gridMode != null && view.optBoolean("viewRecursive"),
                )
            }.getOrNull()
        }.toMap()
    }

    fun resolveView(
        views: Map<String, DirectoryView>,
        directory: XFile?,
        inheritEnabled: Boolean,
        parent: (XFile) -> XFile?,
    ): DirectoryView {
        if (directory == null || views.isEmpty()) return EMPTY_VIEW
        // With inheritance off, only the directory's own view applies and ancestor views are not
        // consulted.
        val exact = findView(views, directory)
        var sort = exact?.sort
        var gridMode = exact?.gridMode
        // A directory with both settings of its own is returned unchanged, keeping its recursive
        // flags.
        if (exact != null && sort != null && gridMode != null) return exact

        var current = parent(directory)
        val visited = hashSetOf(viewKey(directory))
        // The walk stops once both values are found, the scheme changes, or a key repeats, which
        // ends parent cycles.
        while (inheritEnabled && current != null && (sort == null || gridMode == null) &&
            current.scheme == directory.scheme && visited.add(viewKey(current))
        ) {
            findView(views, current)?.let { view ->
                if (sort == null && view.sortRecursive) sort = view.sort
                if (gridMode == null && view.viewRecursive) gridMode = view.gridMode
            }
            current = parent(current)
        }
        return DirectoryView(sort, gridMode)
    }

    private fun findView(views: Map<String, DirectoryView>, directory: XFile?): DirectoryView? =
        directory?.let { views[viewKey(it)] }

    /**
     * Slashes are trimmed from both ends and root becomes "/". Scheme file with path /a/b/ gives
     * file:a/b, and path / gives file:/.
     */
    @JvmStatic fun viewKey(directory: XFile): String =
        "${directory.scheme}:${directory.path.trim('/').ifEmpty { "/" }}"

    private const val PREFS = "twig_directory_views"
}
