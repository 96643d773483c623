/*
 * Mutable holder that groups a directory tally, a source and a dirty flag, all unset at first.
 */
package app.media;

import app.coroutines.scope.Source;

public final class StateHolder {
    public DirStat stat;
    public Source source;
    public boolean dirty;
}
