package app.ui

import android.widget.Toast
import com.dormeno.app.R
import com.dormeno.app.ui.GitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GitSubtitleLoader(
    private val activity: GitActivity,
    private val path: String,
) {
    suspend fun load() {
        val repo = withContext(Dispatchers.IO, FileLoadCoroutine(path))
        // If the repository cannot be opened, the activity shows a toast and closes.
        if (repo == null) {
            Toast.makeText(activity, R.string.git_open_error, Toast.LENGTH_SHORT).show()
            activity.finish()
            return
        }
        activity.repository = repo
        // The HEAD lookup runs on the IO dispatcher. Files load only after the subtitle is set.
        activity.b.toolbar.setSubtitle(withContext(Dispatchers.IO, HeadRequest(repo)))
        activity.loadFiles()
    }
}
