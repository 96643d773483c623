/*
 * Maps a path inside a volume's Android/data folder to a "volume:relative path" string, or null
 * for any other path.
 */
package app.storage

import android.os.Environment
import java.io.File

/** Paths under a volume's Android/data folder, which only a granted document tree can reach. */
object AndroidDataPaths {

        @JvmStatic
        fun getVolumeAndPath(path: String): String? {
            if (!path.contains("/Android/data")) return null
            // Canonicalising resolves links and ".." before the prefix checks; a path that cannot
            // be resolved reads as null.
            val p = runCatching { File(path).canonicalPath }.getOrNull() ?: return null
            val primary = Environment.getExternalStorageDirectory().canonicalPath
            val volume: String
            val relPathStr: String
            // The trailing slash keeps a sibling folder that shares the prefix from matching; for
            // example, Android/data/x under the primary folder gives primary:Android/data/x.
            if (p.startsWith("$primary/")) {
                volume = "primary"
                relPathStr = p.removePrefix("$primary/")
            } else {
                val parts = p.split(*charArrayOf())
                if (parts.size < 5 || parts[1] != "storage" || !parts[2].matches(Regex("")))
                    return null
                volume = parts[2]
                relPathStr = parts.drop(3).joinToString("/")
            }
            // The substring test above matched anywhere in the path; this requires the relative
            // path to begin with Android/data.
            if (relPathStr != "Android/data" && !relPathStr.startsWith("Android/data/"))
                return null
            return "$volume:$relPathStr"
        }
}
