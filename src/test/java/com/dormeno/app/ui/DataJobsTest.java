package com.dormeno.app.ui;

import com.dormeno.app.FreshProcess;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import android.database.sqlite.SQLiteDatabase;

import app.database.CursorValue;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.ConfigHolder;
import app.ui.FileNode;
import app.ui.PathDataSource;
import app.ui.SqliteDataNode;
import app.ui.SqliteTableNode;
import app.ui.TreeItem;

import com.dormeno.app.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 40, 41, 42, 59, 60 of jobs.md: backup repository, SQLite browser, Git screen, web links and web search. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each test starts as a fresh process: view models get this test's Application, not an earlier test's. */
    @org.junit.Before
    public void freshProcess() throws ReflectiveOperationException {
        FreshProcess.reset();
    }

    /** Job 59: a VIEW http link opens the built-in website view on that page. */
    @Test
    public void webLinkOpensWebsiteView() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"));
        WebsiteLinkActivity act = Robolectric.buildActivity(WebsiteLinkActivity.class, link).setup().get();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), next.getComponent().getClassName());
        WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/page", shadowOf(site.binding.webView).getLastLoadedUrl());
        assertTrue(act.isFinishing());
    }

    /** Job 60: WEB_SEARCH with a query opens the website view on the provider's search URL. */
    @Test
    public void webSearchOpensProviderUrl() {
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "sqlite browser");
        WebSearchActivity act = Robolectric.buildActivity(WebSearchActivity.class, search).setup().get();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), next.getComponent().getClassName());
        WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://duckduckgo.com/?q=sqlite%20browser", shadowOf(site.binding.webView).getLastLoadedUrl());
    }

    private static void git(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("git", "-c", "user.name=Tester", "-c", "user.email=t@example.org"));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start().waitFor());
    }

    /** Taps the pane's file row whose path is path, once the pane lists it, as the row's click does. */
    private static void tapRow(MainActivity main, String scheme, String path) throws InterruptedException {
        main.getPane(0).adapter.handleNodeClick(waitFor("row " + scheme + ":" + path, () -> {
            for (FileNode n : rowsOf(main.getPane(0).getViewModel(), FileNode.class)) {
                if (n.file.scheme.startsWith(scheme) && n.file.path.equals(path)) return n;
            }
            return null;
        }, Objects::nonNull), main);
    }

    /**
     * Job 42: the Git screen shows the status (modified, untracked) and the commit log of a
     * repository; in the pane, the repository's Git row leads to its changed files, and a changed
     * file opens in DiffActivity with its changes.
     */
    @Test
    public void gitScreenShowsStatusAndLog() throws Exception {
        File repo = tmp.newFolder("repo");
        git(repo, "init", "-q");
        Files.writeString(new File(repo, "a.txt").toPath(), "one\n");
        git(repo, "add", "a.txt");
        git(repo, "commit", "-q", "-m", "first commit");
        Files.writeString(new File(repo, "a.txt").toPath(), "one\ntwo\n");
        Files.writeString(new File(repo, "b.txt").toPath(), "new\n");
        Intent open = new Intent().putExtra("path", repo.getPath());
        GitActivity act = Robolectric.buildActivity(GitActivity.class, open).setup().get();
        waitUntil("the status", () -> ((List<?>) act.adapter.items).stream().anyMatch(row -> row instanceof PathDataSource));
        List<String> paths = new ArrayList<>();
        for (Object row : (List<?>) act.adapter.items) {
            if (row instanceof PathDataSource) paths.add(((PathDataSource) row).path);
        }
        assertEquals(List.of("a.txt", "b.txt"), paths);
        act.b.secondaryTab.performClick();
        waitUntil("the log", () -> act.historyLoaded);
        List<?> commits = (List<?>) act.adapter.items;
        assertEquals(1, commits.size());
        assertEquals("first commit", ((ConfigHolder) commits.get(0)).config.message.trim());

        FreshProcess.sdcard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        main.getPane(0).getViewModel().navigate(new XFile("file", tmp.getRoot().getPath(), true), null, false, false);
        tapRow(main, "file", repo.getPath());
        tapRow(main, "git", "/");
        tapRow(main, "git", "/changes");
        tapRow(main, "git", "/changes/unstaged");
        tapRow(main, "git", "/changes/unstaged/a.txt");
        Intent diff = waitFor("the diff screen", shadowOf(main)::getNextStartedActivity, Objects::nonNull);
        assertEquals(com.dormeno.app.ui.DiffActivity.class.getName(), diff.getComponent().getClassName());
        com.dormeno.app.ui.DiffActivity screen = Robolectric.buildActivity(com.dormeno.app.ui.DiffActivity.class, diff).setup().get();
        // The changes are marked (hunks) once the compared rows are in.
        waitUntil("the changes", () -> !screen.getHunkIndices().isEmpty());
        List<String> added = new ArrayList<>();
        for (app.diff.DiffRow row : screen.rows) {
            if (row.changed && row.right != null) added.add(row.right);
        }
        assertEquals(List.of("two"), added);
    }

    /** Job 42: readme.txt edited to text of the same size in the second of its `git add` (and of the index) shows as changed. */
    @Test
    public void gitScreenShowsEditInSecondOfAdd() throws Exception {
        File repo = tmp.newFolder("racy");
        git(repo, "init", "-q");
        File readme = new File(repo, "readme.txt");
        long second = System.currentTimeMillis() / 1000 * 1000;
        Files.writeString(readme.toPath(), "line one\n");
        readme.setLastModified(second);
        git(repo, "add", "readme.txt");
        Files.writeString(readme.toPath(), "line ONE\n");
        readme.setLastModified(second);
        new File(repo, ".git/index").setLastModified(second + 500);
        GitActivity act = Robolectric.buildActivity(GitActivity.class, new Intent().putExtra("path", repo.getPath())).setup().get();
        FreshProcess.waitUntil("readme.txt listed as changed", () -> ((List<?>) act.adapter.items).stream().anyMatch(row ->
                row instanceof PathDataSource && ((PathDataSource) row).path.equals("readme.txt") && ((PathDataSource) row).source == app.git.ChangeKind.MODIFIED));
    }

    private static <T> List<T> rowsOf(BrowserViewModel vm, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (TreeItem row : vm.getStateFlow().getValue().rows) {
            if (type.isInstance(row)) found.add(type.cast(row));
        }
        return found;
    }

    /** The view of the pane's row of item (scrolled into view), once the pane shows the view model's rows. */
    private static View rowView(BrowserFragment pane, TreeItem item) throws InterruptedException {
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        int position = waitFor("the row " + item.getKey(), () -> {
            List<TreeItem> rows = pane.adapter.getCurrentList();
            for (int i = 0; rows.equals(pane.getViewModel().getStateFlow().getValue().rows) && i < rows.size(); i++) {
                if (rows.get(i).getKey().equals(item.getKey())) return i;
            }
            return -1;
        }, at -> at >= 0);
        list.scrollToPosition(position);
        return waitFor("the view of " + item, () -> list.findViewHolderForAdapterPosition(position), Objects::nonNull).itemView;
    }

    /** Waits until the query sql has run (its row no longer running). */
    private static void queried(BrowserViewModel vm, String sql) throws InterruptedException {
        waitUntil("the query " + sql, () -> rowsOf(vm, app.ui.SqliteQueryNode.class).stream().anyMatch(q -> q.sql.equals(sql) && !q.running));
    }

    /**
     * Job 41: a .db file opened in the pane tree lists its tables; a tap on a table shows its rows,
     * a tap on a BLOB cell dumps its bytes, the table's Details card names each value's column,
     * a long press on a row (its tapped cell's dialog closed) deletes it, a grid dragged far down
     * stays there while the rows in view load; an SQL query shows its result (whose rows a long
     * press leaves), a wrong statement its error.
     */
    @Test
    public void sqliteFileShowsTablesAndQueryRows() throws Exception {
        // The file's folder is in the test's own storage: a file that any program makes or removes
        // in a folder the pane watches (its folder and those above it, such as /tmp) reopens the database.
        File dir = new File(FreshProcess.sdcard(), "dbs");
        assertTrue(dir.mkdir());
        File db = new File(dir, "people.db");
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        sql.execSQL("CREATE TABLE people(name TEXT, age INTEGER)");
        sql.execSQL("INSERT INTO people VALUES ('Ann', 31), ('Bob', 25)");
        sql.execSQL("CREATE TABLE numbers(n INTEGER, square INTEGER)");
        sql.execSQL("WITH RECURSIVE c(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM c WHERE n < 1999) INSERT INTO numbers SELECT n, n * n FROM c");
        sql.execSQL("CREATE TABLE items(id INTEGER PRIMARY KEY, title TEXT NOT NULL, price REAL DEFAULT 9.5, pic BLOB)");
        sql.execSQL("INSERT INTO items VALUES (1, 'pen', 2.5, x'0102030405'), (2, 'cup', 9.5, x'0a0b0c')");
        sql.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = showFolder(main, dir);
        BrowserViewModel vm = pane.getViewModel();
        FileNode dbNode = fileRow(vm, db);
        rowView(pane, dbNode).performClick();
        waitUntil("the tables", () -> !rowsOf(vm, SqliteTableNode.class).isEmpty());
        List<SqliteTableNode> tables = rowsOf(vm, SqliteTableNode.class);
        assertEquals(List.of("items", "numbers", "people"), tables.stream().map(t -> t.state.table.name).collect(java.util.stream.Collectors.toList()));
        // A tap on the pic of items' second row dumps its bytes.
        rowView(pane, tables.get(0)).performClick();
        waitUntil("the items' rows", () -> rowsOf(vm, SqliteDataNode.class).stream().anyMatch(data -> data.state.end != null));
        SqliteGridView grid = (SqliteGridView) ((ViewGroup) rowView(pane, rowsOf(vm, SqliteDataNode.class).get(0))).getChildAt(0);
        press(grid, 1, 3, 0);
        AlertDialog dump = (AlertDialog) FreshProcess.shownDialog();
        String bytes = waitFor("the pic's dump", () -> texts(dump.getWindow().getDecorView()), text -> !text.contains("\u2026"));
        assertTrue(bytes, bytes.contains("00000000  0a 0b 0c"));
        close(dump);
        // The Details card of items (its row's menu) names the column of each value: Type over REAL, Default over 9.5.
        rowView(pane, tables.get(0)).performLongClick();
        FreshProcess.tapMenuItem(main.getString(2131624360));
        app.ui.SqliteInfoNode info = waitFor("the Details card", () -> rowsOf(vm, app.ui.SqliteInfoNode.class).stream().findFirst().orElse(null), Objects::nonNull);
        app.ui.SqliteInfoView card = (app.ui.SqliteInfoView) rowView(pane, info);
        SqliteGridView columns = waitFor("the Details card's columns", card::getGridView, g -> g.rowCount == 4);
        assertEquals(List.of("Name", "Type", "Not null", "Default", "Primary key", "Hidden"), columns.columnNames);
        List<?> price = (List<?>) columns.cellProvider.invoke(2);
        assertEquals("REAL", ((CursorValue) price.get(columns.columnNames.indexOf("Type"))).text);
        assertEquals("9.5", ((CursorValue) price.get(columns.columnNames.indexOf("Default"))).text);
        // Opening people closes items. A table's rows are read in pages; the last one read gives the end.
        rowView(pane, tables.get(2)).performClick();
        waitUntil("the people's rows", () -> rowsOf(vm, SqliteDataNode.class).stream().allMatch(data -> data.state.table.name.equals("people") && data.state.end != null)
                && !rowsOf(vm, SqliteDataNode.class).isEmpty());
        grid = (SqliteGridView) ((ViewGroup) rowView(pane, rowsOf(vm, SqliteDataNode.class).get(0))).getChildAt(0);
        assertEquals(List.of("name", "age"), grid.columnNames);
        assertEquals(2, grid.rowCount);
        // A tap on Ann's name shows the cell's value.
        press(grid, 0, 0, 0);
        AlertDialog ann = (AlertDialog) FreshProcess.shownDialog();
        assertTrue(texts(ann.getWindow().getDecorView()).contains("Ann"));
        // Its dialog closed, a long press on Bob's row deletes it from the file.
        close(ann);
        longPress(grid, 1);
        waitUntil("Bob's row deleted", () -> grid(pane, vm).rowCount == 1 && rows(db, "people") == 1);
        // Dragged down to row 442 of 2,000, the grid stays there while the rows in view load.
        rowView(pane, rowsOf(vm, SqliteTableNode.class).get(1)).performClick();
        waitUntil("the numbers' rows", () -> rowsOf(vm, SqliteDataNode.class).stream().anyMatch(data -> data.state.table.name.equals("numbers")));
        rowView(pane, rowsOf(vm, SqliteDataNode.class).get(0));
        waitUntil("the numbers' count", () -> grid(pane, vm).rowCount == 2000);
        grid = grid(pane, vm);
        while (firstRow(grid) < 442) drag(grid);
        float scrolled = grid.offsetY;
        int shown = firstRow(grid);
        // The screen draws the grid each frame (a frame's rows without cells are asked for).
        waitUntil("the rows in view", () -> {
            SqliteGridView shownGrid = grid(pane, vm);
            shownGrid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(shownGrid.getWidth() + 1, shownGrid.getHeight() + 1, android.graphics.Bitmap.Config.ARGB_8888)));
            return shownGrid.cellProvider != null && shownGrid.cellProvider.invoke(shown) != null;
        });
        assertEquals(scrolled, grid(pane, vm).offsetY, 0f);
        // The query dialog's OK checks the statement, keeps it in the query history and runs it.
        BrowserFragment.showQueryDialog(pane, dbNode, "SELECT name FROM people WHERE age > 30", null, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(new app.util.wrapper.MultiWrapper(main).getSavedQueries(dbNode.file).contains("SELECT name FROM people WHERE age > 30"));
        queried(vm, "SELECT name FROM people WHERE age > 30");
        waitUntil("the query's rows", () -> rowsOf(vm, SqliteDataNode.class).stream().anyMatch(data -> data.state.execution != null && data.state.end != null));
        // The pane shows the result rows in its SQLite grid.
        grid = (SqliteGridView) ((ViewGroup) rowView(pane, rowsOf(vm, SqliteDataNode.class).get(0))).getChildAt(0);
        assertEquals(List.of("name"), grid.columnNames);
        assertEquals(1, grid.rowCount);
        assertEquals("Ann", grid.formatCell((CursorValue) ((List<?>) grid.cellProvider.invoke(0)).get(0)));
        // A query's result is read-only: a long press deletes nothing.
        longPress(grid, 0);
        assertTrue(grid.readOnly);
        assertEquals(1, rows(db, "people"));
        vm.setSqlQuery(dbNode, "SELEC name FROM nowhere");
        queried(vm, "SELEC name FROM nowhere");
        app.ui.SqliteQueryNode query = rowsOf(vm, app.ui.SqliteQueryNode.class).get(0);
        assertNotNull(query.error);
        View row = rowView(pane, query);
        assertEquals(query.error, ((app.ui.FileRowViewHolder) ((RecyclerView) pane.binding.recyclerView).getChildViewHolder(row))
                .getBinding().subtitle.getText().toString());
    }

    /**
     * Job 41: a file named .db that is no database (a text shopping list), tapped, shows its open
     * error in the row below it; a database beside it still opens and lists its tables.
     */
    @Test
    public void junkDbShowsItsOpenError() throws Exception {
        File dir = new File(FreshProcess.sdcard(), "junkdbs");
        assertTrue(dir.mkdir());
        File zoo = new File(dir, "zoo.db");
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(zoo.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        sql.execSQL("CREATE TABLE animals(name TEXT)");
        sql.close();
        File junk = new File(dir, "junk.db");
        Files.writeString(junk.toPath(), "milk\neggs\nbread\napples\ncoffee\nrice\ntea\nbutter\n");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = showFolder(main, dir);
        BrowserViewModel vm = pane.getViewModel();
        rowView(pane, fileRow(vm, junk)).performClick();
        app.ui.SqliteMessageNode error = waitFor("junk.db's open error", () -> rowsOf(vm, app.ui.SqliteMessageNode.class).stream()
                .filter(app.ui.SqliteMessageNode::isError).findFirst().orElse(null), Objects::nonNull);
        View row = rowView(pane, error);
        assertEquals(error.getText(), ((app.ui.FileRowViewHolder) ((RecyclerView) pane.binding.recyclerView).getChildViewHolder(row))
                .getBinding().title.getText().toString());
        rowView(pane, fileRow(vm, zoo)).performClick();
        waitUntil("zoo.db's tables", () -> rowsOf(vm, SqliteTableNode.class).stream().anyMatch(t -> t.state.table.name.equals("animals")));
    }

    /** The grid of the pane's first table data row, while it is in view (else an empty one). */
    private static SqliteGridView grid(BrowserFragment pane, BrowserViewModel vm) {
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        List<TreeItem> rows = pane.adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (rows.get(i) instanceof SqliteDataNode && holder != null) return (SqliteGridView) ((ViewGroup) holder.itemView).getChildAt(0);
        }
        return new SqliteGridView(pane.requireContext(), null);
    }

    /** The first row of grid in view. */
    private static int firstRow(SqliteGridView grid) {
        return SqliteGridView.buildHitMap(grid).values().stream().mapToInt(c -> ((app.ui.AccessibleCell) c).row).filter(r -> r >= 0).min().orElse(-1);
    }

    /** Drags grid up by its height less a row, as a finger does. */
    private static void drag(SqliteGridView grid) {
        float x = grid.getWidth() / 2f;
        float from = grid.getHeight() - 2f;
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (float y = from; y > grid.getHeight() / 6f; y -= 20) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, x, grid.getHeight() / 6f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the first cell of row of grid for longer than a tap. */
    private static void longPress(SqliteGridView grid, int row) {
        press(grid, row, 0, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Presses the cell of row and column of grid for ms milliseconds. */
    private static void press(SqliteGridView grid, int row, int column, long ms) {
        android.graphics.Rect cell = SqliteGridView.buildHitMap(grid).values().stream().map(c -> (app.ui.AccessibleCell) c)
                .filter(c -> c.row == row && c.column == column).findFirst().get().bounds;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes dialog with its OK button, as a user does, and waits until it is gone. */
    private static void close(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the dialog closed", () -> !dialog.isShowing());
    }

    /** The texts of the text views under view. */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The rows of table in the database file db. */
    private static long rows(File db, String table) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return android.database.DatabaseUtils.queryNumEntries(sql, table);
        } finally {
            sql.close();
        }
    }

    /** main's first pane, once it shows folder dir. */
    private static BrowserFragment showFolder(MainActivity main, File dir) throws InterruptedException {
        BrowserFragment pane = main.getPane(0);
        FreshProcess.waitForRoots(pane);
        pane.getViewModel().navigate(new XFile("file", dir.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(pane, dir);
        return pane;
    }

    /** The row of file in the pane's folder. */
    private static FileNode fileRow(BrowserViewModel vm, File file) {
        FileNode row = rowsOf(vm, FileNode.class).stream().filter(n -> n.file.path.equals(file.getPath())).findFirst().orElse(null);
        assertNotNull(row);
        return row;
    }

    /** Taps the pane's row of folder dir, as the row's click does. */
    private static void tapFolder(MainActivity main, File dir) throws InterruptedException {
        main.getPane(0).getViewModel().navigate(new XFile("file", dir.getParent(), true), null, false, false);
        tapRow(main, "file", dir.getPath());
    }

    /** Types password into the prompt (once it shows), ticks its Remember box if remember, and presses OK. */
    private static AlertDialog answer(String password, boolean remember) throws InterruptedException {
        AlertDialog prompt = (AlertDialog) FreshProcess.shownDialog();
        assertTrue(prompt.isShowing());
        ((EditText) findView(prompt.getWindow().getDecorView(), EditText.class)).setText(password);
        ((android.widget.CheckBox) findView(prompt.getWindow().getDecorView(), android.widget.CheckBox.class)).setChecked(remember);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return prompt;
    }

    private static String snapshotSession(BrowserViewModel vm) {
        for (FileNode n : rowsOf(vm, FileNode.class)) {
            if (n.file.scheme.startsWith("ixdetec") && n.file.getName().equals("latest")) return n.file.scheme;
        }
        return null;
    }

    /**
     * Job 40: tapping a backup repository folder asks for its password, again after a wrong one;
     * the right one opens its snapshots and, remembered, opens them without a prompt after a restart.
     */
    @Test
    public void backupRepositoryOpensWithPassword() throws Exception {
        File data = tmp.newFolder("data");
        File repo = resticRepo(data);
        FreshProcess.sdcard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        tapFolder(main, repo);
        AlertDialog wrong = answer("wrong", false);
        AlertDialog again = answer("s3cret", true);
        assertTrue(again != wrong);
        String session = waitFor("the snapshots", () -> snapshotSession(main.getPane(0).getViewModel()), Objects::nonNull);
        assertNotNull(session);
        // The saved file reads back from the latest snapshot (trees, packs and blobs decrypted).
        XFile hello = new XFile(session, "/latest" + new File(data, "hello.txt").getPath(), false);
        try (java.io.InputStream in = FileSourceFactory.fileSystemOf(hello).openInputStream(hello)) {
            assertEquals("hello\n", new String(in.readAllBytes(), "UTF-8"));
        }
        // After a restart the remembered password opens the repository without a prompt.
        main.finish();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(restarted.getPane(0));
        tapFolder(restarted, repo);
        waitUntil("the snapshots after the restart", () -> snapshotSession(restarted.getPane(0).getViewModel()) != null);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(snapshotSession(restarted.getPane(0).getViewModel()));
    }

    /** Job 40: Cancel, then Back, on a backup repository folder's password prompt; each next tap asks again, and the right password lists its snapshots. */
    @Test
    public void backupRepositoryAsksAgainAfterCancelOrBack() throws Exception {
        File repo = resticRepo(tmp.newFolder("data"));
        FreshProcess.sdcard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        tapFolder(main, repo);
        AlertDialog cancelled = (AlertDialog) FreshProcess.shownDialog();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tapRow(main, "file", repo.getPath());
        waitUntil("the prompt again", () -> ShadowDialog.getLatestDialog() != cancelled && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog backed = (AlertDialog) ShadowDialog.getLatestDialog();
        backed.onBackPressed();
        tapRow(main, "file", repo.getPath());
        waitUntil("the prompt after Back", () -> ShadowDialog.getLatestDialog() != backed && ShadowDialog.getLatestDialog().isShowing());
        answer("s3cret", false);
        waitUntil("the snapshots", () -> snapshotSession(main.getPane(0).getViewModel()) != null);
        assertNotNull(snapshotSession(main.getPane(0).getViewModel()));
    }

    /** Job 40: a backup's file whose bytes were changed in the repository reports an error instead of reading back changed text. */
    @Test
    public void backupRepositoryRefusesChangedData() throws Exception {
        File data = tmp.newFolder("data");
        File repo = resticRepo(data);
        // The smallest pack holds hello.txt's blob: a 16-byte IV, then a zstd frame with "hello\n" from byte 9.
        File pack = Files.walk(new File(repo, "data").toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .min(java.util.Comparator.comparingLong(File::length)).get();
        byte[] bytes = Files.readAllBytes(pack.toPath());
        bytes[16 + 9] ^= 1;
        pack.setWritable(true);
        Files.write(pack.toPath(), bytes);
        FreshProcess.sdcard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        tapFolder(main, repo);
        answer("s3cret", false);
        String session = waitFor("the snapshots", () -> snapshotSession(main.getPane(0).getViewModel()), Objects::nonNull);
        XFile hello = new XFile(session, "/latest" + new File(data, "hello.txt").getPath(), false);
        try (java.io.InputStream in = FileSourceFactory.fileSystemOf(hello).openInputStream(hello)) {
            assertEquals("ixdetec: MAC mismatch", org.junit.Assert.assertThrows(com.dormeno.core.FsException.class, in::readAllBytes).getMessage());
        }
    }

    /** A restic repository "backups" (password s3cret) with one snapshot of data, which gets hello.txt. */
    private File resticRepo(File data) throws Exception {
        Files.writeString(new File(data, "hello.txt").toPath(), "hello\n");
        File repo = new File(tmp.getRoot(), "backups");
        for (String[] args : new String[][] {{"init"}, {"backup", "--host", "test", data.getPath()}}) {
            List<String> cmd = new ArrayList<>(List.of("restic", "--repo", repo.getPath()));
            cmd.addAll(List.of(args));
            ProcessBuilder restic = new ProcessBuilder(cmd).redirectErrorStream(true);
            restic.environment().put("RESTIC_PASSWORD", "s3cret");
            assertEquals(0, restic.start().waitFor());
        }
        return repo;
    }

    /** Jobs 3 and 40: a backup repository's entry in the strip's history asks its password, then opens its snapshots. */
    @Test
    public void historyEntryOfBackupRepositoryAsksItsPassword() throws Exception {
        File repo = resticRepo(tmp.newFolder("data"));
        FreshProcess.sdcard();
        app.util3.FileUtils.saveHistory(RuntimeEnvironment.getApplication(), List.of(new app.dialog.HistoryEntry("ixdetec", "/", "", repo.getPath(), "", "")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        main.findViewById(com.dormeno.app.R.id.popup_menu_history).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        answer("s3cret", false);
        waitUntil("the snapshots", () -> snapshotSession(main.getPane(0).getViewModel()) != null);
        assertNotNull(snapshotSession(main.getPane(0).getViewModel()));
    }

    private static View findView(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Job 41: a table whose rows hold a NULL cell is exported to CSV from its row's menu; the NULL is written as an empty field. */
    @Test
    public void sqliteTableWithNullCellExportsToCsv() throws Exception {
        File dir = new File(FreshProcess.sdcard(), "exports");
        assertTrue(dir.mkdir());
        File db = new File(dir, "notes.db");
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        sql.execSQL("CREATE TABLE people(name TEXT, age INTEGER)");
        sql.execSQL("INSERT INTO people VALUES ('Ann', NULL)");
        sql.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = showFolder(main, dir);
        BrowserViewModel vm = pane.getViewModel();
        FileNode dbNode = fileRow(vm, db);
        rowView(pane, dbNode).performClick();
        waitUntil("the tables", () -> !rowsOf(vm, SqliteTableNode.class).isEmpty());
        rowView(pane, rowsOf(vm, SqliteTableNode.class).get(0)).performClick();
        waitUntil("the people's rows", () -> rowsOf(vm, SqliteDataNode.class).stream().anyMatch(data -> data.state.end != null));
        // The table row's menu exports it; all columns stay ticked, and the file creator returns a file.
        rowView(pane, rowsOf(vm, SqliteTableNode.class).get(0)).performLongClick();
        android.app.Dialog menu = FreshProcess.shownDialog();
        FreshProcess.tapMenuItem(main.getString(2131625016));
        AlertDialog columns = (AlertDialog) waitFor("the column picker", ShadowDialog::getLatestDialog, d -> d != menu && d.isShowing());
        columns.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the file creator asked", () -> pane.pendingExport != null);
        File csv = new File(tmp.getRoot(), "people.csv");
        pane.onExportFileCreated(Uri.fromFile(csv));
        // The header line ("name","age" and CRLF) is 14 bytes; Ann's row follows it.
        waitUntil("the CSV's row", () -> csv.length() > 14);
        String written = Files.readString(csv.toPath());
        assertTrue(written, written.contains("\"Ann\","));
    }
}
