// Adapter: app.anim.ViewTagStore is a descriptive name of androidx.core.view.ViewCompat; its callers read
// the class's static map only to trigger ViewCompat's class initialisation (ViewCompat keeps that map
// private), so tags is a plain map of its own here.
package app.anim;

import java.util.WeakHashMap;

public final class ViewTagStore {
    public static final WeakHashMap tags = new WeakHashMap();

    private ViewTagStore() {
    }
}
