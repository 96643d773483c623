/*
 * Immutable state holding a list of items and a move flag, with value equality, hashing and a
 * mask-driven copy.
 */
package app.ui;

import java.util.List;

/** State with a list of items and a move flag. */
public final class PlayerState {
    public final List items;
    public final boolean move;

    public PlayerState(List items, boolean move) {
        T2.i.e("items", items);
        this.items = items;
        this.move = move;
    }

    /**
     * Bit 1 of mask keeps the old items, otherwise items become the empty list. Bit 2 keeps the
     * old move, otherwise the move argument is used. Example: mask 1 with move=true gives the old
     * items and true, while mask 2 gives an empty list and the old flag.
     */
    public static PlayerState copy(PlayerState _state, boolean move, int mask) {
        List items = kotlin.collections.EmptyList.INSTANCE;
        if ((mask & 1) != 0) items = _state.items;
        if ((mask & 2) != 0) move = _state.move;
        // A null _state throws here even when mask is 0 and no field was read.
        _state.getClass();
        T2.i.e("items", items);
        return new PlayerState(items, move);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerState)) {
            return false;
        }
        PlayerState other = (PlayerState) o;
        List otherItems = other.items;
        if (!T2.i.a(this.items, otherItems)) {
            return false;
        }
        return move == other.move;
    }

    @Override
    public int hashCode() {
        // For a list with hash 10 and move true, this gives 310 + 1231 = 1541.
        int result = items.hashCode() * 31;
        return Boolean.hashCode(move) + result;
    }

    @Override
    public String toString() {
        return "State(items=" + items + ", move=" + move + ")";
    }
}
