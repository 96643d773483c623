/*
 * Mutable cache status: pending job, latest directory counts, ready and loading flags.
 */
package app.ui;

public final class CacheState {
    public kotlinx.coroutines.Job pending;
    public DirStat stats = new DirStat();
    public boolean ready = true;
    public boolean loading;
}
