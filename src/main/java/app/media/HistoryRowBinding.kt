/*
 * Wraps an already inflated history row by finding its icon and title children by ID; bind throws
 * a NullPointerException naming the first child it could not find.
 */
package app.media

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings

/**
 * View binding of res/layout/item_multi_role.xml, a history row: the LinearLayout root, its icon and
 * its title (was kind 7 of app.compat.MultiRoleHolder).
 */
class HistoryRowBinding(@JvmField val root: LinearLayout, @JvmField val icon: ImageView, @JvmField val title: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View): HistoryRowBinding {
            // id follows the lookup in progress, so the error names the icon's ID when the icon is
            // missing and the title's ID when only the title is.
            var id = 2131231000
            val icon = ViewBindings.findChildViewById<ImageView>(view, 2131231000)
            if (icon != null) {
                id = 2131231057
                val label = ViewBindings.findChildViewById<TextView>(view, 2131231057)
                if (label != null) {
                    return HistoryRowBinding(view as LinearLayout, icon, label)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
