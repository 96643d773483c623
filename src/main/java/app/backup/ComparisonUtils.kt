package app.backup

import android.content.Context
import app.dialog.BackupConfig
import org.json.JSONArray

/**
 * The saved favourites (bookmarks, [BackupConfig]): one JSON array under "list" in the
 * "twig_favorites" preferences, each object with the keys of the bookmark's fields.
 */
object ComparisonUtils {
    private const val PREFS = "twig_favorites"

    /** An unreadable list gives an empty list, so one bad entry drops them all. */
    @JvmStatic
    fun loadFavorites(ctx: Context): List<BackupConfig> {
        val json = ctx.getSharedPreferences(PREFS, 0).getString("list", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(json)
            (0 until array.length()).map { BackupConfigJson.parseTrackInfo(array.getJSONObject(it)) }
        }.getOrDefault(emptyList())
    }

    @JvmStatic
    fun loadBackups(ctx: Context): List<BackupConfig> = loadFavorites(ctx)

    /** Replaces the whole stored list. */
    @JvmStatic
    fun saveBackups(ctx: Context, favorites: List<BackupConfig>) {
        val array = JSONArray()
        for (f in favorites) {
            array.put(BackupConfigJson.toJson(f))
        }
        ctx.getSharedPreferences(PREFS, 0).edit().putString("list", array.toString()).apply()
    }
}
