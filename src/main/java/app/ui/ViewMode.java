package app.ui;

/**
 * Commands on a table row of an opened SQLite database (SearchManager.handleCommand): TOGGLE
 * expands or collapses the table, REFRESH reloads it, COUNT shows or hides its row count and CLOSE
 * hides it, COLUMNS and DDL switch the expanded table between its rows by column and its CREATE
 * statement.
 */
public enum ViewMode {
    TOGGLE,
    REFRESH,
    COUNT,
    COLUMNS,
    DDL,
    CLOSE
}
