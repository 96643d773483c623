package app.ui;

import java.util.List;

public final class FileList {
    public static final FileList EMPTY = new FileList(F2.t_2.X);
    public final List items;

    /**
     * The given list is kept as is, so later changes to it show through.
     */
    public FileList(List list) {
        this.items = list;
    }
}
