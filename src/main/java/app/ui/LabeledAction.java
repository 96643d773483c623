/*
 * Immutable entry holding a label, an icon resource id, flags and a no-argument action. The label
 * must be non-null, and toString returns it, so anything that renders entries through toString
 * shows the label.
 */
package app.ui;

import app.runtime.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LabeledAction {
    public final String label;
    public final int iconRes;
    public final int flags;
    public final Function0 action;

    public LabeledAction(String str, int i, int i2, Function0 function0) {
        Intrinsics.checkParameter("label", str);
        this.label = str;
        this.iconRes = i;
        this.flags = i2;
        this.action = function0;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
