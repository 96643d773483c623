/*
 * A Kotlin one-argument function whose behavior depends on kind, with all three kinds sharing the
 * captured list. Kind 0 tests a name against every string in the list. Kind 1 passes its integer
 * argument and the list to F2.j_2.e1 and casts the result to List. Any other kind appends its
 * string argument to the list and returns E2.k_2.a.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ArrayList list;

    public FilterAction(int i, ArrayList arrayList) {
        super(1);
        this.kind = i;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                T2.i.e("name", str);
                ArrayList arrayList = this.list;
                // The name passes only if it matches every entry (or there are none).
                if (!arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // D0 is called with true as its third argument for every entry. The first
                        // entry that gives false stops the loop and returns FALSE.
                        if (!b3.j_2.D0(str, (String) it.next(), true)) {
                            return Boolean.FALSE;
                        }
                    }
                }
                return Boolean.TRUE;
            case 1:
                return (List) F2.j_2.e1(((Number) obj).intValue(), this.list);
            default:
                String str2 = (String) obj;
                T2.i.e("it", str2);
                this.list.add(str2);
                return E2.k_2.a;
        }
    }
}
