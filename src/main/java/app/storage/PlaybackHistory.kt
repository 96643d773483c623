package app.storage

import android.content.Context
import app.dialog.ConnectionRegistry
import app.dialog.MediaStore
import app.dialog.PlaybackMark
import app.fs2.XFile
import org.json.JSONArray
import org.json.JSONObject

/**
 * The playback history ("continue watching"): one [PlaybackMark] per file, newest first, kept as
 * a JSON list in the "twig_playback" preferences. The player writes it; the pane reads it for
 * progress thumbnails.
 */
object PlaybackHistory {

    private const val PREFS = "twig_playback"
    private const val LIST = "list"

    /** The key a file's mark is stored under (the same key the media memo uses). */
    fun key(file: XFile): String = MediaStore.trackKey(file)

    /** All marks; an unreadable list reads as empty. */
    fun load(context: Context): List<PlaybackMark> {
        val raw = context.getSharedPreferences(PREFS, 0).getString(LIST, null) ?: return emptyList()
        return runCatching {
            val arr = JSONArray(raw)
            (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                val key = o.optString("key", "")
                if (key.isEmpty()) return@mapNotNull null
                PlaybackMark(
                    key, o.optString("name", ""), o.optLong("pos", 0L), o.optLong("dur", 0L),
                    o.optLong("at", 0L), o.optString("path", ""),
                    o.optString("conn", "").ifEmpty { null },
                    o.optBoolean("hidden", false), o.optBoolean("next", false)
                )
            }
        }.getOrDefault(emptyList())
    }

    fun save(context: Context, marks: List<PlaybackMark>) {
        val arr = JSONArray()
        for (m in marks) {
            arr.put(
                JSONObject()
                    .put("key", m.key).put("name", m.name).put("pos", m.posMs).put("dur", m.durMs)
                    .put("at", m.updatedAt).put("path", m.path).put("conn", m.connLabel ?: "")
                    .put("hidden", m.hidden).put("next", m.pendingNext)
            )
        }
        context.getSharedPreferences(PREFS, 0).edit().putString(LIST, arr.toString()).apply()
    }

    /**
     * A fresh mark for [file] at [positionMs] of [durationMs], stamped now. A file of a saved
     * connection keeps that connection's login URI (the player's "historyConnection" extra).
     */
    fun create(context: Context, file: XFile, positionMs: Long, durationMs: Long): PlaybackMark {
        val conn = ConnectionRegistry.findByScheme(file.scheme)
        return PlaybackMark(
            key(file), file.name ?: "", positionMs, durationMs, System.currentTimeMillis(), file.path,
            conn?.loginUri, false, false
        )
    }

    /** Where playback of [file] resumes: its saved position, or 0 (also when resuming is off). */
    fun resumePosition(context: Context, file: XFile): Long {
        if (!context.getSharedPreferences("twig_prefs", 0).getBoolean("resume_playback", true)) return 0L
        val k = key(file)
        return load(context).firstOrNull { it.key == k && !it.hidden }?.posMs ?: 0L
    }
}
