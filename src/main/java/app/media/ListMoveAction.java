/*
 * Swaps one element of a shared list with a neighbour when invoked: id 0 exchanges items[position]
 * with the element before it, and any other id exchanges it with the element after it, so an entry
 * moves up or down by one.
 */
package app.media;

import java.util.ArrayList;

public final class ListMoveAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final ArrayList items;
    public final int position;

    public ListMoveAction(ArrayList arrayList, int position, int id) {
        super(0);
        this.id = id;
        this.items = arrayList;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ArrayList arrayList = this.items;
                int index = this.position;
                // The inner set stores items[position] at position-1 and returns the old value
                // there, which the outer set puts at position; for [a,b,c] with position 2 this
                // gives [a,c,b]. A position of 0 throws IndexOutOfBoundsException.
                arrayList.set(index, arrayList.set(index - 1, arrayList.get(index)));
                return W1.i.a;
            default:
                ArrayList arrayList2 = this.items;
                int index2 = this.position;
                // This mirrors case 0, so position must be below size minus one.
                arrayList2.set(index2, arrayList2.set(index2 + 1, arrayList2.get(index2)));
                return W1.i.a;
        }
    }
}
