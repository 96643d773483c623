package app.ui

import android.widget.Toast
import app.git.Repository
import java.io.File
import com.dormeno.app.R
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GitSubtitleLoader(
    private val activity: GitActivity,
    private val path: String,
) {
    suspend fun load() {
        // As FileLoadCoroutine: any failure counts as no repository.
        val repo = withContext(Dispatchers.IO) { runCatching { app.shortcut.LaunchUtils.openGitRepository(File(path)) }.getOrNull() }
        // If the repository cannot be opened, the activity shows a toast and closes.
        if (repo == null) {
            Toast.makeText(activity, R.string.git_open_error, Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        activity.repository = repo
        // The HEAD lookup runs on the IO dispatcher. Files load only after the subtitle is set.
        // As HeadRequest: a failed lookup shows "?".
        activity.b.toolbar.setSubtitle(withContext(Dispatchers.IO) { runCatching { Repository.formatRef(repo.resolveRef("HEAD")) }.getOrDefault("?") })
        activity.loadFiles()
    }
}
