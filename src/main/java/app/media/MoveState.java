/*
 * Immutable value pairing an item list with a move flag, compared and hashed by both fields.
 */
package app.media;

import java.util.List;

public final class MoveState {
    public final List items;
    public final boolean move;

    public MoveState(List list, boolean move) {
        l2.h_2.e("items", list);
        this.items = list;
        this.move = move;
    }

    /**
     * Bit 1 of mask keeps the current items, otherwise the list becomes empty; bit 2 keeps the
     * current move, otherwise the passed flag wins. Mask 3 copies both fields, while mask 2 with
     * move false gives an empty list and false.
     */
    public static MoveState copy$default(MoveState moveState, boolean move, int mask) {
        List list = kotlin.collections.EmptyList.INSTANCE;
        if ((mask & 1) != 0) {
            list = moveState.items;
        }
        if ((mask & 2) != 0) {
            move = moveState.move;
        }
        moveState.getClass();
        l2.h_2.e("items", list);
        return new MoveState(list, move);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoveState)) {
            return false;
        }
        MoveState moveState = (MoveState) obj;
        return l2.h_2.a(this.items, moveState.items) && this.move == moveState.move;
    }

    @Override
    public final int hashCode() {
        // Hash mixes both fields the same way equals compares them, so equal states hash alike.
        return Boolean.hashCode(this.move) + (this.items.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "State(items=" + this.items + ", move=" + this.move + ")";
    }
}
