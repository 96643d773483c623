package app.git

import java.io.File

/**
 * The two probes FileUtils.findGitDir takes to find a repository from a path: [PRIMARY] tells
 * whether a path is a git directory (a folder), [SECONDARY] reads a ".git" file's text (a linked
 * work tree's "gitdir:" pointer, or "commondir"), null when it cannot be read.
 */
object GitMarkers {

    @JvmField
    val PRIMARY: (String) -> Boolean = { File(it).isDirectory }

    @JvmField
    val SECONDARY: (String) -> String? = { path ->
        val file = File(path)
        if (file.isFile) runCatching { file.readText() }.getOrNull() else null
    }
}
