/*
 * Binds file-browser rows: activation state and icon tint come from the adapter's selected keys,
 * plus a tinted size-and-date line, a status icon and a subtitle. Favorite and search rows count
 * as selected only when all their child files are.
 */
package app.media
import app.ui.FileNode
import app.ui.PaneAdapter
import com.dormeno.app.R

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialogs.FormatUtils
import app.list.ItemHolder
import app.ui.ResourceColors
import app.ui.binding.Binding
import app.fs2.XFile

class FileRowHolder(
    owner: PaneAdapter,
    views: Binding,
) : ItemHolder((views.root as LinearLayout)) {
    /**
     * Supplies selectedKeys and getChildren for binding.
     */
    val owner: PaneAdapter
    val views: Binding

    init {
        this.owner = owner
        this.views = views
    }

    /**
     * A FileNode with a label returns early, leaving the row's previous activated state and tint
     * in place; node types other than the three checked are left untouched.
     */
    fun bindItem(item: TreeNode) {
        val selected: Boolean
        if (item is FileNode) {
            if (item.label != null) {
                return
            }
            selected = owner.selectedKeys.contains(item.key)
            views.root.setActivated(selected)
            val iconView: ImageView = views.icon as ImageView
            iconView.setColorFilter(
                ResourceColors.resolve(
                    iconView.getContext(),
                    if (selected) R.color.background_action_active else R.color.text_muted
                )
            )
            iconView.setAlpha(if (selected) 1.0f else 0.45f)
        } else if (item is FavoriteNode || item is SearchNode) {
            // Children are cast to FileNode, so any other child type throws; an empty child list
            // means not selected.
            val children = owner.getChildren(item)
            val iconView: ImageView = views.icon as ImageView

            // Selected only when every child file is selected
            selected = !children.isEmpty()
                    && children.stream().allMatch { o: TreeNode ->
                owner.selectedKeys.contains(
                    (o as FileNode).key
                )
            }
            views.root.setActivated(selected)
            iconView.setColorFilter(
                ResourceColors.resolve(
                    iconView.getContext(),
                    if (selected) R.color.background_action_active else R.color.text_muted
                )
            )
            iconView.setAlpha(if (selected) 1.0f else 0.45f)
        }
    }

    /**
     * A positive i replaces the file's own size. The size text is dropped when size and
     * lastModified are both unset, and the date appears only for a positive lastModified. With
     * both present the result is the tinted size text, two spaces, then the date.
     */
    fun buildMetaText(file: XFile, i: Long): CharSequence? {
        var fileSize = file
        if (i > 0) {
            fileSize = fileSize.copy(size = i)
        }

        var sizeText: String? = FormatUtils.describe(fileSize)
        if (sizeText != null && fileSize.size <= 0 && fileSize.lastModified <= 0) {
            sizeText = null
        }

        val dateText = FormatUtils.formatDate(
            file.lastModified, views.root.getContext()
        )
            .takeIf { file.lastModified > 0 }

        if (sizeText == null) {
            return dateText
        }

        // The span is set before the date is appended, so only the size text gets the info color.
        val span = SpannableStringBuilder(sizeText)
        val fg = ResourceColors.resolve(views.root.getContext(), R.color.text_info)
        val last = span.length
        span.setSpan(ForegroundColorSpan(fg), 0, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (dateText != null) {
            span.append("  ").append(dateText)
        }
        return span
    }

    /**
     * Null hides the icon but keeps its space (INVISIBLE), unlike setSubtitle, which collapses
     * blank text with GONE.
     */
    fun setStatusIcon(isAccessible: Boolean?) {
        val view: ImageView = views.statusIcon as ImageView
        if (isAccessible == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.setImageResource(if (isAccessible) R.drawable.ic_ok else R.drawable.ic_error)
        }
    }

    fun setSubtitle(characterSequence: CharSequence?) {
        val view: TextView = views.subtitle as TextView
        if (characterSequence.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setText(characterSequence)
        }
    }

    companion object {
        const val DEFAULT_MARGIN: Int = 0

        /**
         * Writes layout params only when a margin differs, so rebinding with equal margins
         * triggers no relayout; the view must sit in a LinearLayout or the cast throws.
         */
        @JvmStatic
        fun setVerticalMargins(view: View, i: Int) {
            val layoutParams = view.getLayoutParams() as LinearLayout.LayoutParams
            if (layoutParams.topMargin != i || layoutParams.bottomMargin != i) {
                layoutParams.topMargin = i
                layoutParams.bottomMargin = i
                view.setLayoutParams(layoutParams)
            }
        }
    }
}
