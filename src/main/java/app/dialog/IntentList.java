/*
 * Wraps a list of intents as a destination, delegating equality, hashing and text entirely to the
 * list.
 */
package app.dialog;

import java.util.ArrayList;

public final class IntentList implements Destination {
    public final ArrayList intents;

    public IntentList(ArrayList intents) {
        this.intents = intents;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IntentList)) {
            return false;
        } else {
            // ArrayList equality is order-sensitive, so the same intents in another order make a
            // different IntentList.
            return this.intents.equals(((IntentList)o).intents);
        }
    }

    public int hashCode() {
        return this.intents.hashCode();
    }

    public String toString() {
        return "Intents(intents=" + this.intents + ')';
    }
}
