package app.prefs

import android.content.Context
import app.dialog.FolderSortBy
import app.dialog.SortBy
import app.dialog.SortSpec

/** The global sort order ("twig_prefs": sort_by, sort_reversed, folder_by, folder_reversed). */
object SortSpecLoader {
    @JvmStatic
    fun load(context: Context): SortSpec {
        val prefs = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
        // An unknown stored name falls back to the first constant.
        val by = runCatching { SortBy.valueOf(prefs.getString("sort_by", null) ?: "") }.getOrNull() ?: SortBy.values()[0]
        val folderBy = runCatching { FolderSortBy.valueOf(prefs.getString("folder_by", null) ?: "") }.getOrNull() ?: FolderSortBy.values()[0]
        return SortSpec(by, prefs.getBoolean("sort_reversed", false), folderBy, prefs.getBoolean("folder_reversed", false))
    }
}
