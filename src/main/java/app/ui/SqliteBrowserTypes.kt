package app.ui

import android.database.sqlite.SQLiteDatabase
import app.database.LockedDatabase
import app.database.PagedRowQuery
import app.database.QueryPage
import app.database.SqliteQueries
import app.database.SwitchedLambda
import app.database.TableInfo
import app.database.TableListQuery
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

// The names SearchManager uses for the SQLite browser's Java state classes.

/** The scroll position of a table's rows. */
typealias ViewOffset = Offset

/** A table row of an opened database in the pane tree. */
typealias TableNode = SqliteTableNode

/** The properties row (row count, columns or CREATE statement) of a table. */
typealias CountNode = SqliteInfoNode

/** The header row of a search over the tables: [complete] is the opposite of the node's scanning flag. */
fun QueryHeaderNode(owner: String, depth: Int, query: String, matches: Long, complete: Boolean, failures: Int, table: String?): SqliteSearchNode =
    SqliteSearchNode(owner, depth, query, matches, !complete, failures, table)

/** A line of text below a database node (e.g. how many tables a search could not read). */
data class SqliteMessageNode(private val depth: Int, val id: String, val text: String, val isError: Boolean) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = id
    override fun isExpandable(): Boolean = false
}

val PageKey.sql: String? get() = execution
val PageKey.page: Int get() = offset

/** True while the slot's statement is still being run. */
var StatementHolder.loading: Boolean
    get() = open
    set(value) {
        open = value
    }

/** The result tables of the slot by name. */
val StatementHolder.entries: LinkedHashMap<String, SqliteTableState> get() = cache

/** The job that runs the slot's statement; page loads of the slot run as its children. */
var StatementHolder.job: Job?
    get() = connection
    set(value) {
        connection = value
    }

val TabStore.file: XFile get() = primaryFile

val SqliteDataNode.name: String get() = owner

fun MediaEntry.entry(): SqliteTableState = getEntry()

/** The key of the database node the entry belongs to, under which SearchManager keeps its store (getTitle). */
fun MediaEntry.key(): String = getTitle()

val SqliteTableState.sql: String? get() = execution

@Suppress("UNCHECKED_CAST")
val SqliteTableState.pendingPages: Set<Int> get() = pending as Set<Int>

@Suppress("UNCHECKED_CAST")
val SqliteTableState.pageErrors: Map<Int, String> get() = errors as Map<Int, String>

val SqliteTableState.rowCount: Long? get() = count

/** The properties row of the table is shown. */
val SqliteTableState.showCount: Boolean get() = properties

/** What a column read depends on besides the table: its sort and filters. */
val SqliteTableState.revision: Any get() = listOf(sort, filters)

@Suppress("UNCHECKED_CAST")
/** A copy with the given view fields changed; table, query, statement, sort, filters and counts are kept. */
fun SqliteTableState.copy(
    expanded: Boolean = this.expanded,
    pages: Map<out Any?, Any?> = this.pages,
    pendingPages: Set<Any?> = this.pending,
    pageErrors: Map<out Any?, Any?> = this.errors,
    loadedThrough: Int = this.loadedThrough,
    offset: Offset = this.viewport,
    showCount: Boolean = this.properties,
    displayMode: Int = this.tab,
    end: Int? = this.end,
    count: Long? = this.count,
    counting: Boolean = this.counting,
): SqliteTableState = SqliteTableState(
    table, query, execution, sort, filters, expanded, showCount, displayMode, count, counting,
    pages as Map<Any?, Any?>, pendingPages, pageErrors as Map<Any?, Any?>, end, loadedThrough, offset, columnsViewport,
)

/**
 * Opens the database [file] of store [key] ([secondaryFile]: the second file it needs, e.g. its
 * WAL), lists its tables into the store's global entries (keeping the [remembered] state of a
 * table that is still there), then runs the search or SQL that waited for it. Holds the database
 * open until cancelled and closes it on the way out.
 */
