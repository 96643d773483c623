/*
 * Wraps a list of items; EMPTY shares kotlin's empty list.
 */
package app.ui;

import java.util.List;

public final class FileList {
    public static final FileList EMPTY = new FileList(kotlin.collections.EmptyList.INSTANCE);
    public final List items;

    public FileList(List list) {
        this.items = list;
    }
}
