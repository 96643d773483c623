package app.dialog;

import app.model.GroupInfo;
import app.model.RowInfo;

import java.util.Comparator;

/**
 * Orders rows (kind 16) or groups (kinds 17, 18) by label. Kinds 16-18 of SortComparator, moved
 * here: no constructor in the program reaches them and their types (app.model) exist nowhere, so
 * this class stays out of the build.
 */
public final class LabelSortComparator implements Comparator {
    public final int kind;

    public LabelSortComparator(int i3) {
        this.kind = i3;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare2;
        switch (this.kind) {
            case 16:
                compare2 = a.a_2.k(((RowInfo) obj).label, ((RowInfo) obj2).label);
                break;
            case 17:
                compare2 = a.a_2.k(((GroupInfo) obj).label, ((GroupInfo) obj2).label);
                break;
            default:
                compare2 = a.a_2.k(((GroupInfo) obj).label, ((GroupInfo) obj2).label);
                break;
        }
        return compare2;
    }
}