fun ItemSync(
    owner: SearchManager,
    tabStore: TabStore,
    key: String,
    file: XFile,
    secondaryFile: XFile?,
    remembered: Map<String, SqliteTableState>,
): suspend CoroutineScope.() -> Unit = {
    var database: LockedDatabase? = null
    try {
        try {
            owner.openErrors.remove(key)
            val holder = Ref.ObjectRef<LockedDatabase>()
            owner.runWithContext(SwitchedLambda(holder, owner, file, secondaryFile, 3))
            val opened = holder.element ?: error("Required value was null.")
            database = opened
            @Suppress("UNCHECKED_CAST")
            val tables = owner.runWithContext { signal -> opened.withDatabase(signal, TableListQuery(signal)) } as List<TableInfo>
            for (table in tables) {
                val old = remembered[table.name]
                tabStore.globalEntries[table.name] = if (old != null && old.table == table) {
                    old
                } else {
                    SqliteTableState(table, null, null, false, null, 0x126)
                }
            }
            tabStore.defaultState = opened
            tabStore.active = false
            if (tabStore.currentGroup != null) {
                owner.startQueryJob(key, tabStore)
            }
            val waiting = tabStore.pendingKey
            if (waiting != null) {
                tabStore.pendingKey = null
                owner.loadSqlQuery(key, waiting)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The store stays without tables; the error is shown in place of them.
            owner.openErrors[key] = e.message ?: e.toString()
            tabStore.active = false
        }
        owner.notifier.invoke()
        awaitCancellation()
    } finally {
        val opened = database
        if (opened != null) {
            withContext(NonCancellable + Dispatchers.IO) { opened.close() }
        }
    }
}

/** Loads the rows of [node]'s table from [offset] on (at most [limit]) for the grid. */
fun LoadCachedBlock(
    owner: SearchManager,
    database: LockedDatabase,
    node: SqliteDataNode,
    offset: Int,
    limit: Int,
    query: String?,
): suspend CoroutineScope.() -> QueryPage? = {
    val state = node.state
    val page = owner.runWithContext { signal ->
        database.withDatabase(signal, PagedRowQuery(state.table, query, state.filters, state.sort, offset, signal)) as QueryPage
    }
    if (page.rows.size > limit) QueryPage(page.offset, page.rows.subList(0, limit)) else page
}

/**
 * Reads the distinct values of column [columnName] of [entry]'s table under its search and
 * filters (at most 1000, in order), e.g. for a filter's value list. Failures are returned.
 */
fun LoadRecordBlock(
    owner: SearchManager,
    database: LockedDatabase,
    entry: SqliteTableState,
    columnName: String,
): suspend CoroutineScope.() -> Result<List<String?>> = {
    runCatching {
        owner.runWithContext { signal ->
            @Suppress("UNCHECKED_CAST")
            database.withDatabase(signal) { db ->
                db as SQLiteDatabase
                val selection = SqliteQueries.buildSelection(entry.table, entry.query, entry.filters)
                val column = SqliteQueries.quoteName(columnName)
                val sql = "SELECT DISTINCT " + column + " FROM " + SqliteQueries.quoteName(entry.table.name) +
                    selection.first + " ORDER BY " + column + " LIMIT 1000"
                db.rawQuery(sql, selection.second as Array<String>?, signal).use { cursor ->
                    val values = ArrayList<String?>()
                    while (cursor.moveToNext()) {
                        values.add(if (cursor.isNull(0)) null else cursor.getString(0))
                    }
                    values
                }
            } as List<String?>
        }
    }.onFailure { if (it is CancellationException) throw it }
}

/** The offset of the page that holds [row] (the key of [SqliteTableState.pages] and of releaseReference). */
fun SqliteTableState.pageOf(row: Int): Int = row / pageSize() * pageSize()

/** The cells of [row] when its page is loaded, else null (SqliteGridView's cellProvider). */
fun SqliteTableState.rowAt(row: Int): List<app.database.CursorValue>? {
    val page = pages[pageOf(row)] as QueryPage? ?: return null
    @Suppress("UNCHECKED_CAST")
    return page.rows.getOrNull(row - page.offset) as List<app.database.CursorValue>?
}

// The names the pane's grid binding (PaneAdapter) reads of a data row and its table.

val SqliteDataNode.table: SqliteTableState get() = state

val SqliteTableState.schema: TableInfo get() = table

/** The counted rows (COUNT under the search and filters), once counted. */
val SqliteTableState.exactRowCount: Long? get() = count

/** The rows known once the last page was read. */
val SqliteTableState.estimatedRowCount: Int? get() = end

/** The rows loaded so far (where the next page starts). */
val SqliteTableState.offset: Int get() = loadedThrough

/** The rows the grid shows past [offset] while the end is unknown: one more page. */
fun SqliteTableState.loadedCount(): Int = pageSize()

/** The grid's cells of a row (null while its page is not loaded). */
val SqliteTableState.fetchChunk: (Int) -> List<app.database.CursorValue>? get() = { row -> rowAt(row) }

/** The key under which [SqliteTableState.errors] keeps the table's write error (pages have offsets >= 0). */
const val WRITE_ERROR = -1

/** Why the last delete of a row failed, or null. */
val SqliteTableState.writeError: String? get() = pageErrors[WRITE_ERROR]

/** An SQL statement's result, or a table with no row key (a view), has no row a delete can name. */
val SqliteTableState.readOnly: Boolean get() = execution != null || (table.indexInfo.text == null && table.indexInfo.columns.isEmpty())

/** The columns of the table's primary key. */
val SqliteTableState.keyColumns: List<app.database.ColumnInfo> get() = table.columns.filter { it.name in table.indexInfo.columns }

/** The page after (kind 0) or before (kind 1) the page of a row in view, as a row of it, while it is not loaded. */
class TableStateAction(private val table: SqliteTableState, private val kind: Int) : (Int) -> Int? {
    override fun invoke(row: Int): Int? {
        val target = if (kind == 0) table.pageOf(row) + table.pageSize() else table.pageOf(row) - table.pageSize()
        val rows = table.end ?: table.count?.toInt() ?: Int.MAX_VALUE
        return target.takeIf { it in 0 until rows && !table.pages.containsKey(it) && !table.pendingPages.contains(it) }
    }
}

/**
 * The grid's actions on a data row's table, given a row: kind 0 (refresh) reads the row's page,
 * kind 1 retries a page that failed or else deletes the row, kind 2 shows or hides the table.
 */
class SqliteNodeAction(private val adapter: PaneAdapter, private val node: SqliteDataNode, private val kind: Int) : (Int) -> Unit {
    override fun invoke(row: Int) {
        val model = adapter.sqliteModel ?: return
        val state = node.state
        when {
            kind == 2 -> model.handleCommand(node, ViewMode.TOGGLE)
            kind == 0 || state.pageErrors.containsKey(state.pageOf(row)) ->
                model.releaseReference(state.pageOf(row), node.owner, state.table.name, state.query, state.sql)
            else -> model.deleteRow(node, row)
        }
    }
}
