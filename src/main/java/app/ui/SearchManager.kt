/*
 * Keeps one TabStore per opened SQLite database node, keyed by a string, and drives that store's
 * work: expanding tables, loading pages, counting rows, reading cells, running searches and SQL
 * statements, and deleting rows. It also turns the stored state into tree nodes. Page and count
 * jobs are launched on the shared scope, using a store session as context, and registered in the
 * store's lookupCache under a PageKey of page, name, query and sql; resets and cancels find them
 * again by matching those fields. Entry changes put copies back into their map instead of mutating
 * them, and the public actions invoke notifier so the view is rebuilt. A key does nothing until
 * createEntry has made its store, and removeEntry cancels what that store started.
 */
package app.ui

import android.app.Application
import android.os.CancellationSignal
import app.database.QueryPage
import app.fs2.XFile as FileEntry
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** A remembered table of a store (name -> its state), as TabStore.findEntries holds them. */
typealias TableEntry = SqliteTableState

/** The owner of the SQLite loads (runWithContext, ticks of the elapsed timer) is the search manager. */
typealias SyncRepository = SearchManager

/**
 * notifier takes no arguments and is invoked after state changes so the shown tree is rebuilt from
 * the stores.
 */
class SearchManager(
    @JvmField
    val application: Application,
    val scope: kotlinx.coroutines.CoroutineScope,
    val store: () -> Any?,
    val notifier: () -> Any?,
) {
    /**
     * Most methods look their store up here first and return early when the key is absent, so
     * calls for a closed node are no-ops.
     */
    val entries = HashMap<String, TabStore>()

    /**
     * createEntry takes a key out of this set when it opens a store for it.
     */
    val staleKeys = HashSet<String>()

    /** Why the database of a store could not be opened (its key -> the message). */
    val openErrors = HashMap<String, String>()

    /**
     * Suspends until the block has run inside a child coroutineScope and returns its result;
     * callers pass the CancellationSignal on to their database query, as loadCell does with
     * withDatabase.
     */
    suspend fun <T> runWithContext(block: (CancellationSignal) -> T): T {
        return coroutineScope { CancellableBlockRunner(this, this@SearchManager, block) }
    }

    /** Cancels the page loads of one table that belong to the given query or SQL slot. */
    fun cancelMatchingJobs(tabStore: TabStore, name: String, query: String?, sql: String?) {
        val lookupCache = tabStore.lookupCache
        // page >= 0 leaves out the row-count job, which countRows registers at page -1, so a count
        // keeps running while the table's pages are cancelled.
        val matching = lookupCache.keys.filter {
            it.name == name && it.query == query && it.sql == sql && it.page >= 0
        }
        // The matching keys are copied out first, so the map is not changed while its key view is
        // being iterated.
        for (pageKey in matching) {
            lookupCache.remove(pageKey)?.cancel(null)
        }
    }

    /** Collapses every entry of the current SQL slot and drops its loaded pages. */
    fun resetCommandState(tabStore: TabStore) {
        // Without an SQL slot there is nothing to reset.
        val slot = tabStore.currentSlot ?: return
        slot.loading = false
        val slotEntries = slot.entries
        // Snapshot of the entries, because each one is written back while the loop runs.
        for ((key, value) in slotEntries.entries.toList()) {
            // Slot pages are registered with the slot id in the sql field and a null query, so
            // this matches only this slot's loads.
            cancelMatchingJobs(tabStore, key, null, slot.id)
            // The reset copy collapses the entry and drops its pages, pending pages, errors and
            // scroll offset; fields such as showCount, count and displayMode are kept.
            slotEntries.put(
                key,
                value.copy(
                    expanded = false,
                    pages = emptyMap(),
                    pendingPages = emptySet(),
                    pageErrors = emptyMap(),
                    loadedThrough = 0,
                    offset = ViewOffset(0.0f, 0.0f, 7),
                ),
            )
        }
    }

    /** Collapses the global entries and those of the current search group. */
    fun resetAllStates(tabStore: TabStore) {
        val globalEntries = tabStore.globalEntries
        val group = tabStore.currentGroup
        // listOfNotNull skips the group when no search is active, so only the global map is reset
        // then.
        for (groupEntries in listOfNotNull(globalEntries, group?.entries)) {
            for ((key, value) in groupEntries.toMap()) {
                // Group and global loads are registered with a null sql, so the slot's loads are
                // left untouched.
                cancelMatchingJobs(tabStore, key, value.query, null)
                groupEntries.put(
                    key,
                    value.copy(
                        expanded = false,
                        pages = emptyMap(),
                        pendingPages = emptySet(),
                        pageErrors = emptyMap(),
                        loadedThrough = 0,
                        offset = ViewOffset(0.0f, 0.0f, 7),
                    ),
                )
            }
        }
    }

    /** Adds the header, table, count and row nodes of a search group at the given depth. */
    fun appendGroupNodes(nodes: MutableList<Any>, key: String, group: SearchGroup, depth: Int) {
        val groupEntries = group.entries
        // Rows with an unknown count add nothing: counts 10, null and 5 give a header total of 15.
        var total = 0L
        for (entry in groupEntries.values) {
            total += entry.rowCount ?: 0L
        }
        nodes.add(QueryHeaderNode(key, depth, group.query, total, group.complete, group.errorCount, group.tableName))
        for (entry in groupEntries.values) {
            val tableName = group.tableName
            // When the group is limited to one table, the header stands for that table and no
            // table node is added.
            if (tableName == null) {
                nodes.add(TableNode(key, depth + 1, entry))
            }
            // Without a fixed table the rows sit below an extra table node.
            val childDepth = depth + if (tableName == null) 2 else 1
            if (entry.showCount) {
                nodes.add(CountNode(key, childDepth, entry))
            }
            if (entry.expanded) {
                nodes.add(SqliteDataNode(key, childDepth, entry))
            }
        }
        // One message line after all the tables reports how many tables failed, using a string
        // resource formatted with errorCount.
        if (group.errorCount > 0) {
            val errorId = "sqlite_search_error:" + key
            val message = application.getString(2131625042, group.errorCount)
            nodes.add(SqliteMessageNode(depth + 1, errorId, message, true))
        }
    }

    /**
     * Returns null when the node is stale, that is, when its store, database state, entry map,
     * session or exact table no longer match. Otherwise it loads on the shared scope in the
     * table's session and waits for the result.
     */
    suspend fun loadCachedResult(node: SqliteDataNode, offset: Int, limit: Int): QueryPage? {
        val tabStore = entries.get(node.name) ?: return null
        val state = node.state
        val tableState = tabStore.findState(state.sql) ?: return null
        val query = state.query
        val sql = state.sql
        val entries = tabStore.findEntries(query, sql)
        val table = state.table
        // A missing map or entry also gives null here, which never equals the node's table.
        if (entries?.get(table.name)?.table != table) {
            return null
        }
        val session = tabStore.findSession(query, sql) ?: return null
        val deferred = scope.async(session, block = LoadCachedBlock(this, tableState, node, offset, limit, query))
        try {
            return deferred.await()
        } finally {
            // The deferred runs on the shared scope, not in the caller's scope, so it is cancelled
            // here in case the caller is cancelled while awaiting; after completion the cancel has
            // no effect.
            deferred.cancel(null)
        }
    }

    fun removeEntry(key: String) {
        // The store is taken out of the map before its jobs are cancelled, so later calls for the
        // key already see it as gone.
        val tabStore = entries.remove(key) ?: return
        for (job in tabStore.lookupCache.values) {
            job.cancel(null)
        }
        // Jobs launched with the default session as their context are its children in
        // kotlinx.coroutines, so cancelling it stops them as well.
        tabStore.defaultSession?.cancel(null)
    }

    fun cancelPendingLoads(key: String, sql: String?) {
        val tabStore = entries.get(key) ?: return
        // A waiting statement is dropped even when no slot exists.
        tabStore.pendingKey = null
        val slot = tabStore.currentSlot ?: return
        // A null sql cancels any slot; otherwise only a slot running that same statement is
        // cancelled.
        if (sql != null && slot.sql != sql) {
            return
        }
        // The slot is detached before its loads are cancelled, so appendDatabaseNodes stops
        // showing it.
        tabStore.currentSlot = null
        val lookupCache = tabStore.lookupCache
        val matching = lookupCache.keys.filter { it.sql == slot.id }
        for (pageKey in matching) {
            lookupCache.remove(pageKey)?.cancel(null)
        }
        slot.job?.cancel(null)
        notifier.invoke()
    }

    /**
     * Ends the current search: the group is detached, and its job and page loads (matched by query
     * with a null sql) are cancelled. No notification is sent here; callers send it.
     */
    fun clearQuery(key: String) {
        val tabStore = entries.get(key) ?: return
        val group = tabStore.currentGroup ?: return
        tabStore.currentGroup = null
        group.job?.cancel(null)
        val lookupCache = tabStore.lookupCache
        val matching = lookupCache.keys.filter { it.query == group.query && it.sql == null }
        for (pageKey in matching) {
            lookupCache.remove(pageKey)?.cancel(null)
        }
    }

    fun handleCommand(node: MediaEntry, command: ViewMode) {
        // Entries of an SQL slot take none of these commands.
        if (node.entry().sql != null) {
            return
        }
        val tabStore = entries.get(node.key()) ?: return
        val name = node.entry().table.name
        val query = node.entry().query
        val entries = tabStore.findEntries(query, null) ?: return
        val entry = entries[name] ?: return
        val expanded = entry.expanded
        // Toggling a global table while the search is limited to that same table ends the search.
        // If the table was collapsed, ending the search is the whole effect; if it was expanded,
        // the normal toggle below then collapses it.
        if (command === ViewMode.TOGGLE && query == null) {
            if (tabStore.currentGroup?.tableName == name) {
                clearQuery(node.key())
                if (!expanded) {
                    notifier.invoke()
                    return
                }
            }
        }
        when (command) {
            ViewMode.TOGGLE -> {
                // Expanding keeps one table open: the slot is reset and every other expanded
                // global or group entry is collapsed and its loads are cancelled.
                if (!expanded) {
                    resetCommandState(tabStore)
                    val globalEntries = tabStore.globalEntries
                    val group = tabStore.currentGroup
                    for (groupEntries in listOfNotNull(globalEntries, group?.entries)) {
                        for ((key, value) in groupEntries.toMap()) {
                            // The toggled entry itself and entries that are already collapsed are
                            // left as they are.
                            if ((groupEntries === entries && key == name) || !value.expanded) {
                                continue
                            }
                            cancelMatchingJobs(tabStore, key, value.query, null)
                            groupEntries.put(
                                key,
                                value.copy(
                                    expanded = false,
                                    pages = emptyMap(),
                                    pendingPages = emptySet(),
                                    pageErrors = emptyMap(),
                                    loadedThrough = 0,
                                    offset = ViewOffset(0.0f, 0.0f, 7),
                                ),
                            )
                        }
                    }
                }
                // Expanding and collapsing both start from empty pages, so a reopened table reads
                // its rows fresh.
                val nowExpanded = !expanded
                entries.put(
                    name,
                    entry.copy(
                        expanded = nowExpanded,
                        pages = emptyMap(),
                        pendingPages = emptySet(),
                        pageErrors = emptyMap(),
                        loadedThrough = 0,
                        offset = ViewOffset(0.0f, 0.0f, 7),
                    ),
                )
                cancelMatchingJobs(tabStore, name, query, null)
                // A newly expanded table asks for its first page and for its row count, which
                // countRows skips if already known.
                if (!expanded) {
                    releaseReference(0, node.key(), name, query)
                    countRows(node.key(), name, query, null)
                }
            }
            ViewMode.COUNT -> {
                entries.put(name, entry.copy(showCount = !entry.showCount))
            }
            ViewMode.REFRESH -> {
                // Refresh drops the store and opens the same file again, keeping the remembered
                // tables and the search.
                reloadEntry(tabStore.file, node.key())
            }
            ViewMode.COLUMNS -> {
                entries.put(name, entry.copy(displayMode = 0))
            }
            ViewMode.DDL -> {
                entries.put(name, entry.copy(displayMode = 1))
            }
            ViewMode.CLOSE -> {
                entries.put(name, entry.copy(showCount = false))
            }
        }
        notifier.invoke()
    }

    /**
     * Runs one SQL statement in a fresh slot. While the store is still opening, the statement is
     * only kept in pendingKey.
     */
    fun loadSqlQuery(key: String, sql: String) {
        val tabStore = entries.get(key) ?: return
        if (tabStore.active) {
            tabStore.pendingKey = sql
            return
        }
        val defaultState = tabStore.defaultState ?: return
        // Order matters: the old slot's loads are cancelled, the search is ended and every table
        // is collapsed before the new slot becomes current.
        cancelPendingLoads(key, null)
        clearQuery(key)
        resetAllStates(tabStore)
        val slot = StatementHolder(sql)
        tabStore.currentSlot = slot
        val session = tabStore.defaultSession ?: return
        // The job is created lazily so slot.job is set before the task starts, and a cancel that
        // comes in early can reach it.
        val job = scope.launch(session, CoroutineStart.LAZY) { TimedLoadTask(this@SearchManager, slot, key, defaultState, sql).run(this) }
        slot.job = job
        job.start()
        notifier.invoke()
    }

    suspend fun fetchSearchResults(node: SqliteDataNode, columnIndex: Int): List<*>? {
        val tabStore = entries.get(node.name) ?: return null
        val state = node.state
        val entries = tabStore.findEntries(state.query, state.sql) ?: return null
        val table = state.table
        val entry = entries[table.name]
        // A revision change since the node was built makes the request stale, and it returns null.
        if (entry == null || entry.revision != state.revision) {
            return null
        }
        if (entry.table != table) {
            return null
        }
        // An out-of-range column index gives null rather than an exception.
        val column = entry.table.columns.getOrNull(columnIndex) ?: return null
        val columnName = column.name
        val sql = entry.sql
        val tableState = tabStore.findState(sql) ?: return null
        val session = tabStore.findSession(entry.query, sql) ?: return null
        val deferred = scope.async(session, block = LoadRecordBlock(this, tableState, entry, columnName))
        try {
            // The block yields a Result; a failure is rethrown to the caller by getOrThrow.
            return deferred.await().getOrThrow()
        } finally {
            deferred.cancel(null)
        }
    }

    fun createEntry(
        key: String,
        file: FileEntry,
        secondaryFile: FileEntry?,
        remembered: Map<String, TableEntry>,
        query: String?,
        tableName: String?,
    ) {
        // Opening a key that already has a store does nothing, so repeated expands do not restart
        // its loads.
        if (entries.containsKey(key)) {
            return
        }
        staleKeys.remove(key)
        val tabStore = TabStore(file, secondaryFile)
        // A search given here becomes the current group of the new store.
        tabStore.currentGroup = query?.let {
            SearchGroup(query, tableName)
        }
        entries.put(key, tabStore)
        val itemSync = ItemSync(this, tabStore, key, file, secondaryFile, remembered)
        // The ItemSync job becomes the store's default session, and the slot and search jobs later
        // run with it as their context.
        tabStore.defaultSession = scope.launch(block = itemSync)
    }

    fun releaseReference(page: Int, owner: String, name: String, query: String? = null, sql: String? = null) {
        val tabStore = entries.get(owner) ?: return
        val tableState = tabStore.findState(sql) ?: return
        val entries = tabStore.findEntries(query, sql) ?: return
        val entry = entries[name] ?: return
        // A page is requested only for an expanded table that has not loaded it; a page already
        // pending is not requested twice.
        if (entry.expanded && !entry.pages.containsKey(page)) {
            if (entry.pendingPages.contains(page)) {
                return
            }
            // The page is marked pending and its old error is removed before the job starts; a
            // second call for page 2 while {2} is pending returns at the check above.
            val pending = entry.pendingPages + page
            val errors = entry.pageErrors - page
            entries.put(
                name,
                entry.copy(
                    pendingPages = pending,
                    pageErrors = errors,
                ),
            )
            val session = tabStore.findSession(query, sql) ?: return
            val update: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { cacheUpdateCoroutine(this@SearchManager, entries, name, page, tabStore, query, sql, tableState, entry) }
            // The job is lazy so it is in lookupCache before it runs and cancelMatchingJobs can
            // always find it.
            val job = scope.launch(session, CoroutineStart.LAZY, update)
            tabStore.lookupCache.put(PageKey(page, name, query, sql), job)
            job.start()
        }
    }

    /**
     * Deletes row [row] (under the table's search, filters and sort) of [node]'s table from the
     * database file, by the table's row key, then reads its pages again; a database open only for
     * reading (e.g. a copy of a remote file) or a failed write is kept as the table's write error.
     */
    fun deleteRow(node: SqliteDataNode, row: Int) {
        val tabStore = entries.get(node.name) ?: return
        val state = node.state
        val database = tabStore.findState(state.sql) ?: return
        val entries = tabStore.findEntries(state.query, state.sql) ?: return
        val table = state.table
        val session = tabStore.findSession(state.query, state.sql) ?: return
        scope.launch(session) {
            // Any failure of the write is captured as a value and becomes the table's write error
            // below.
            val failure = runCatching {
                runWithContext { _ ->
                    val lock = database.lock.readLock()
                    lock.lock()
                    try {
                        check(!database.closed)
                        // A store with a temp file is treated as a read-only copy; the exception
                        // is recorded like any failed write.
                        if (database.tempFile != null) throw android.database.sqlite.SQLiteReadOnlyDatabaseException(database.name)
                        @Suppress("UNCHECKED_CAST")
                        val keys = (table.indexInfo.text?.let { listOf(it) } ?: table.indexInfo.columns as List<String>)
                            .joinToString(",") { app.database.SqliteQueries.quoteName(it) }
                        val selection = app.database.SqliteQueries.buildSelection(table, state.query, state.filters)
                        val from = app.database.SqliteQueries.quoteName(table.name)
                        // The subquery picks the one key at position row under the same selection
                        // and order as the shown grid, so row 0 deletes the first row shown.
                        val sql = "DELETE FROM " + from + " WHERE (" + keys + ") IN (SELECT " + keys + " FROM " + from +
                            selection.first + app.database.SqliteQueries.buildOrderBy(table, state.sort) + " LIMIT 1 OFFSET ?)"
                        // The selection arguments come first and the row index last, matching the
                        // final OFFSET placeholder.
                        val args = ((selection.second as Array<*>?)?.toList() ?: emptyList()) + row.toLong()
                        android.database.sqlite.SQLiteDatabase.openDatabase(database.databaseFile.path, null, 16).use { db ->
                            db.execSQL(sql, args.toTypedArray())
                        }
                    } finally {
                        lock.unlock()
                    }
                }
            }.exceptionOrNull()
            // Cancellation is rethrown, so a cancelled delete ends the job instead of being shown
            // as a write error.
            if (failure is kotlinx.coroutines.CancellationException) throw failure
            // The entry is read again after the write because it may have changed or been removed
            // meanwhile.
            val entry = entries[table.name] ?: return@launch
            cancelMatchingJobs(tabStore, table.name, entry.query, entry.sql)
            entries[table.name] = if (failure != null) {
                entry.copy(pageErrors = entry.pageErrors + (WRITE_ERROR to (failure.message ?: failure.toString())))
            } else {
                // The rows after the deleted one move up: the loaded pages are read again.
                entry.copy(pages = emptyMap(), pendingPages = emptySet(), count = entry.count?.minus(1), end = entry.end?.minus(1))
            }
            notifier.invoke()
        }
    }

    fun reloadEntry(file: FileEntry, key: String) {
        // The remembered tables, second file and search are read before removeEntry drops the
        // store, then handed to the new store; an SQL slot is not carried over.
        val remembered = entries[key]?.globalEntries?.toMap() ?: emptyMap()
        val secondaryFile = entries[key]?.secondaryFile
        val group = entries[key]?.currentGroup
        removeEntry(key)
        createEntry(key, file, secondaryFile, remembered, group?.query, group?.tableName)
    }

    fun startQueryJob(key: String, tabStore: TabStore) {
        val group = tabStore.currentGroup ?: return
        val defaultState = tabStore.defaultState ?: return
        // A group runs one search job; later calls leave the running job alone.
        if (group.job != null) {
            return
        }
        // Throws when the store has no default session yet.
        val session = tabStore.defaultSession ?: throw IllegalStateException("Required value was null.")
        // Started lazily so group.job is set before the task runs.
        val job = scope.launch(session, CoroutineStart.LAZY) { ToggleItemsTask(tabStore, this@SearchManager, group, key, defaultState).run() }
        group.job = job
        job.start()
    }

    fun performSearch(key: String, query: String, tableName: String?) {
        val tabStore = entries.get(key) ?: return
        // Any running statement and the previous search are cancelled before the new group is
        // installed and started.
        cancelPendingLoads(key, null)
        clearQuery(key)
        tabStore.currentGroup = SearchGroup(query, tableName)
        startQueryJob(key, tabStore)
        notifier.invoke()
    }

    // ---- what the view model calls (wave 6; each hands on to the members above) ----

    /**
     * Counts the rows of table [name] under its search and filters (shown in its row) unless a
     * count is known or running; the job is kept under PageKey page -1, so page cancels leave it.
     */
    fun countRows(owner: String, name: String, query: String? = null, sql: String? = null) {
        val tabStore = entries.get(owner) ?: return
        val entries = tabStore.findEntries(query, sql) ?: return
        val entry = entries[name] ?: return
        // A known count, or one already running, is not requested again.
        if (entry.count != null || entry.counting) {
            return
        }
        val session = tabStore.findSession(query, sql) ?: return
        // The counting flag is stored before the job launches, so an immediate second call returns
        // at the check above.
        val counting = entry.copy(counting = true)
        entries.put(name, counting)
        val request = PageKey(-1, name, query, sql)
        // The task gets the entry as it was when the count started, along with its filters at that
        // moment.
        val task = SaveEntryTask(this, entries, counting, tabStore, request, entry.filters)
        val job = scope.launch(session, CoroutineStart.LAZY) { task.run() }
        tabStore.lookupCache.put(request, job)
        job.start()
    }

    /**
     * The value of one cell of [node]'s rows (row index under the node's search, filters and sort),
     * with up to 64 KiB of text or 32 KiB of blob bytes; its length tells how long the whole value
     * is. Null when the node no longer matches its store.
     */
    suspend fun loadCell(node: SqliteDataNode, row: Int, column: Int): app.database.CursorValue? {
        val tabStore = entries.get(node.owner) ?: return null
        val state = node.state
        val database = tabStore.findState(state.sql) ?: return null
        // The table must be the same one the node was built from; otherwise the cell is not read.
        if (tabStore.findEntries(state.query, state.sql)?.get(state.table.name)?.table != state.table) {
            return null
        }
        if (column !in state.table.columns.indices) {
            return null
        }
        val session = tabStore.findSession(state.query, state.sql) ?: return null
        val deferred = scope.async(session) {
            // The signal is passed into the query, so cancelling the deferred can also stop the
            // database read.
            runWithContext { signal ->
                database.withDatabase(signal, app.database.TextValueQuery(state.table, state.query, state.filters, column, state.sort, row, signal)) as app.database.CursorValue
            }
        }
        try {
            return deferred.await()
        } finally {
            deferred.cancel(null)
        }
    }

    /**
     * The rows below the opened database node [key] at [depth]: a line while it opens or when it
     * failed, the SQL slot (its statement row and, expanded, its result rows), the search group,
     * or else every table with its properties and row grid when shown.
     */
    fun appendDatabaseNodes(nodes: MutableList<TreeItem>, key: String, depth: Int) {
        val tabStore = entries.get(key) ?: return
        val error = openErrors[key]
        // An open error replaces everything else under the node.
        if (error != null) {
            nodes.add(SqliteMessageNode(depth, "sqlite_open_error:" + key, error, true))
            return
        }
        // While the store is active, it is still opening, and only a waiting line is shown.
        if (tabStore.active) {
            nodes.add(SqliteMessageNode(depth, "sqlite_opening:" + key, application.getString(com.dormeno.app.R.string.sqlite_opening), false))
            return
        }
        val slot = tabStore.currentSlot
        if (slot != null) {
            // A slot shows its first entry as its result; with no entry yet, the statement row is
            // shown with a null result.
            val result = slot.entries.values.firstOrNull()
            nodes.add(SqliteQueryNode(key, depth, slot.id, slot.sql, result?.expanded == true, slot.loading, slot.lastUsed, slot.lastError, result))
            if (result != null && result.expanded) {
                nodes.add(SqliteDataNode(key, depth + 1, result))
            }
            return
        }
        val group = tabStore.currentGroup
        if (group != null) {
            @Suppress("UNCHECKED_CAST")
            appendGroupNodes(nodes as MutableList<Any>, key, group, depth)
            return
        }
        // With no slot and no search, every remembered table is listed at this depth.
        for (entry in tabStore.globalEntries.values) {
            nodes.add(TableNode(key, depth, entry))
            if (entry.showCount) {
                nodes.add(CountNode(key, depth + 1, entry))
            }
            if (entry.expanded) {
                nodes.add(SqliteDataNode(key, depth + 1, entry))
            }
        }
    }

    /** The rows of [key]'s store become the shown ones again (its node was collapsed and reopened). */
    fun activate(key: String) {
        val tabStore = entries.get(key) ?: return
        notifier.invoke()
    }

    /** Opens the database [file] of node [key] (with [parent] as its second file). */
    fun open(key: String, file: FileEntry, parent: FileEntry?, remembered: Map<String, TableEntry>, query: String?, tableName: String?) {
        createEntry(key, file, parent, remembered, query, tableName)
    }

    /** Runs again the search (label, SQL) that waited for [key]'s node to open. */
    fun restoreEntry(key: String, label: String, sql: String?) {
        performSearch(key, label, sql)
    }

    /** Runs the SQL query that waited for [key]'s node to open. */
    fun restoreLabel(key: String, sql: String) {
        loadSqlQuery(key, sql)
    }

    /** A database file's node was expanded: its store is opened. */
    fun expand(file: FileEntry, key: String) {
        // Expanding opens a store with no second file, no remembered tables and no search; a key
        // that already has a store keeps it.
        createEntry(key, file, null, emptyMap(), null, null)
    }

    /** A database file's node was collapsed: its store and loads are dropped. */
    fun collapse(key: String) {
        removeEntry(key)
        // removeEntry sends no notification, so collapsing does it here.
        notifier.invoke()
    }

    /** One second of a running query passed: the elapsed time shown in its row is redrawn. */
    fun onTick() {
        notifier.invoke()
    }
}
