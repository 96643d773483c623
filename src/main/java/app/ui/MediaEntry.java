/*
 * Tree item that also exposes a table-state entry, a title and a path.
 */
package app.ui;

public interface MediaEntry extends TreeItem {
    SqliteTableState getEntry();

    String getTitle();

    String getPath();
}
