package com.dormeno.app.ui

/**
 * Page callback of the image viewer: shows the image at the new index and restarts the
 * controls' hide timer.
 */
class ImagePageChange(val captured: Any?) : (Any?) -> Any? {

  override fun invoke(value: Any?): Any? = run {
      val index = value as Int
      val panel = captured as ImageViewerActivity
      panel.scheduleHideControls()
      panel.step(index)
      Unit
  }
}
