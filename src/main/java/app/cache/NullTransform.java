/*
 * Supplies one shared ConnectionStore instance, INSTANCE, adding no members.
 */
package app.cache;

import app.core.ConnectionStore;

public final class NullTransform extends ConnectionStore {
    public static final NullTransform INSTANCE = new NullTransform();
}
