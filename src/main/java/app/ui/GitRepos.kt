package app.ui

import app.git.DirStore
import app.util3.FileUtils
import app.git.GitMarkers
import app.git.LayeredStore
import app.git.ObjectStore
import app.git.Repository
import java.io.File

/**
 * Opens the git repository that holds a file or folder.
 */
object GitRepos {

        /**
         * Null when no git directory is found or it has no HEAD file. When the git and common
         * directories differ, the git directory's store is passed first.
         */
        @JvmStatic
        fun openGitRepository(file: File): Repository? {
            val path = file.path
            val paths = FileUtils.findGitDir(path, GitMarkers.PRIMARY, GitMarkers.SECONDARY) ?: return null
            val gitDir = paths.first as String
            if (!File(gitDir, "HEAD").isFile) {
                return null
            }
            val commonDir = paths.second as String
            val store: ObjectStore = if (gitDir != commonDir) {
                LayeredStore(DirStore(File(gitDir)), DirStore(File(commonDir)))
            } else {
                DirStore(File(gitDir))
            }
            return Repository(store, DirStore(file), false, paths)
        }

}
