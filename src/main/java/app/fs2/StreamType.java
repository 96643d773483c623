package app.fs2;

/** Kind of a media stream (StreamInfo.type). */
public enum StreamType {
    AUDIO,
    VIDEO,
    SUBTITLE,
    OTHER
}
