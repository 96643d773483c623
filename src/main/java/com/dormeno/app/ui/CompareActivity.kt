/*
 * Compares two directory trees, a left and a right XFile root, and shows the result as three
 * scroll-linked lists: a left list, a right list and a middle status list. onCreate builds the
 * views and the toolbar menu, reads the two roots from intent extras or resumes a saved
 * comparison, loads CompareOptions from preferences and calls startCompare. startCompare resets
 * the tree and launches a job, and runCompare fills the tree with CompareEntry nodes from the
 * events that DirectoryDiffJob streams. The tree (rootEntry and its items), entryMap and
 * selectedPaths all use the same keys: slash-joined relative paths, with "" for the root.
 * refreshList flattens the expanded nodes into visibleEntries, and the copy, sync and remove
 * actions read and change the same tree.
 */
package com.dormeno.app.ui

import android.app.ActivityManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeno.app.R
import app.dialog.CallbackLambda
import app.ui.CompareCopyConfirm
import app.dialog.Formatter
import app.dialog.ServerConfig
import app.dialog.ThemeActivity
import app.ui.AppHelpers
import app.ui.ProgressHandle
import app.ui.CompareActivityLambda
import app.ui.CompareActivityTask
import app.ui.CompareAdapter
import app.media.CompareClickListener
import app.ui.CommandCallback
import app.ui.CompareEntry
import app.ui.DirectoryDone
import app.ui.CompareLoader2
import app.ui.CompareMenuListener
import app.ui.CompareOptions
import app.ui.CompareSets
import app.ui.CompareStartJob
import app.ui.CompareStatus
import app.ui.DiffUtils
import app.ui.DirectoryDiffJob
import app.ui.IconResolver
import app.ui.KeyedEntry
import app.ui.LoadComparisonTask
import app.ui.CompareStatusAdapter
import app.ui.Progress
import app.ui.ScrollSyncListener
import app.ui.SwipeTouchListener
import app.ui.CopyPlan
import app.ui.TransferQueue

import app.databinding.ActivityBinding
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.ui.CompareDiffResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ui.CompareListStore
import app.util2.AppUtils

/**
 * Keeps the comparison tree, selection and pane state, and exposes it to the adapters, listeners
 * and jobs that receive this activity.
 */
class CompareActivity : ThemeActivity() {
    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Rescans one entry in place and returns at once when it has neither side. The old subtree
         * is dropped from entryMap and the selection before new nodes arrive. The finally block
         * clears the loading state even when the collecting coroutine is cancelled.
         */
        suspend fun runCompare(activity: CompareActivity, entry: CompareEntry) {
            if (entry.current == null && entry.previous == null) return
            // Old descendants must leave entryMap and selectedPaths before items is cleared, or
            // their keys would stay there with no node in the tree.
            entry.items.forEach { activity.forgetEntry(it) }
            entry.items.clear()
            activity.setLoading(true)
            try {
                // flowOn moves only the directory listing to the IO dispatcher, while collect runs
                // in the caller's coroutine context, where entryMap and the views are updated.
                flow(DirectoryDiffJob(entry.current, entry.previous, activity.options))
                    .flowOn(Dispatchers.IO)
                    .collect { item ->
                        // The job streams events, not nodes: each listed level (CommandCallback, its
                        // path relative to the rescanned entry) becomes child nodes of that level's
                        // node; DirectoryDone gives a directory its status; the rest is skipped.
                        when (item) {
                            is CommandCallback -> {
                                // Example: entry key "a" and item.path "b/c" give "a/b/c". An
                                // empty item.path means the rescanned entry itself, so dirKey is
                                // then just entry.key.
                                val dirKey = appendPath(entry.key, item.path)
                                val parent = if (item.path.isEmpty()) entry else activity.entryMap[dirKey]
                                // A level whose parent node is not in entryMap is dropped without
                                // notice, so events must arrive parent before child.
                                if (parent != null) {
                                    for (e in item.entries) {
                                        // The child key extends dirKey, for example "a/b/c" plus
                                        // "x.txt" gives "a/b/c/x.txt". priority is the parent's
                                        // plus one, so the root's -1 gives 0 to top-level nodes.
                                        val child = CompareEntry(appendPath(dirKey, e.name), e.name, parent.priority + 1, e.isDir, e.left, e.right, e.state, false)
                                        // The node is registered before later events arrive, so a
                                        // deeper CommandCallback level can find it as its parent.
                                        activity.entryMap[child.key] = child
                                        parent.items += child
                                    }
                                }
                                activity.updateProgress()
                                activity.updateSubtitle()
                            }
                            is DirectoryDone -> activity.entryMap[appendPath(entry.key, item.dirKey)]?.state = item.state
                            else -> {}
                        }
                    }
            } finally {
                // Loading is cleared before refreshList because refreshList shows the empty-list
                // text only when isLoading is false.
                activity.setLoading(false)
                activity.updateProgress()
                activity.refreshList()
            }
        }

