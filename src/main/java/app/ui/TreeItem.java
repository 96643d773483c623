/*
 * Tree entry contract: a depth, a key, and whether it can expand.
 */
package app.ui;

public interface TreeItem {
    int getDepth();

    String getKey();

    boolean isExpandable();
}
