/*
 * Immutable value pairing the roots found by a probe with whether the probe finished, with
 * equality over both fields.
 */
package app.archive;

import java.util.List;
import java.util.Objects;

/**
 * The result of a probe: the [roots] found, and whether the probe ran to [complete]ion.
 */
public final class Probe {
    public final List roots;

    public final boolean complete;

    public Probe(List roots, boolean complete) {
        this.roots = roots;
        this.complete = complete;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Probe)) {
            return false;
        }
        Probe other = (Probe) o;
        // Objects.equals tolerates null roots here, but hashCode needs roots to be non-null.
        return Objects.equals(this.roots, other.roots) && this.complete == other.complete;
    }

    @Override
    public final int hashCode() {
        // An empty list (hash 1) with complete true gives 31 + 1231 = 1262.
        return Boolean.hashCode(this.complete) + (this.roots.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Probe(roots=" + this.roots + ", complete=" + this.complete + ")";
    }
}
