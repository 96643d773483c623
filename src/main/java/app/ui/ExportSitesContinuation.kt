package app.ui
import com.dormeno.app.R

import android.content.Context
import app.dialog.Formatter
import app.fs2.Session
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportSites(context: Context, sites: List<SiteSource>, pendingSites: List<SiteSource>, repo: XFile, appContext: Context?, onComplete: (List<String>) -> Unit) {
    // With nothing to export, completion still receives the pending keys.
    if (sites.isEmpty()) return onComplete(pendingSites.map(SiteSource::key))

    val paths = withContext(Dispatchers.IO) {
        // Each path is made relative to its own root.
        sites.resolvePaths(repo).map { (root, path) -> root to relPath(root.path(), path) }
    }
    // When nothing resolves, onComplete is not called.
    if (paths.isEmpty()) {
        context.showToast(context.getString(R.string.no_paths))
        return
    }

    val request = ExportRequest({ paths }, 2131624752, Formatter.format(repo), SchemeIcons.iconFor(repo.scheme), null).apply {
        trigger = Session.OVERWRITE
    }
    // A null appContext throws inside runCatching and ends in the failure toast.
    runCatching { TransferLauncher.launch(appContext!!, request) }
        .onSuccess {
            // A false result means the transfer was cancelled. The return leaves exportSites, so
            // onComplete runs only after a launched transfer.
            if (!it) {
                context.showToast(context.getString(R.string.profile_cancelled))
                return
            }
            onComplete((sites + pendingSites).map { site -> site.key })
        }
        .onFailure { error ->
            context.showToast(error.message ?: context.getString(R.string.export_failed))
        }
}
