/*
 * Keeps one static, copy-on-write set of listeners for shared use.
 */
package app.media;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ListenerRegistry
{
    public static final CopyOnWriteArraySet LISTENERS = new CopyOnWriteArraySet<>();
}
