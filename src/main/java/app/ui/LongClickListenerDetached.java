package app.ui;

/**
 * Kind of LongClickListener that nothing in this program creates (0: reads the other version's
 * FileRowViewHolder.DEFAULT_MODE). Moved out of LongClickListener unchanged.
 */
final class LongClickListenerDetached {
    static boolean onLongClick(int kind) {
        switch (kind) {
            case 0: {
                int mode = FileRowViewHolder.DEFAULT_MODE;
                return false;
            }
        }
        return false;
    }
}
