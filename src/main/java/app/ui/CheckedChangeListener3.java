/*
 * Reacts to a compound button's checked change with one of two actions chosen by $id, keeping its
 * four inputs as untyped objects and casting them only when the callback fires. Id 0 passes them
 * to DiffUtils.filterList. Any other id sets a text view to a formatted string. That string's
 * arguments are the number of entries CopyPlan.filterCopies returns for the new checked state and
 * a label.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import app.anim.FileStorage;

public final class CheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged. The objects passed to the constructor must match
     * that branch's casts, or the callback throws ClassCastException.
     */
    public final int $id;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    public CheckedChangeListener3(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$id = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.$id) {
            case 0:
                DiffUtils.filterList((DataPickerBinding) this.first, (kotlin.jvm.internal.Ref.ObjectRef) this.second, (List) this.third, (MixedListAdapter) this.fourth);
                return;
            default:
                TextView textView = (TextView) this.first;
                Context context = (Context) this.second;
                Object[] objArr = new Object[2];
                CopyPlan copyPlan = (CopyPlan) this.third;
                String label = (String) this.fourth;
                // The new checked state z decides which copies are counted, and that count becomes
                // the first format argument.
                objArr[0] = copyPlan.filterCopies(z).size();
                objArr[1] = label;
                textView.setText(context.getString(2131624219, objArr));
                return;
        }
    }
}
