package base;

/**
 * A change flag between the screens that change what the panes list (the music player's
 * playlists and queue, shown as pane roots) and MainActivity, which reloads its panes on resume
 * when the flag is set. No class of the build marks a change, so instance stays null.
 */
public final class PlayerStateHolder {
    public static volatile PlayerStateHolder instance;

    private boolean changed;

    /** Tells whether a change was marked since the last call, and clears the flag. */
    public final synchronized boolean consumeChange() {
        boolean was = this.changed;
        this.changed = false;
        return was;
    }
}
