package app.prefs

import android.content.Context
import app.dialog.FolderSortOrder
import app.dialog.SortBy
import app.dialog.SortSpec

/**
 * The global sort order as the sort dialog saves it (SortDialogClickListener: "twig_sort" with the
 * SortBy ordinal "by", "reversed" and the FolderSortOrder ordinal "folderBy").
 */
object SortSpecLoader {
    @JvmStatic
    fun load(context: Context): SortSpec {
        val prefs = context.getSharedPreferences("twig_sort", Context.MODE_PRIVATE)
        // An ordinal out of range falls back to the first constant.
        val by = SortBy.values().getOrNull(prefs.getInt("by", 0)) ?: SortBy.NAME
        val folder = FolderSortOrder.values().getOrNull(prefs.getInt("folderBy", 0)) ?: FolderSortOrder.NAME
        return SortSpec(by, prefs.getBoolean("reversed", false), folder.by, folder.reversed)
    }
}
