/*
 * Wraps a list of intents as a LaunchTarget; equality, hash and text form all delegate to the
 * ArrayList, so two targets match when their lists hold equal elements in the same order.
 */
package app.dialog;

import java.util.ArrayList;

public final class IntentsTarget implements LaunchTarget {
    public final ArrayList intents;

    public IntentsTarget(ArrayList intents) {
        this.intents = intents;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntentsTarget)) {
            return false;
        }
        return this.intents.equals(((IntentsTarget) obj).intents);
    }

    @Override
    public final int hashCode() {
        return this.intents.hashCode();
    }

    @Override
    public final String toString() {
        return "Intents(intents=" + this.intents + ")";
    }
}
