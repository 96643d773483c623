package playback

/**
 * Tracks how long playback has run without a pause: [playingSince] is the time playback last
 * started (null while paused); [reportable] is set by the player once 10 s of playback have passed.
 * The constructor argument is unused (callers pass 0).
 */
class ProgressTracker(@Suppress("UNUSED_PARAMETER") flags: Int = 0) {
    var playingSince: Long? = null
    var reportable = false

    /** Records the state at [now]: keeps the start time while playing, clears it while paused. */
    fun update(now: Long, playing: Boolean) {
        if (!playing) {
            playingSince = null
        } else if (playingSince == null) {
            playingSince = now
        }
    }
}
