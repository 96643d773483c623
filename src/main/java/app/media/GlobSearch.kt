package app.media

import app.files.local.LocalFileSystem
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.xfile.ZipFileNode
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/** Wildcard search: uses the file system's own search where it has one, else walks the tree. */
class GlobSearch(private val pattern: String, private val root: XFile) {

    /**
     * Tries the file system's own search first, then a direct local walk, then a breadth-first
     * walk; each path returns once it has run.
     */
    suspend fun search(emit: suspend (XFile) -> Unit) {
        val matcher = buildPredicate(pattern)

        // Backend search on the literal part of the pattern; any failure falls back to walking
        val results = runCatching {
            val zipReader = FileSourceFactory.fileSystemOf(root) as? ZipFileNode
            if (zipReader != null) {
                // Strips wildcards to get a plain substring for the backend, e.g. "*.mp3" becomes
                // ".mp3".
                val needle = pattern.filter { it != '*' && it != '?' }.trim()
                zipReader.listMatches(root, needle)
            } else {
                null
            }
        }.getOrNull()
        if (results != null) {
            // Every backend result is checked again against the full pattern
            for (entry in results) {
                if (matcher(entry.name)) emit(entry)
            }
            return
        }

        val fs = FileSourceFactory.fileSystemOf(root)
        if (fs is LocalFileSystem) {
            // Local files: walk the tree directly, up to depth 65
            val context = coroutineContext
            LocalFileSystem.walkTree(
                root,
                65,
                fs::toXFile,
                { context.ensureActive() },
                { file -> if (matcher(file.name)) emit(file) },
            )
            return
        }

        // Fallback: manual walk with filtering in Kotlin
        val maxDepth = 64
        // The walk stops once 5000 matches have been emitted, even if directories remain queued.
        val maxEntries = 5000
        var found = 0

        // Queue entries carry their depth; the root is depth 0, and directories at depth 64 are
        // listed but not queued further.
        val queue = ArrayDeque<Pair<XFile, Int>>()
        queue.addLast(root to 0)
        while (queue.isNotEmpty() && found < maxEntries) {
            coroutineContext.ensureActive()
            val (dir, depth) = queue.removeFirst()
            // A directory that fails to list is treated as empty and skipped.
            val children = runCatching {
                FileSourceFactory.fileSystemOf(dir).listFiles(dir)
            }.getOrDefault(emptyList())
            for (child in children) {
                if (matcher(child.name)) {
                    emit(child)
                    found++
                    if (found >= maxEntries) break
                }
                // Directories are descended whether or not their own name matched.
                if (child.isDir && depth < maxDepth) queue.addLast(child to depth + 1)
            }
        }
    }

    /** Build a predicate for wildcard pattern. */
    private fun buildPredicate(pattern: String): (String) -> Boolean {
        val hasWildcard = pattern.any { it == '*' || it == '?' }
        // Literal patterns compare exactly and case-sensitively; wildcard patterns below are
        // case-insensitive.
        if (!hasWildcard) return { name -> name == pattern }

        val sb = StringBuilder("(?i)")
        for (c in pattern) {
            when (c) {
                '*' -> sb.append(".*")
                '?' -> sb.append(".")
                else -> sb.append(java.util.regex.Pattern.quote(c.toString()))
            }
        }
        // e.g. "*.MP3" gives "(?i).*" plus each quoted character, so "song.mp3" matches.
        val regex = Regex(sb.toString())
        // matches() needs the whole name to fit, not just a substring.
        return { name: String -> regex.matches(name) }
    }
}
