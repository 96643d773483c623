/*
 * Forwards each ValueAnimator frame to one target picked by kind: 0 invalidates a view's parent, 1
 * sets a DiffActivity's horizontal offset, and any other value scrolls a PaneLayout to the
 * animated x.
 */
package app.anim

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import com.dormeno.app.ui.DiffActivity
import com.dormeno.app.ui.PaneLayout

class AnimationListener : ValueAnimator.AnimatorUpdateListener {

  val kind: Int
  val target: Any

  /**
   * The cast in onAnimationUpdate throws unless the type of target matches kind.
   */
  constructor(target: KeyEvent.Callback, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /** Redraws the parent of the container view on each frame; [recyclerView] is not used. */
  constructor(adapter: app.adapter.G_2, recyclerView: View) {
    this.kind = 0
    this.target = adapter
  }

  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (kind) {
      0 -> {
        val adapter = target as app.adapter.G_2
        val host = (adapter.Y as app.adapter.M_2).h.parent
        val recycler = host as View
        recycler.invalidate()
      }
      1 -> {
        val activity = target as DiffActivity
        // Needs an Int-valued animator, such as ValueAnimator.ofInt; float values make this cast
        // throw.
        val listener = animation.animatedValue as Int
        activity.setHorizontalOffset(listener)
      }
      else -> {
        val layout = target as PaneLayout
        val listener = animation.animatedValue as Int
        layout.scrollTo(listener, 0)
      }
    }
  }
}
