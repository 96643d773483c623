package app.media

import androidx.recyclerview.widget.RecyclerView
import com.dormeno.app.ui.DiffActivity

/** Kind 0: keeps DiffActivity's hunk popup next to its hunk while a pane scrolls. */
class RecyclerScrollListener2(private val kind: Int, private val activity: DiffActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (kind == 0 && dy != 0) {
            activity.positionHunkPopup()
        }
    }
}
