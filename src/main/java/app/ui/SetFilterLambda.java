/*
 * Supplies four one-argument predicates over a shared HashSet, chosen by kind, each returning a
 * Boolean. Kind 0 keeps strings absent from the set, kind 1 keeps usage branches that touch the
 * set, kind 2 keeps branches whose anchor is absent, and any other kind keeps keyed entries whose
 * key is present.
 */
package app.ui;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class SetFilterLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final HashSet set;

    public SetFilterLambda(HashSet hashSet, int i) {
        // Arity 1 matches Function1; the set is stored by reference, so changes made to it later
        // affect later calls.
        super(1);
        this.kind = i;
        this.set = hashSet;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                T2.i.e("it", str);
                return Boolean.valueOf(!this.set.contains(str));
            case 1:
                UsageBranch usageBranch = (UsageBranch) obj;
                T2.i.e("branch", usageBranch);
                // Matches when the anchor or any of the ancestors is in the set.
                if (this.set.contains(usageBranch.anchor)) {
                    // Example: with the set holding x, anchor y and ancestors z, x give true at
                    // the second ancestor; with no ancestors only the anchor counts.
                    z = true;
                } else if (!((Collection) usageBranch.ancestors).isEmpty()) {
                    Iterator it = ((Iterable) usageBranch.ancestors).iterator();
                    while (it.hasNext()) {
                        if (this.set.contains((String) it.next())) {
                            z = true;
                            break;
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 2:
                UsageBranch branch = (UsageBranch) obj;
                T2.i.e("it", branch);
                return Boolean.valueOf(!this.set.contains(branch.anchor));
            default:
                // Unlike the other kinds, the argument is cast to KeyedEntry without a separate
                // check.
                return Boolean.valueOf(this.set.contains(((KeyedEntry) obj).key));
        }
    }
}
