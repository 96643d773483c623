package app.ui;

/** What a touch drag on the player does: nothing yet, seek, brightness (left half) or volume (right half). */
public enum PlayerGestureMode {
    NONE,
    SEEK,
    BRIGHT,
    VOL
}
