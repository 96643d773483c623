package app.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout.RowBinding
import com.dormeno.app.ui.DiffActivity

/**
 * Binds one pane of DiffActivity: the old (left) side when [left] is true, else the new side. A
 * row shows that side's highlighted line when highlighting ran, else the plain text; a side with no
 * line at that row shows empty. Changed rows are tinted red on the old side and green on the new
 * side, rows missing on a side grey, and every row is scrolled to the shared horizontal offset.
 */
class DiffAdapter(private val activity: DiffActivity, private val left: Boolean) : RecyclerView.Adapter<RowViewHolder>() {

    override fun getItemCount(): Int = activity.rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(RowBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = activity.rows[position]
        val text = if (left) row.left else row.right
        val line = if (left) row.leftLine else row.rightLine
        val highlighted = if (left) activity.leftHighlighted else activity.rightHighlighted
        val lineText = holder.binding.lineText
        // Highlighted lines are indexed by 1-based line number of that side.
        lineText.text = if (text == null) "" else highlighted?.getOrNull(line - 1) ?: text
        activity.codeTheme?.let { lineText.setTextColor(it.foreground) }
        lineText.scrollTo(activity.scrollOffset, 0)
        val background = when {
            text == null -> 0x14888888
            !row.changed -> 0
            left -> 0x26F85149
            else -> 0x262EA043
        }
        holder.binding.root.setBackgroundColor(background)
    }
}
