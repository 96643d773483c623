package app.action

import com.dormeno.app.ui.ImageViewerActivity

/**
 * Single-argument function whose behaviour is selected by [caseIndex]. Its other cases stand in
 * DispatchLambdaDetached, which stays out.
 */
class DispatchLambda(
  val caseIndex: Int,
  val captured: Any?
) : (Any?) -> Any? {

  override fun invoke(value: Any?): Any? = when (caseIndex) {
    10 -> {
      val index = value as Int
      val panel = captured as ImageViewerActivity
      panel.scheduleHideControls()
      panel.step(index)
      Unit
    }

    else -> {
      val ctx = value as IntRange
      val msg = captured as CharSequence
      // Both range ends are inclusive, so 0..2 gives the first three characters.
      msg.substring(ctx)
    }
  }
}
