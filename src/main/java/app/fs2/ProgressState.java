package app.fs2;

/** What a playback report tells a media server: playback started, its position moved on, or it stopped. */
public enum ProgressState {
    START,
    PROGRESS,
    STOP
}
