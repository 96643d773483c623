/*
 * One node of the folder comparison tree. It holds a row key and name, the file found on each
 * side, its compare status and, for folders, an expanded flag and a child list.
 */
package app.media;
import app.ui.CompareStatus;

import app.fs2.XFile;
import java.util.ArrayList;

public final class CompareItem {
    public final String key;
    public final String name;
    public final int position;
    public final boolean folder;
    public XFile left;
    public XFile right;
    public CompareStatus state;
    public boolean expanded;
    public final ArrayList children;

    public CompareItem(String key, String name, int position, boolean folder, XFile left, XFile right, CompareStatus state, boolean expanded) {
        l2.h_2.e("key", key);
        l2.h_2.e("name", name);
        l2.h_2.e("state", state);
        this.key = key;
        this.name = name;
        this.position = position;
        this.folder = folder;
        this.left = left;
        this.right = right;
        this.state = state;
        this.expanded = expanded;
        // children starts empty; the code that builds the tree fills it.
        this.children = new ArrayList();
    }
}
