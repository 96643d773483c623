/*
 * Swaps one list element with its neighbour: kind 0 moves the element at index one place toward
 * the front, and any other kind moves it one place toward the back.
 */
package app.ui;

import java.util.ArrayList;

public final class ListMoveAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public final ArrayList list;
    public final int index;

    public ListMoveAction(ArrayList arrayList, int i, int i2) {
        super(0);
        this.kind = i2;
        this.list = arrayList;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int i = this.index;
                ArrayList arrayList = this.list;
                // set returns the old value, so one statement swaps. For [a, b, c] and index 1,
                // set(0, b) returns a, and set(1, a) then leaves [b, a, c]. An index of 0 throws
                // IndexOutOfBoundsException.
                arrayList.set(i, arrayList.set(i - 1, arrayList.get(i)));
                return E2.k_2.a;
            default:
                int i2 = this.index;
                ArrayList arrayList2 = this.list;
                // Needs index + 1 to be below the list size.
                arrayList2.set(i2, arrayList2.set(i2 + 1, arrayList2.get(i2)));
                return E2.k_2.a;
        }
    }
}