        /**
         * Picks a row color in order of precedence: selection first, then the enabled flag, then
         * the comparison state. A selected row gets listSelected whatever its state.
         */
        fun entryTint(
            activity: CompareActivity,
            entry: CompareEntry,
            enabled: Boolean,
            selected: Boolean,
        ): Int {
            return when {
                selected -> ContextCompat.getColor(activity, R.color.listSelected)
                !enabled -> ContextCompat.getColor(activity, R.color.listUnload)
                // ERROR rows get the same color as DIFF rows, and both one-sided states get
                // listLeftOnly.
                entry.state == CompareStatus.DIFF || entry.state == CompareStatus.ERROR -> ContextCompat.getColor(
                    activity,
                    R.color.listDiff
                )

                entry.state == CompareStatus.LEFT_ONLY || entry.state == CompareStatus.RIGHT_ONLY -> ContextCompat.getColor(
                    activity,
                    R.color.listLeftOnly
                )

                else -> ContextCompat.getColor(activity, R.color.listLoaded)
            }
        }

        /**
         * Matches on the ordinal position of the CompareStatus constants, so reordering the enum
         * changes which states get which color.
         */
        fun statusColor(activity: CompareActivity, entry: CompareEntry): Int {
            return when (entry.state.ordinal) {
                1, 5 -> ContextCompat.getColor(activity, R.color.diff_status_highlight_text)
                2, 3 -> ContextCompat.getColor(activity, R.color.diff_status_warning_text)
                else -> ContextCompat.getColor(activity, R.color.manageBarIndicator)
            }
        }

        /**
         * Lists the directory at root.path plus relative and returns its first child whose name
         * matches, case-insensitively when options.ignoreCase is set. A null root gives
         * success(null). A listing failure is returned as Result.failure.
         */
        fun findMatchingFile(activity: CompareActivity, root: XFile?, relative: String, name: String): Result<XFile?> {
            if (root == null) return Result.success(null)
            val path = if (relative.isEmpty()) {
                root.path
            } else {
                "${root.path.trimEnd('/')}/$relative"
            }
            return runCatching {
                FileSourceFactory.forScheme(root.scheme)
                    .listFiles(XFile(root.scheme, path, true))
                    .firstOrNull {
                        if (activity.options.ignoreCase) it.name.equals(name, ignoreCase = true) else it.name == name
                    }
            }
        }

        /**
         * Resolves each entry to a file under root and lists each parent directory only once. The
         * result holds a key-to-file map and a set of keys whose directory could not be listed. An
         * entry in a listed directory with no matching child ends up in neither.
         */
        fun buildSets(activity: CompareActivity, entries: ArrayList<CompareEntry>, root: XFile?): CompareSets {
            if (root == null) {
                return CompareSets(emptyMap(), emptySet())
            }
            // When no file source exists for the root's scheme, every entry is reported missing
            // and nothing is listed.
            val system = runCatching { FileSourceFactory.forScheme(root.scheme) }.getOrNull()
            if (system == null) {
                val missing = HashSet<String>()
                for (entry in entries) {
                    missing += entry.key
                }
                return CompareSets(emptyMap(), missing)
            }

            val files = HashMap<String, XFile>()
            val missing = HashSet<String>()
            // Groups by parent key: "a/b/x" goes to "a/b", and a top-level "x" goes to "", which
            // maps to root.path itself.
            for (group in entries.groupBy { it.key.substringBeforeLast('/', "") }) {
                val path = if (group.key.isEmpty()) root.path else {
                    "${root.path.trimEnd('/')}/${group.key}"
                }
                val children = runCatching {
                    system.listFiles(XFile(root.scheme, path, true))
                }.getOrNull()
                if (children == null) {
                    group.value.forEach { missing += it.key }
                    continue
                }
                val byKey = HashMap<String, XFile>()
                for (child in children) {
                    // normalizeKey appends "/" to directories, so a file and a directory with the
                    // same name get different keys in byKey.
                    byKey[activity.normalizeKey(child.name, child.isDir)] = child
                }
                for (entry in group.value) {
                    // The lookup passes entry.enabled as the directory flag, so it finds a file
                    // only when that flag agrees with the listed child's isDir.
                    val file = byKey[activity.normalizeKey(entry.name, entry.enabled)]
                    if (file != null) {
                        files[entry.key] = file
                    }
                }
            }
            return CompareSets(files, missing)
        }

        /**
         * Walks the entry's subtree depth-first and appends to the three output lists in place.
         * For each pane argument, 0 reads a child's current side and any other value reads its
         * previous side. An ERROR child is recorded in cancelledPaths and then still handled by
         * its action.
         */
        fun collectCopyPlan(
            cancelledPaths: ArrayList<String>,
            fromPane: Int,
            toPane: Int,
            copyFiles: ArrayList<KeyedEntry>,
            activity: CompareActivity,
            deletePaths: ArrayList<KeyedEntry>,
            entry: CompareEntry,
        ) {
            for (child in entry.items) {
                val childStatus = child.state
                val childKey = child.key
                if (childStatus == CompareStatus.ERROR) {
                    cancelledPaths += childKey
                }
                val from = if (fromPane == 0) child.current else child.previous
                val to = if (toPane == 0) child.current else child.previous
                // 0: copy, 1: delete, 2: descend into the directory
                when (DiffUtils.toDiffAction(child.state, child.enabled, fromPane).ordinal) {
                    0 -> {
                        // A copy needs a source on the from side, and a delete needs a file on the
                        // to side. When that side is null the child is skipped.
                        if (from != null) {
                            copyFiles += KeyedEntry(
                                from,
                                childKey,
                                to != null && DiffUtils.isNewer(from, to, activity.options)
                            )
                        }
                    }

                    1 -> {
                        if (to != null) {
                            deletePaths += KeyedEntry(
                                to,
                                childKey,
                                false
                            )
                        }
                    }

                    2 -> {
                        collectCopyPlan(cancelledPaths, fromPane, toPane, copyFiles, activity, deletePaths, child)
                    }
                }
            }
        }

