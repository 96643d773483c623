package app.ui

import app.dialog.MediaMemo

/**
 * Stores a scale mode in a file's media memo.
 */
class ScaleModeUpdate(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            run { val m = arg as MediaMemo; return MediaMemo(m.audio, m.sub, target as Int?, m.skip) }
    }
}
