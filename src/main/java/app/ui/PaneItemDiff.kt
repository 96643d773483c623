package app.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback of [PaneAdapter]: rows are matched by key, and a row is rebound when it is no
 * longer equal to its previous version.
 */
object PaneItemDiff : DiffUtil.ItemCallback<TreeItem>() {
    override fun areItemsTheSame(oldItem: TreeItem, newItem: TreeItem): Boolean = oldItem.key == newItem.key

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: TreeItem, newItem: TreeItem): Boolean = oldItem == newItem

    /** A table grid whose rows changed is bound again in its own holder, so it keeps its scroll. */
    override fun getChangePayload(oldItem: TreeItem, newItem: TreeItem): Any? = if (newItem is SqliteDataNode) newItem else null
}
