package app.diff;

/**
 * One row of the side-by-side text diff: the 1-based line numbers and texts of the left and right
 * sides (a side is null where that file has no line) and whether the two sides differ.
 */
public final class DiffRow {
    public final int leftLine;
    public final int rightLine;
    public final String left;
    public final String right;
    public final boolean changed;

    public DiffRow(int leftLine, int rightLine, String left, String right, boolean changed) {
        this.leftLine = leftLine;
        this.rightLine = rightLine;
        this.left = left;
        this.right = right;
        this.changed = changed;
    }
}
