package app.media
import app.ui.CompareStatus as CompareState

import app.fs2.XFile
import app.xfile.fileSystemOf
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Recursive directory compare that yields [DiffEvent]s. Each directory gets
 * exactly one [DiffEvent.Children] frame. Its subdirectories then recurse
 * depth-first, and one [DiffEvent.DirDone] closes the directory, carrying the
 * same aggregate [CompareState] it returns to its parent. Excluded entries emit
 * only [DiffEvent.ExcludedEntry]. The traversal stops after 100 000 entries and
 * then emits [DiffEvent.Truncated].
 */
internal object DiffRunner {
    fun diff(left: XFile?, right: XFile?, options: CompareOptions): Flow<DiffEvent> = flow {
        var truncated = false
        var files = 0
        var diffs = 0

        /**
         * Best-effort listing: an unreachable side becomes null (an ERROR
         * directory node) instead of throwing.
         */
        fun listChildren(dir: XFile?): List<XFile>? {
            // A missing side lists as empty, so every entry on the other side pairs with null.
            if (dir == null) return emptyList()
            return runCatching { fileSystemOf(dir).list(dir) }.getOrNull()
        }

        suspend fun diffChildren(
            left: XFile?, right: XFile?, path: String,
            depth: Int, inheritedState: CompareState?,
        ): CompareState {
            // Once the ceiling is hit, directories not yet visited emit no frames and report their
            // inherited state, or SCANNING.
            if (truncated) return inheritedState ?: CompareState.SCANNING
            emit(DiffEvent.Progress(path, files, diffs))
            val (l, r) = coroutineScope {
                val leftList = async { listChildren(left) }
                val rightList = async { listChildren(right) }
                leftList.await() to rightList.await()
            }
            if (l == null || r == null) {
                // runCatching also catches cancellation, so this rethrows it rather than reporting
                // a cancelled listing as an ERROR node.
                currentCoroutineContext().ensureActive()
                val listState = inheritedState ?: CompareState.ERROR
                emit(DiffEvent.Children(path, emptyList()))
                emit(DiffEvent.DirDone(path, listState))
                return listState
            }

            val children = ArrayList<TreeEntry>()
            val recurse = ArrayList<Triple<TreeEntry, String, CompareState?>>()
            val ignoreCase = options.ignoreCase
            // Pairing uses the comparable path key, not the display name.
            val rightByKey = mutableMapOf<String, ArrayDeque<XFile>>()
            for (rc in r) rightByKey.getOrPut(pathKey(rc, ignoreCase)) { ArrayDeque<XFile>() }.addLast(rc)
            val pairs = ArrayList<Pair<XFile?, XFile?>>(l.size + r.size)
            // Each key holds a queue, so duplicate keys pair up in listing order; unmatched right
            // entries stay queued and become right-only below.
            for (lc in l) pairs.add(lc to rightByKey[pathKey(lc, ignoreCase)]?.let { it.removeFirstOrNull() })
            for (queue in rightByKey.values) for (rc in queue) pairs.add(null to rc)
            for ((lc, rc) in pairs) {
                currentCoroutineContext().ensureActive()
                val ec = lc ?: rc!!
                val label = ec.name
                val cp = if (path.isEmpty()) label else "$path/$label"
                val hitPattern = excludeHits(label, cp, options.excludes)
                if (hitPattern != null) {
                    emit(DiffEvent.ExcludedEntry(path, label, hitPattern))
                    continue
                }
                // Shared ceiling on the number of visited entries.
                if (files >= 100000) {
                    truncated = true
                    break
                }
                files++
                val preState = when {
                    // A one-sided ancestor's state passes unchanged to its whole subtree.
                    inheritedState != null -> inheritedState
                    lc == null -> CompareState.RIGHT_ONLY
                    rc == null -> CompareState.LEFT_ONLY
                    else -> null
                }
                if (ec.isDir) {
                    val childState = preState ?: CompareState.SCANNING
                    val entry = TreeEntry(label, lc, rc, true, childState)
                    children.add(entry)
                    // Subdirectories below depth 64 are listed but not descended into.
                    if (depth < 64) {
                        recurse.add(Triple(entry, cp, preState))
                    }
                } else {
                    // A null preState means both sides are present, so both non-null assertions
                    // hold.
                    val leaf = preState ?: compareFiles(lc!!, rc!!, options)
                    if (leaf != CompareState.SAME) diffs++
                    children.add(
                        TreeEntry(
                            label,
                            left = lc, right = rc, isDir = false,
                            state = leaf,
                        ),
                    )
                }
            }
            // Emitted before recursing, so a parent's frame always precedes its children's frames.
            emit(DiffEvent.Children(path, children))
            if (truncated) {
                // This fires once, since every later directory returns at the top.
                emit(DiffEvent.Truncated)
            }
            // Parent state = aggregate of the immediate files' states and the
            // final states returned by the recursive subdirectory compares.
            var dirState = CompareState.SAME
            // Directories are skipped here; their state comes from recursion, so a subdirectory
            // past the depth limit never changes its parent's state.
            fun fold(edge: TreeEntry) {
                if (!edge.isDir && edge.state != CompareState.SAME) dirState = CompareState.DIFF
            }
            for (child in children) fold(child)
            for ((edge, cp, pre) in recurse) {
                val childState = diffChildren(edge.left, edge.right, cp, depth + 1, pre)
                if (childState != CompareState.SAME) dirState = CompareState.DIFF
            }
            // A one-sided directory keeps its side state whatever its contents aggregate to.
            if (inheritedState != null) dirState = inheritedState
            else if (left == null) dirState = CompareState.RIGHT_ONLY
            else if (right == null) dirState = CompareState.LEFT_ONLY
            emit(DiffEvent.DirDone(path, dirState))
            return dirState
        }

        diffChildren(left, right, "", 0, null)
        emit(DiffEvent.Progress("", files, diffs))
    }
}
