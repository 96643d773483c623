package listing;

import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;

/**
 * The sort dialog's views (res/layout/dialog_sort.xml): the reversed box, the file order and the
 * folder order. SortDialogClickListener reads the choice from it through UiHelpers.readSortOptions.
 */
public final class Filter {
    public final ScrollView root;
    public final CheckBox reversed;
    public final RadioGroup sortGroup;
    public final RadioGroup folderGroup;

    public Filter(ScrollView root, CheckBox reversed, RadioGroup sortGroup, RadioGroup folderGroup) {
        this.root = root;
        this.reversed = reversed;
        this.sortGroup = sortGroup;
        this.folderGroup = folderGroup;
    }
}
