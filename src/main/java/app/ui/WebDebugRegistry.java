package app.ui;

import java.util.WeakHashMap;

/**
 * The website documents that have started (a weak set: the value is Unit). The first one to register
 * switches web contents debugging off (BuildUtil.debugFlag false) until the menu's debug toggle turns
 * it on again.
 */
public final class WebDebugRegistry {
    public static final WeakHashMap owners = new WeakHashMap();

    private WebDebugRegistry() {
    }
}
