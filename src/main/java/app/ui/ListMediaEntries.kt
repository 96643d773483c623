/*
 * Collects audio tracks either by walking a directory tree or by reading an m3u/m3u8 playlist, and
 * returns them deduplicated by buildKey in first-seen order. The walk is depth-first over a stack,
 * skips any directory whose scheme-plus-path key was already seen, caps nesting at depth 128 and
 * reports progress once for each new directory. Checks on coroutine activity let cancellation stop
 * the work between entries.
 */
package app.ui

import android.app.Application
import connections.ConnectionStore
import app.dialog.ConnectionRegistry
import app.dialog.FileIntents
import app.dialog.PlaylistTrack
import app.dialog.IxdetecFiles
import app.dialog.SavedConnection
import app.fs2.FileSourceFactory
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * Failures surface as exceptions: IllegalArgumentException for an unsupported root scheme,
 * playlist extension or temporary playlist entry, and IllegalStateException for listing failures,
 * unknown schemes or nesting that is too deep.
 */
suspend fun listMediaEntries(
    scope: CoroutineScope,
    application: Application,
    root: XFile,
    repository: ViewerViewModel,
    recursive: Boolean
): List<PlaylistTrack> {
    if (recursive) {
        val applicationContext = application
        val total = Ref.LongRef()
        // Invoked with the track count so far and the directory name each time a directory is
        // listed.
        val onProgress = ActionLambda2(total, scope, repository, 5)
        
        val savedConnections: List<SavedConnection> = ConnectionStore.load(applicationContext)
        val connectionMap = savedConnections.associateBy { ConnectionRegistry.connectionKey(it) }
        
        val rootScheme = root.scheme
        // Only local files, SAF and saved-connection schemes are accepted; anything else fails
        // before listing starts.
        if (rootScheme != "file" &&
            rootScheme != "saf" &&
            !connectionMap.containsKey(rootScheme)
        ) {
            val string = applicationContext.getString(2131624620)
            throw IllegalArgumentException(string)
        }

        val tracks = ArrayList<PlaylistTrack>()
        val queue = ArrayDeque<Pair<XFile, Int>>()
        val visited = HashSet<String>()
        
        val startDepth = 0
        queue.addLast(root to startDepth)
        val maxDepth = 128
        while (queue.isNotEmpty()) {
            coroutineContext.ensureActive()
            // removeLast makes the deque a stack, so the walk goes depth-first.
            val pair = queue.removeLast()
            val current = pair.component1()
            val depth = pair.component2()
            
            if (current.isDir) {
                val path = current.path
                val isFile = current.scheme == "file"
                // Local paths are canonicalized, so file:/a/../b and file:/b share one key and
                // that directory is listed once; other schemes use the raw path.
                val key = current.scheme + ":" + if (isFile) File(path).canonicalPath else path
                
                if (visited.add(key)) {
                    // This is checked only for unvisited directories; with the root at depth 0, a
                    // directory nested 129 levels down aborts the walk.
                    if (depth > maxDepth) throw IllegalStateException(path)
                    
                    val listContents = try {
                        FileSourceFactory.fileSystemOf(current).listFiles(current)
                    } catch (e: Exception) {
                        throw IllegalStateException(current.name + ": " + (e.message ?: ""), e)
                    }
                    
                    onProgress.invoke(tracks.size, current.name)
                    
                    // Pushing the children in reverse makes the first listed child pop first.
                    val reversed = listContents.asReversed()
                    for (entry in reversed) {
                        queue.addLast(entry to (depth + 1))
                    }
                }
            } else {
                if (FileIntents.isAudio(current)) {
                    val scheme = current.scheme
                    val connection = connectionMap[scheme]
                    val sourceLabel = when {
                        scheme == "file" -> "local"
                        scheme == "saf" -> "saf"
                        // Only connection tracks carry a login URI; the others store an empty
                        // string.
                        connection != null -> "conn"
                        else -> throw IllegalStateException(applicationContext.getString(2131624620))
                    }
                    val track = PlaylistTrack(
                        sourceLabel,
                        current.path,
                        connection?.loginUri ?: "",
                        current.size,
                        current.lastModified,
                        current.displayName ?: "", null, null, 0, 0, 0L, 0, 0, current.displayName ?: "", null, 24512
                    )
                    tracks.add(track)
                }
            }
        }
        
        // Keeps the first track for each buildKey, preserving walk order.
        val seen = HashSet<String>()
        val uniqueTracks = ArrayList<PlaylistTrack>()
        for (t in tracks) {
            if (seen.add(t.buildKey())) {
                uniqueTracks.add(t)
            }
        }
        return uniqueTracks
    } else {
        val ext = root.getExtension()
        val supportedExts = setOf("m3u", "m3u8")
        if (!supportedExts.contains(ext)) {
            val string2 = application.getString(2131624618)
            throw IllegalArgumentException(string2)
        }
        
        coroutineContext.ensureActive()
        val entries = IxdetecFiles.listFiles(application, root) as List<PlaylistTrack>
        coroutineContext.ensureActive()
        if (entries.isNotEmpty()) {
            for (item in entries) {
                // A single temporary entry rejects the whole playlist.
                if (item.isTemporary) {
                    val string3 = application.getString(2131624620)
                    throw IllegalArgumentException(string3)
                }
            }
        }
        
        // Same first-wins deduplication as in the directory branch.
        val seen = HashSet<String>()
        val uniqueTracks = ArrayList<PlaylistTrack>()
        for (t in entries) {
            if (seen.add(t.buildKey())) {
                uniqueTracks.add(t)
            }
        }
        return uniqueTracks
    }
}
