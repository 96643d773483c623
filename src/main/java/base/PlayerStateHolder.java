package base;

/**
 * A change flag between the screens that change what the panes list (the music player's
 * playlists and queue, shown as pane roots) and MainActivity, which reloads its panes on resume
 * when the flag is set. instance stays null until the first change is marked.
 */
public final class PlayerStateHolder {
    public static volatile PlayerStateHolder instance;

    private boolean changed;

    /** Marks a change the panes have not shown yet. */
    public static void markChanged() {
        PlayerStateHolder holder = instance;
        if (holder == null) {
            synchronized (PlayerStateHolder.class) {
                holder = instance;
                if (holder == null) {
                    holder = new PlayerStateHolder();
                    instance = holder;
                }
            }
        }
        synchronized (holder) {
            holder.changed = true;
        }
    }

    /** Tells whether a change was marked since the last call, and clears the flag. */
    public final synchronized boolean consumeChange() {
        boolean was = this.changed;
        this.changed = false;
        return was;
    }
}