        /**
         * Sets dirty, which collectVisible reads as the expanded flag, on every enabled descendant
         * but not on the entry itself. A child that is not enabled stops the descent, so its
         * subtree keeps its flag.
         */
        fun setExpandedRecursive(expanded: Boolean, entry: CompareEntry) {
            entry.items.forEach { child ->
                if (child.enabled) {
                    child.dirty = expanded
                    setExpandedRecursive(expanded, child)
                }
            }
        }

        /**
         * Joins keys without leading or trailing slashes: ("", "x") gives "x", ("a", "") gives
         * "a", and ("a", "x") gives "a/x".
         */
        fun appendPath(parent: String, name: String): String {
            return if (parent.isEmpty()) name else if (name.isEmpty()) parent else "$parent/$name"
        }
    }

    /**
     * Assigned in onCreate. Any method that reads b before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var b: ActivityBinding
    var leftFile: XFile? = null
    var rightFile: XFile? = null
    /**
     * startCompare and processSelection cancel this job before they store a new one.
     */
    var compareJob: Job? = null
    var isLoading = false
        private set // set through setLoading, whose JVM name the public setter would take
    /**
     * When true, collectVisible skips SAME nodes together with their whole subtree.
     */
    var hideSame = false
    var processedCount = 0
    var totalCount = 0
    /**
     * 0 is the left pane and any other value the right, as in paneLabel. In portrait only this
     * pane's container is shown.
     */
    var selectedPane = DEFAULT_MODE
    // True while ScrollSyncListener scrolls the other lists, so their listeners do not echo it back.
    @JvmField var scrollSyncing = false
    /**
     * The pane whose side the copy actions read: 0 reads an entry's current file, otherwise its
     * previous file. 1 - displayedPane names the other pane.
     */
    var displayedPane = DEFAULT_MODE
    var unusedFlag = false
    /**
     * Created by initOverlay and dismissed in onDestroy.
     */
    var overlay: ProgressHandle? = null
    var runMenuItem: MenuItem? = null
    var swapMenuItem: MenuItem? = null
    var sameMenuItem: MenuItem? = null
    var refreshMenuItem: MenuItem? = null
    var copySelectedItem: MenuItem? = null
    var copyToLeftItem: MenuItem? = null
    var copyOtherItem: MenuItem? = null
    /**
     * Set to the entry's key just before launchDiff starts the comparison screen.
     */
    var pendingPath: String? = null
    /**
     * Replaced in onCreate by the options saved in preferences, when they exist and parse.
     */
    var options = CompareOptions()
    /**
     * A placeholder root with key "". startCompare replaces it with one holding both sides. Its
     * priority of -1 gives top-level children 0.
     */
    var rootEntry =
        CompareEntry("", "", -1, true, null, null, CompareStatus.SCANNING, true)
    /**
     * Maps a key to its node for every node in the current tree, the root included at "". The
     * values must be the same instances as in the tree, because processSelection checks identity.
     */
    val entryMap = HashMap<String, CompareEntry>()
    /**
     * Pre-order list of the shown nodes, rebuilt by refreshList.
     */
    var visibleEntries: List<CompareEntry> = emptyList()
    /**
     * Stores keys rather than nodes, so a selection survives list rebuilds. removeEntry,
     * forgetEntry and startCompare take keys out.
     */
    val selectedPaths = HashSet<String>()
    /**
     * Holds the node count and the count of nodes that are not SAME, both set by updateProgress.
     */
    var progress = Progress("", 0, 0)
    var placeholder: List<Any> = emptyList()
    val statusCache = HashMap<String, Any>()
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity reaches STARTED as the Activity Result API requires.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CompareDiffResult(this) as ActivityResultCallback<ActivityResult>)


    /**
     * Confirms a copy of the selected rows. Only the top-most selected entries count
     * (selectableEntries), and each is paired with its file on displayedPane, so the number shown
     * leaves out entries with no file on that side. Two toasts tell "nothing selected" apart from
     * "no file on this side".
     */
    fun showCopyDialog() {
        val allSelected = selectableEntries()
        if (allSelected.isEmpty()) {
            showToast(getString(R.string.compare_no_changes))
            return
        }

        val copyable = allSelected.mapNotNull { entry ->
            val file = if (displayedPane == 0) entry.current else entry.previous
            file?.let { entry to it }
        }
        if (copyable.isEmpty()) {
            showToast(getString(R.string.compare_no_files_selected))
            return
        }

        val fromLabel = paneLabel(1 - displayedPane)
        val body = getString(R.string.compare_confirm_message, copyable.size, fromLabel)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.file_compare)
            .setMessage(body)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.copy,
                CompareCopyConfirm(this, ArrayList(copyable))
            )
            .show()
    }

    /**
     * Like showCopyDialog, but passes the files to AppHelpers.processFilesAsync. The callback gets
     * all of allSelected, including entries that had no file on displayedPane.
     */
    fun openCopyFiles() {
        val allSelected = selectableEntries()
        if (allSelected.isEmpty()) {
            showToast(getString(R.string.compare_no_changes))
            return
        }

        val files = allSelected.mapNotNull { entry ->
            if (displayedPane == 0) entry.current else entry.previous
        }
        if (files.isEmpty()) {
            showToast(getString(R.string.compare_no_files_selected))
            return
        }

        AppHelpers.processFilesAsync(
            this,
            this,
            files,
            false,
            CallbackLambda(this, 3, allSelected),
            24
        )
    }

    /**
     * Makes pane match the other pane: files that differ are copied from the other side and files
     * present only in pane may be deleted, as DiffUtils.toDiffAction decides. It is refused while
     * loading, and it returns without notice when the target root is null. Example: pane 0 copies
     * from the previous side into the current side.
     */
    fun syncToPane(pane: Int) {
        if (isLoading) {
            showToast(getString(R.string.compare_busy))
            return
        }
        val otherPane = 1 - pane
        val target = (if (pane == 0) leftFile else rightFile) ?: return

        val copyFiles = ArrayList<KeyedEntry>()
        val deleteFiles = ArrayList<KeyedEntry>()
        val errorPaths = ArrayList<String>()
        // An error on the root is recorded first, because collectCopyPlan looks only at children.
        if (rootEntry.state == CompareStatus.ERROR) {
            errorPaths += rootEntry.key
        }
        // The argument order puts errorPaths first, and the source is otherPane while the
        // destination is pane.
        collectCopyPlan(errorPaths, otherPane, pane, copyFiles, this, deleteFiles, rootEntry)
        val plan = CopyPlan(copyFiles, deleteFiles, errorPaths)
        // With nothing to copy or delete, the toast tells whether errors stopped the work or the
        // two sides already agree.
        if (copyFiles.isEmpty() && deleteFiles.isEmpty()) {
            showToast(
                getString(if (errorPaths.isEmpty()) R.string.compare_nothing_to_sync else R.string.compare_sync_errors)
            )
            return
        }
        DiffUtils.showCompareDialog(
            this,
            lifecycleScope,
            target,
            pane,
            plan,
            options,
            CompareActivityLambda(this, 0) as (Any?) -> Unit,
            CompareActivityLambda(this, 1) as (Any?) -> Unit
        )
    }

    /**
     * In portrait it first puts displayedPane back to selectedPane, then shows only that pane's
     * container and divider. In landscape it shows both.
     */
    fun updateLayout() {
        if (!isLandscape() && selectedPane != displayedPane) {
            setPane(selectedPane)
        }

        if (isLandscape()) {
            b.leftContainer.visibility = View.VISIBLE
            b.rightContainer.visibility = View.VISIBLE
            b.leftDivider.visibility = View.VISIBLE
            b.rightDivider.visibility = View.VISIBLE
        } else {
            b.leftContainer.visibility = if (selectedPane == 0) View.VISIBLE else View.GONE
            b.rightContainer.visibility = if (selectedPane == 1) View.VISIBLE else View.GONE
            b.leftDivider.visibility = if (selectedPane == 0) View.VISIBLE else View.GONE
            b.rightDivider.visibility = if (selectedPane == 1) View.VISIBLE else View.GONE
        }
        updateSubtitle()
    }

    /**
     * Detaches the node from its parent, drops it and every descendant from entryMap and the
     * selection, and then recomputes the ancestors' states. It returns (removed, changed).
     * Example: a directory holding one SAME file and one DIFF file, with the directory marked
     * DIFF, gives (3, 2).
     */
    fun removeEntry(entry: CompareEntry): Pair<Int, Int> {
        // The parent key is the key without its last segment. A top-level "x" gives "", the root.
        val parent = entryMap[entry.key.substringBeforeLast('/', "")]
        parent?.items?.remove(entry)

        var removed = 0
        var changed = 0
        fun countRemoveTree(removedNode: CompareEntry) {
            removed++
            if (removedNode.state != CompareStatus.SAME) changed++
            entryMap.remove(removedNode.key)
            selectedPaths.remove(removedNode.key)
            removedNode.items.forEach { countRemoveTree(it) }
        }
        countRemoveTree(entry)

        // Status is recomputed from the parent up, because the removed node no longer counts
        // toward its ancestors.
        updateDirStatus(entry.key.substringBeforeLast('/', ""))
        return removed to changed
    }

    /**
     * Drops a subtree from entryMap and the selection without detaching it, counting or touching
     * any status. runCompare clears the items list itself.
     */
    fun forgetEntry(entry: CompareEntry) {
        entryMap.remove(entry.key)
        selectedPaths.remove(entry.key)
        entry.items.forEach { forgetEntry(it) }
    }

    /**
     * Appends in pre-order, so a parent is always followed by its shown descendants. It descends
     * only into nodes that are both enabled and dirty.
     */
    fun collectVisible(entry: CompareEntry, out: ArrayList<CompareEntry>) {
        for (child in entry.items) {
            if (hideSame && child.state == CompareStatus.SAME) continue
            out += child
            if (child.enabled && child.dirty) {
                collectVisible(child, out)
            }
        }
    }

    /**
     * Each of the three lists gets its own SwipeTouchListener, built with the same two handlers.
     */
    fun attachSwipe(view: RecyclerView) {
        view.addOnItemTouchListener(
            SwipeTouchListener(
                this,
                CompareActivityTask(this, 0),
                CompareActivityLambda(this, 4)
            )
        )
    }

    fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Example: ("Docs", true) with ignoreCase gives "docs/", and ("a.txt", false) without
     * ignoreCase gives "a.txt".
     */
    fun normalizeKey(name: String, isDirectory: Boolean): String {
        val key = if (options.ignoreCase) name.lowercase() else name
        return if (isDirectory) "$key/" else key
    }

    /**
     * Full rebind of all three lists. Their item animators are turned off in onCreate.
     */
    fun notifyAdapters() {
        b.leftList.adapter?.notifyDataSetChanged()
        b.rightList.adapter?.notifyDataSetChanged()
        b.middleList.adapter?.notifyDataSetChanged()
    }

    fun launchDiff(entry: CompareEntry, left: XFile, right: XFile, isDir: Int) {
        pendingPath = entry.key
        resultLauncher.launch(
            DiffUtils.createCompareIntent(
                this,
                left,
                right,
                entry.name,
                isDir
            )
        )
    }

    /**
     * Keeps a selected entry only when none of its ancestors is selected as well, since acting on
     * the ancestor covers it. Example: with "a" and "a/b/c" selected, the walk checks "a/b" and
     * then "a" and keeps only "a". Only visible entries are considered.
     */
    fun selectableEntries(): ArrayList<CompareEntry> {
        return selectedEntries().filterTo(ArrayList()) { entry ->
            var parent = entry.key.substringBeforeLast('/', "")
            // The walk stops at "", so the root key is never looked up.
            while (parent.isNotEmpty()) {
                if (parent in selectedPaths) {
                    return@filterTo false
                }
                parent = parent.substringBeforeLast('/', "")
            }
            true
        }
    }

    fun refreshList() {
        val list = ArrayList<CompareEntry>()
        collectVisible(rootEntry, list)
        visibleEntries = list
        notifyAdapters()
        updateSubtitle()

        // While a scan is running, an empty list does not show the empty-list text.
        b.emptyText.visibility =
            if (visibleEntries.isEmpty() && !isLoading) View.VISIBLE else View.GONE
        b.emptyText.text =
            getString(if (hideSame) R.string.compare_empty_list else R.string.compare_empty_input)
    }

    /**
     * Walks from path up to the root "", which is included, and marks each directory SAME only
     * when every child is SAME and DIFF otherwise. Example: "a/b" updates "a/b", then "a", then
     * "". A node with no children becomes SAME because all() is true on an empty list. LEFT_ONLY
     * and RIGHT_ONLY nodes keep their state.
     */
    fun updateDirStatus(path: String) {
        var current: String? = path
        while (current != null) {
            val entry = entryMap[current]
            if (entry != null && entry.state != CompareStatus.LEFT_ONLY && entry.state != CompareStatus.RIGHT_ONLY) {
                entry.state = if (entry.items.all { it.state == CompareStatus.SAME }) {
                    CompareStatus.SAME
                } else {
                    CompareStatus.DIFF
                }
            }
            // After "" has been handled, current becomes null, which ends the loop.
            current = if (current.isEmpty()) null else current.substringBeforeLast('/', "")
        }
    }

    /**
     * Counts every node in entryMap except the root, hidden SAME nodes included, and counts as
     * changed each one that is not SAME.
     */
    fun updateProgress() {
        var total = 0
        var changed = 0
        entryMap.values.forEach { entry ->
            if (entry.key.isEmpty()) return@forEach
            total++
            if (entry.state != CompareStatus.SAME) changed++
        }
        progress = Progress.copy(progress, total, changed)
    }

    /**
     * The copy items are titled with the other pane's name, since they copy away from
     * displayedPane.
     */
    fun updateMenuTitles() {
        val otherLabel = paneLabel(1 - displayedPane)
        copyToLeftItem?.title = getString(R.string.compare_copy_to, otherLabel)
        copySelectedItem?.title = getString(R.string.compare_copy_to, otherLabel)
        copyOtherItem?.title = getString(R.string.compare_copy_other, paneLabel(displayedPane))
        sameMenuItem?.isChecked = hideSame
    }

    /**
     * Ends with setPane so the panel highlight and menu titles match the headers.
     */
    fun updateHeaders() {
        leftFile?.let {
            b.leftPathText.text = Formatter.label(it)
            b.leftIcon.setImageResource(IconResolver.iconFor(it.scheme))
        }
        rightFile?.let {
            b.rightPathText.text = Formatter.label(it)
            b.rightIcon.setImageResource(IconResolver.iconFor(it.scheme))
        }
        setPane(displayedPane)
    }

    /**
     * Also shows the copy-selected toolbar item only while something is selected. The count
     * includes selected keys that are not currently visible.
     */
    fun updateSubtitle() {
        val summary = getString(
            R.string.compare_subtitle_summary,
            progress.entries,
            progress.diffs
        )
        val details = if (selectedPaths.isEmpty()) "" else " · " +
            getString(R.string.compare_subtitle_selected, selectedPaths.size)
        copySelectedItem?.isVisible = selectedPaths.isNotEmpty()
        b.toolbar.subtitle = summary + details
    }

    /**
     * Ignores any node that is no longer the same instance in entryMap, such as a reference kept
     * from before a rescan. It splits the rest by enabled and replaces any running job.
     */
    fun processSelection(selected: List<CompareEntry>) {
        val valid = selected.filter { entryMap[it.key] === it }
        if (valid.isEmpty()) return

        val unloaded = valid.filterNot(CompareEntry::enabled)
        val loaded = valid.filter(CompareEntry::enabled)
        compareJob?.cancel()
        compareJob = lifecycleScope.launch { CompareLoader2(this@CompareActivity, unloaded, loaded).invoke(this) }
    }

    /**
     * Runs only when the activity handles a configuration change itself instead of being
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Fails fast and names the missing view by its resource name, instead of failing later on
        // a null.
        fun <T : View> requireChild(parent: View, id: Int): T =
            ViewBindings.findChildViewById<T>(parent, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + parent.resources.getResourceName(id)
                )

        val root = layoutInflater.inflate(R.layout.activity_compare, null, false)
        val leftDivider: View = requireChild(root, R.id.left_divider)
        val rightDivider: View = requireChild(root, R.id.right_divider)
        val leftIcon: ImageView = requireChild(root, R.id.left_icon)
        val rightIcon: ImageView = requireChild(root, R.id.right_icon)
        val leftList: RecyclerView = requireChild(root, R.id.left_list)
        val middleList: RecyclerView = requireChild(root, R.id.middle_list)
        val rightList: RecyclerView = requireChild(root, R.id.right_list)
        val leftContainer: LinearLayout = requireChild(root, R.id.left_container)
        val rightContainer: LinearLayout = requireChild(root, R.id.right_container)
        val progressBar: ProgressBar = requireChild(root, R.id.progress_bar)
        val leftPanel: LinearLayout = requireChild(root, R.id.left_panel)
        val rightPanel: LinearLayout = requireChild(root, R.id.right_panel)
        val toolbar: Toolbar = requireChild(root, R.id.toolbar)
        val emptyText: TextView = requireChild(root, R.id.empty_text)
        val leftPathText: TextView = requireChild(root, R.id.left_path_text)
        val rightPathText: TextView = requireChild(root, R.id.right_path_text)

        // Arguments are positional, so their order must match the ActivityBinding constructor.
        b = ActivityBinding(
            root as LinearLayout,
            leftDivider,
            rightDivider,
            leftIcon,
            rightIcon,
            leftList,
            middleList,
            rightList,
            leftContainer,
            rightContainer,
            progressBar,
            leftPanel,
            rightPanel,
            toolbar,
            emptyText,
            leftPathText,
            rightPathText
        )
        setContentView(root)
        val navBarColor = ContextCompat.getColor(this, R.color.listLoaded)
        val useLightIcons = AppHelpers.isDarkColor(navBarColor)
        // On API 26 and above the bar color and icon appearance are always set. Below that, they
        // are set only when AppHelpers.isDarkColor returns false.
        if (!useLightIcons || Build.VERSION.SDK_INT >= 26) {
            window.navigationBarColor = navBarColor
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = useLightIcons
        }

        b.toolbar.title = getString(R.string.file_compare)
        b.toolbar.setNavigationOnClickListener(CompareClickListener(this, 0))
        setTaskDescription(ActivityManager.TaskDescription(getString(R.string.file_compare)))

        b.leftList.layoutManager = LinearLayoutManager(this)
        b.rightList.layoutManager = LinearLayoutManager(this)
        b.middleList.layoutManager = LinearLayoutManager(this)
        b.leftList.adapter = CompareAdapter(this, true)
        b.rightList.adapter = CompareAdapter(this, false)
        b.middleList.adapter = CompareStatusAdapter(this)

        // With no animators, the full rebinds from notifyAdapters take effect at once in all three
        // lists.
        b.leftList.itemAnimator = null
        b.rightList.itemAnimator = null
        b.middleList.itemAnimator = null
        // Each list forwards its scroll to the other two, and the scrollSyncing field stops the
        // mirrored scrolls from being forwarded back.
        b.leftList.addOnScrollListener(
            ScrollSyncListener(
                this,
                arrayOf(b.rightList, b.middleList),
                0
            )
        )
        b.rightList.addOnScrollListener(
            ScrollSyncListener(
                this,
                arrayOf(b.leftList, b.middleList),
                0
            )
        )
        b.middleList.addOnScrollListener(
            ScrollSyncListener(
                this,
                arrayOf(b.leftList, b.rightList),
                0
            )
        )
        attachSwipe(b.leftList)
        attachSwipe(b.rightList)
        attachSwipe(b.middleList)

        b.leftPanel.setOnClickListener(CompareClickListener(this, 1))
        b.rightPanel.setOnClickListener(CompareClickListener(this, 2))

        // The menu is built in code, and the integer given to CompareMenuListener selects each
        // item's action. Items created with an empty title get their titles from updateMenuTitles.
        val menu = b.toolbar.menu
        DiffUtils.enableMenuIcons(menu)
        copySelectedItem = menu.add("").apply {
            icon = tintedIcon(R.drawable.ic_copy, R.color.toolbarText)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = false
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 8))
        }
        runMenuItem = menu.add(getString(R.string.start)).apply {
            icon = tintedIcon(R.drawable.ic_play, R.color.toolbarText)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 13))
        }
        swapMenuItem = menu.add(getString(R.string.compare_swap_pane)).apply {
            icon = tintedIcon(R.drawable.ic_swap, R.color.toolbarText)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 0))
        }
        sameMenuItem = menu.add(getString(R.string.compare_hide_same)).apply {
            isCheckable = true
            icon = tintedIcon(R.drawable.ic_equal, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 1))
        }
        refreshMenuItem = menu.add(getString(R.string.compare_refresh)).apply {
            icon = tintedIcon(R.drawable.ic_refresh, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 2))
        }
        menu.add(getString(R.string.compare_open_in_app)).apply {
            icon = tintedIcon(R.drawable.ic_folder_open, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 3))
        }
        copyToLeftItem = menu.add("").apply {
            icon = tintedIcon(R.drawable.ic_copy, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 4))
        }
        menu.add(getString(R.string.file_copy, paneLabel(0))).apply {
            icon = tintedIcon(R.drawable.ic_pin, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 5))
        }
        menu.add(getString(R.string.file_copy, paneLabel(1))).apply {
            icon = tintedIcon(R.drawable.ic_pin, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 6))
        }
        copyOtherItem = menu.add("").apply {
            icon = tintedIcon(R.drawable.ic_cube, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 7))
        }
        menu.add(getString(R.string.compare_filter_list)).apply {
            icon = tintedIcon(R.drawable.ic_evlogo, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 9))
        }
        menu.add(getString(R.string.compare_filter_format)).apply {
            icon = tintedIcon(R.drawable.ic_select, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 10))
        }
        menu.add(getString(R.string.compare_reset)).apply {
            icon = tintedIcon(R.drawable.ic_usb, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 11))
        }
        menu.add(getString(R.string.compare_saved)).apply {
            icon = tintedIcon(R.drawable.ic_list, R.color.manageBarIndicator)
            setOnMenuItemClickListener(CompareMenuListener(this@CompareActivity, 12))
        }
        // Fills the empty copy titles before the first layout pass.
        updateMenuTitles()
        updateLayout()

        // A "sid" extra resumes a saved comparison. If no saved ServerConfig has that id, a toast
        // is shown and the activity finishes. Either way, it returns before the pane extras, the
        // options and startCompare are reached.
        val savedId = intent.getStringExtra("sid")
        if (savedId != null) {
            val saved = AppUtils.loadCompareList(this).filterIsInstance<ServerConfig>().firstOrNull { it.id == savedId }
            if (saved == null) {
                showToast(getString(R.string.compare_resume_missing))
                finish()
                return
            }
            compareJob?.cancel()
            lifecycleScope.launch { LoadComparisonTask(this@CompareActivity, saved).invoke(this) }
            return
        }

        // All four of "ls", "lp", "rs" and "rp" are required, and any missing one finishes the
        // activity. The name extras are optional, and an empty name counts as absent.
        val input = run {
            val leftScheme = intent.getStringExtra("ls") ?: return@run null
            val leftPath = intent.getStringExtra("lp") ?: return@run null
            val rightScheme = intent.getStringExtra("rs") ?: return@run null
            val rightPath = intent.getStringExtra("rp") ?: return@run null
            val leftName = intent.getStringExtra("ln")?.takeIf { it.isNotEmpty() }
            val left = XFile(leftScheme, leftPath, true, 0L, 0L, true, true, leftName)
            val rightName = intent.getStringExtra("rn")?.takeIf { it.isNotEmpty() }
            val right = XFile(rightScheme, rightPath, true, 0L, 0L, true, true, rightName)
            Pair(left, right)
        }
        if (input == null) {
            finish()
            return
        }
        leftFile = input.first
        rightFile = input.second

        // Reads the JSON stored under "compare_options". A missing or blank value, or one that
        // fails to parse or decode, gives default options.
        options = getSharedPreferences("twig_prefs", 0)
            .getString("compare_options", "")
            .orEmpty()
            .takeIf { it.isNotBlank() }
            ?.runCatching {
                val json = JSONObject(this)
                CompareListStore.decodeOptions(json)
            }
            ?.getOrDefault(CompareOptions())
            ?: CompareOptions()

        // Headers are set before the scan, which needs leftFile and rightFile already assigned.
        updateHeaders()
        startCompare()
    }

    /**
     * The scan job is cancelled before super.onDestroy, so it does not go on updating views of a
     * finishing activity.
     */
    override fun onDestroy() {
        compareJob?.cancel()
        overlay?.dismiss()
        super.onDestroy()
    }

    /**
     * Checks for pending transfer work on each resume, and in portrait puts the highlighted pane
     * back to selectedPane.
     */
    override fun onResume() {
        super.onResume()
        initOverlay()
        if (!isLandscape() && displayedPane != selectedPane) {
            setPane(selectedPane)
        }
    }

    /**
     * Keeps the visible order. A selected key whose node is hidden or collapsed is left out.
     */
    fun selectedEntries(): ArrayList<CompareEntry> {
        return (visibleEntries as Iterable<CompareEntry>).filterTo(ArrayList()) { it.key in selectedPaths }
    }

    /**
     * In portrait, displayedPane stays at selectedPane whatever pane is passed, while the
     * highlight, alpha and swap icon follow the argument.
     */
    fun setPane(pane: Int) {
        val newPane = if (isLandscape()) pane else selectedPane
        displayedPane = newPane
        b.leftPanel.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (pane == 0) R.color.manageListSelected else R.color.managePathBg
            )
        )
        b.rightPanel.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (pane == 1) R.color.manageListSelected else R.color.managePathBg
            )
        )
        b.leftPanel.alpha = if (pane == 0) 1.0f else 0.5f
        b.rightPanel.alpha = if (pane == 1) 1.0f else 0.5f
        swapMenuItem?.icon = tintedIcon(
            if (pane == 0) R.drawable.ic_swap else R.drawable.ic_swap_horizontal,
            R.color.toolbarText
        )
        updateMenuTitles()
        updateSubtitle()
    }

    /**
     * Also switches the run item between its start and stop icon and title, which is what the
     * loading state shows.
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
        b.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        runMenuItem?.icon = tintedIcon(
            if (loading) R.drawable.ic_box else R.drawable.ic_play,
            R.color.toolbarText
        )
        runMenuItem?.setTitle(if (loading) R.string.compare_stop else R.string.start)
    }

    /**
     * Creates the overlay only when TransferQueue has pending work and no progress tracker is
     * already attached. Otherwise overlay is left unchanged.
     */
    fun initOverlay() {
        val pending = TransferQueue.pendingWork ?: return
        if (TransferQueue.progressTracker != null) return
        overlay = ProgressHandle(
            this,
            layoutInflater,
            pending,
            CompareActivityTask(this, 1),
            CompareActivityTask(this, 2),
            CompareActivityTask(this, 3),
            CompareActivityLambda(this, 5)
        )
    }

    /**
     * Any pane other than 0 is labelled as the right panel.
     */
    fun paneLabel(pane: Int): String {
        return getString(if (pane == 0) R.string.left_panel else R.string.right_panel)
    }

    /**
     * Returns at once if either root is null. Otherwise it cancels the previous job and resets
     * every piece of tree, selection, progress and cache state. The new root is put into entryMap
     * under "", so updateDirStatus and removeEntry can reach it.
     */
    fun startCompare() {
        val left = leftFile ?: return
        val right = rightFile ?: return

        compareJob?.cancel()
        rootEntry = CompareEntry("", "", -1, true, left, right, CompareStatus.SCANNING, true)
        entryMap.clear()
        entryMap[""] = rootEntry
        visibleEntries = emptyList()
        selectedPaths.clear()
        progress = Progress("", 0, 0)
        processedCount = 0
        totalCount = 0
        statusCache.clear()
        refreshMenuItem?.setTitle(R.string.compare_refresh)
        notifyAdapters()
        compareJob = lifecycleScope.launch { CompareStartJob(this@CompareActivity).invoke(this) }
    }

    /**
     * Keeps the reading position when switching panes in portrait: the first visible position and
     * its top offset are copied from the old list to the new one.
     */
    fun switchPane(newPane: Int) {
        if (selectedPane == newPane) return

        val oldList = if (selectedPane == 0) b.leftList else b.rightList
        val newList = if (newPane == 0) b.leftList else b.rightList
        val manager = oldList.layoutManager as LinearLayoutManager
        val firstVisible = manager.findFirstVisibleItemPosition()
        val offset = manager.findViewByPosition(firstVisible)?.top ?: 0

        selectedPane = newPane
        setPane(newPane)
        updateLayout()
        // findFirstVisibleItemPosition returns a negative value when the list is empty, and then
        // no scroll is applied.
        if (firstVisible >= 0) {
            (newList.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(firstVisible, offset)
        }
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not carry over to other
     * drawables loaded from the same resource.
     */
    fun tintedIcon(resId: Int, colorId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, resId) ?: return null
        return drawable.mutate().apply {
            setTint(ContextCompat.getColor(this@CompareActivity, colorId))
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
