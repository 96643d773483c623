/*
 * Builds a card that shows a selectable monospace title above a fixed-height grid. It reuses the
 * info-card layout: the provider text view is moved into the emptied content container, and
 * swiping on the card is turned off.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dormeno.app.ui.SqliteGridView

class SqliteInfoView(context: Context) : LinearLayout(context) {
    val binding = InfoCardBinding.inflate(LayoutInflater.from(context), this, true)
    val gridView: SqliteGridView = SqliteGridView(context, null)
    val titleView: TextView

    init {
        val tv = binding.provider as TextView
        (tv.parent as ViewGroup).removeView(tv)
        tv.typeface = Typeface.MONOSPACE
        tv.setTextIsSelectable(true)
        titleView = tv

        // Sizes are given in dp. With a density of 2.0 the grid is 448 px tall and has 2 px
        // margins.
        val dp = resources.displayMetrics.density
        orientation = VERTICAL

        (binding.context as com.dormeno.app.ui.InfoCardLayout).setSwipeEnabled(false)
        val content = binding.content as LinearLayout
        content.removeAllViews()
        content.addView(titleView)

        val gridLp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            (224 * dp).toInt()
        )
        gridLp.setMargins(dp.toInt(), dp.toInt(), dp.toInt(), dp.toInt())
        content.addView(gridView, gridLp)
    }

    fun setGridHeight(height: Int) {
        // Reassigning layoutParams, instead of only changing the height field, makes the view
        // request a new layout.
        gridView.layoutParams = gridView.layoutParams.apply { this.height = height }
    }
}
