package app.dialog;

import app.ui.CompareOptions;
import app.text.PathJoiner;

/**
 * A left/right pair queued for comparison, together with the {@link CompareOptions}
 * to use and a label for the session.
 */
public record CompareSession(String label,
                             PendingCopy left,
                             PendingCopy right,
                             CompareOptions options) {

    /**
     * The record repeats these checks for label and options but not for left and right.
     */
    public CompareSession {
        T2.i.e("label", label);
        T2.i.e("options", options);
    }

    /** Copies a session; bit 1 of {@code mask} keeps the old label, bit 8 the old options. */
    public static CompareSession copy(CompareSession session, String label, CompareOptions options, int mask) {
        // Bit 1 replaces the label argument with the session's own label. Left and right always
        // come from the old session, so only label and options can differ in the copy.
        if ((mask & 1) != 0) {
            label = session.label;
        }
        PendingCopy left = session.left;
        PendingCopy right = session.right;
        // Options are kept by bit 8. Bits 2 and 4 are not read here.
        if ((mask & 8) != 0) {
            options = session.options;
        }
        T2.i.e("label", label);
        T2.i.e("options", options);
        return new CompareSession(label, left, right, options);
    }

    /** Left and right sources joined with ">>". */
    public String describeChange() {
        return PathJoiner.join(left.displayName(), ">>", right.displayName());
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with multiplier 31.
        int h1 = label.hashCode() * 31;
        int h2 = (left.hashCode() + h1) * 31;
        int h3 = (right.hashCode() + h2) * 31;
        return options.hashCode() + h3;
    }

    @Override
    public String toString() {
        return "CompareSession(label=" + label + ", left=" + left + ", right=" + right + ", options=" + options + ")";
    }
}
