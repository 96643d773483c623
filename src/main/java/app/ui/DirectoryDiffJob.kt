/*
 * Walks two directory trees side by side and streams what it finds to a flow collector. The
 * counters and the limit flag live in Ref objects, so every recursive compareDirs call updates the
 * same scanned count, diff count and stop flag. Each level lists both sides at once and pairs
 * children by key. It reports that level's entries, then descends into subdirectories one after
 * another, and closes with DirectoryDone. After the whole walk, invoke emits a final Progress with
 * the totals.
 */
package app.ui

import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.ui.CompareOptions as DiffOptions
import app.util3.FileUtils
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class DirectoryDiffJob(private val left: XFile?, private val right: XFile?, private val options: DiffOptions) : suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(sink: FlowCollector<Any>) {
        val scannedCount = Ref.IntRef()
        val diffCount = Ref.IntRef()
        val limitReached = Ref.BooleanRef()
        // The root starts with an empty relative path, depth 0 and no inherited status, so its
        // status comes only from its contents.
        compareDirs(limitReached, sink, scannedCount, diffCount, options, left, right, "", 0, null)
        sink.emit(Progress("", scannedCount.element, diffCount.element))
    }

    companion object {
        /** Children of [f] without trash directories; empty for a missing side, null if listing fails. */
        @JvmStatic
        fun listChildren(f: XFile?): List<XFile>? {
            // A missing side lists as empty, so every child of the other side becomes a one-sided
            // entry.
            if (f == null) return emptyList()
            return try {
                val children = FileSourceFactory.fileSystemOf(f).listFiles(f)
                val result = ArrayList<XFile>()
                for (c in children) {
                    if (!FileUtils.isTwigTrashDir(c)) result.add(c)
                }
                result
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Compares one directory level and returns its status. A non-null inheritedStatus, set for
         * a one-sided parent, is given to every child and is returned unchanged.
         */
        @JvmStatic
        suspend fun compareDirs(limitReached: Ref.BooleanRef, sink: FlowCollector<Any>, scannedCount: Ref.IntRef, diffCount: Ref.IntRef, options: DiffOptions, a: XFile?, b: XFile?, relPath: String, depth: Int, inheritedStatus: CompareStatus?): CompareStatus {
            coroutineContext.ensureActive()
            // Once the limit is hit, subdirectories still waiting return at once and emit nothing.
            if (limitReached.element) {
                return inheritedStatus ?: CompareStatus.SCANNING
            }
            val startInfo = Progress(relPath, scannedCount.element, diffCount.element)
            sink.emit(startInfo)

            // Both listings run concurrently, and pairing waits until both have finished.
            val (aFiles, bFiles) = coroutineScope {
                val aListing = async { listChildren(a) }
                val bListing = async { listChildren(b) }
                Pair(aListing.await(), bListing.await())
            }
            // If either listing failed, an empty entry list and a DirectoryDone still close this
            // level. The status is ERROR unless one was inherited.
            if (aFiles == null || bFiles == null) {
                coroutineContext.ensureActive()
                val status = inheritedStatus ?: CompareStatus.ERROR
                sink.emit(CommandCallback(relPath, emptyList()))
                sink.emit(DirectoryDone(relPath, status))
                return status
            }

            val entries = ArrayList<CompareEntry>()
            // Subdirectories to descend into once this level has been reported
            val subdirs = ArrayList<Triple<CompareEntry, String, CompareStatus?>>()
            val ignoreCase = options.ignoreCase
            // Right-side children are grouped by key in insertion order. Each bucket is a queue,
            // so duplicate keys pair in order: two right files with the same key pair with the
            // first two left files that have that key.
            val bMap = LinkedHashMap<String, ArrayDeque<XFile>>()
            for (f in bFiles) {
                val key = DiffUtils.displayPath(f, ignoreCase)
                val bucket = bMap[key] ?: ArrayDeque<XFile>().also { bMap[key] = it }
                bucket.addLast(f)
            }

            val pairs = ArrayList<Pair<XFile?, XFile?>>(aFiles.size + bFiles.size)
            for (f in aFiles) {
                val key = DiffUtils.displayPath(f, ignoreCase)
                val bucket = bMap[key]
                val partner = if (bucket != null) (if (bucket.isEmpty()) null else bucket.removeFirst()) else null
                pairs.add(Pair(f, partner))
            }
            // Files left in the buckets had no left partner. They are added as right-only pairs
            // after all the left files.
            for (bucket in bMap.values) {
                for (f in bucket) {
                    pairs.add(Pair(null, f))
                }
            }

            for ((leftFile, rightFile) in pairs) {
                coroutineContext.ensureActive()
                val sample = leftFile ?: rightFile!!
                val fullPath = if (relPath.isEmpty()) sample.getName() else "$relPath/${sample.getName()}"
                val excludedPattern = DiffUtils.matchPattern(sample.getName(), fullPath, options.excludes as List<String>)
                // An excluded entry is reported with the pattern it matched. It is neither counted
                // nor compared.
                if (excludedPattern != null) {
                    sink.emit(MoveEntry(relPath, sample.getName(), excludedPattern))
                    continue
                }

                // The check comes before the increment, so at most 100,000 entries are counted.
                // When the limit is reached, the rest of this level is dropped and the flag stops
                // all later work.
                if (scannedCount.element >= 100_000) {
                    limitReached.element = true
                    break
                }
                scannedCount.element++

                var existingChildStatus = inheritedStatus
                // A missing side decides the child's status only when no status was inherited.
                if (existingChildStatus == null) {
                    if (leftFile == null) existingChildStatus = CompareStatus.RIGHT_ONLY
                    else if (rightFile == null) existingChildStatus = CompareStatus.LEFT_ONLY
                }

                if (sample.isDir) {
                    val status = existingChildStatus ?: CompareStatus.SCANNING
                    val entry = CompareEntry(sample.getName(), leftFile, rightFile, true, status)
                    entries.add(entry)
                    // Directories past depth 64 are listed as entries but not entered, so they
                    // keep SCANNING or their one-sided status.
                    if (depth < 64) {
                        subdirs.add(Triple(entry, fullPath, existingChildStatus))
                    }
                    continue
                }

                // Both files exist here, because any one-sided pair already has a status. Contents
                // are compared only in this case.
                val status = existingChildStatus ?: DiffUtils.compareFiles(leftFile!!, rightFile!!, options)
                if (status != CompareStatus.SAME) diffCount.element++
                entries.add(CompareEntry(sample.getName(), leftFile, rightFile, false, status))
            }

            // This level's entries are sent before any subdirectory is walked.
            sink.emit(CommandCallback(relPath, entries))
            if (limitReached.element) {
                sink.emit(DoneSignal)
            }

            // A file entry that isn't SAME makes the level DIFF. Subdirectory entries count
            // through their recursive results instead.
            var dirStatus = CompareStatus.SAME
            for (e in entries) {
                if (!e.isDir && e.state != CompareStatus.SAME) dirStatus = CompareStatus.DIFF
            }
            for ((entry, path, status) in subdirs) {
                val childResult = compareDirs(limitReached, sink, scannedCount, diffCount, options, entry.left, entry.right, path, depth + 1, status)
                if (childResult != CompareStatus.SAME) dirStatus = CompareStatus.DIFF
            }

            // A one-sided or inherited status replaces the status computed from the contents.
            if (inheritedStatus == null) {
                if (a == null) dirStatus = CompareStatus.RIGHT_ONLY
                else if (b == null) dirStatus = CompareStatus.LEFT_ONLY
            } else {
                dirStatus = inheritedStatus
            }
            sink.emit(DirectoryDone(relPath, dirStatus))
            return dirStatus
        }
    }
}
