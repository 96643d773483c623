/*
 * Mutable holder for a titled section that starts enabled, with an empty items list and no Job in
 * handle.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class Section {

    public final String title;

    public boolean enabled;

    public final List items;

    public kotlinx.coroutines.Job handle;

    public Section(String str) {
        ArrayList arrayList = new ArrayList();
        this.title = str;
        this.enabled = true;
        this.items = arrayList;
        this.handle = null;
    }
}
