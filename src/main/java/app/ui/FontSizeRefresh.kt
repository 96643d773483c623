package app.ui

import com.dormeno.app.ui.MediaPlayerActivity

/**
 * Font size picker callback of the player: redraws the player state.
 */
class FontSizeRefresh(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            run { (arg as Number).toInt(); (target as MediaPlayerActivity).restoreTextSize(); return Unit }
    }
}
