/*
 * An array adapter with two modes, picked by its constructor. Mode 0 lists a terminal activity's
 * tabs in a spinner, and mode 1 backs a dialog's list of choices. The untyped anchor and items
 * fields hold the activity and tab list in mode 0. In mode 1 they hold the dialog's list view and
 * alert params. Each method casts these fields according to the mode.
 */
package app.media

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertController
import com.dormeno.app.R
import com.dormeno.app.ui.TerminalActivity

class SessionSpinnerAdapter : ArrayAdapter<Any> {
    val mode: Int
    val anchor: KeyEvent.Callback
    val items: Any

    constructor(d: AlertController.AlertParams, wrapper: ContextThemeWrapper, i: Int, sequences: Array<CharSequence>, view: AlertController.RecycleListView) : super(wrapper, i, android.R.id.text1, sequences) {
        this.mode = 1
        this.items = d
        this.anchor = view
    }

    constructor(activity: TerminalActivity, list: ArrayList<TerminalTab>) : super(activity, android.R.layout.simple_spinner_item, list) {
        this.mode = 0
        this.anchor = activity
        this.items = list
    }

    /**
     * In mode 0 the row is reused or inflated. The active tab gets a bold title (typeface style 1)
     * and a visible indicator. Other tabs get the normal style and an INVISIBLE (4) indicator. A
     * null subtitle hides the subtitle view with GONE (8).
     */
    override fun getDropDownView(i: Int, view: View?, group: ViewGroup): View {
        return when (this.mode) {
            0 -> {
                val b = this.anchor as TerminalActivity
                val v = view ?: b.layoutInflater.inflate(R.layout.session_spinner_dropdown, group, false)
                val s = ((this.items as ArrayList<TerminalTab>)[i])
                val i2 = if (s === b.activeTab) 1 else 0
                v.findViewById<TextView>(R.id.tab_name)!!.run {
                    text = TerminalActivity.tabTitle(b, s)
                    setTypeface(null, i2)
                }
                v.findViewById<TextView>(R.id.tab_subtitle)!!.run {
                    val sub = TerminalActivity.tabSubtitle(s)
                    text = sub ?: ""
                    visibility = if (sub == null) 8 else 0
                }
                v.findViewById<View>(R.id.selected_indicator).visibility = if (i2 == 0) 4 else 0
                v
            }

            else -> super.getDropDownView(i, view, group)
        }
    }

    /**
     * Mode 0 shows the tab's title in white on the closed spinner. Other modes mark the position
     * as checked in the list view when mCheckedItems says so. Unchecked positions are left as they
     * are, not cleared.
     */
    override fun getView(i: Int, view: View?, group: ViewGroup): View {
        return when (this.mode) {
            0 -> {
                val view1 = super.getView(i, view, group) as TextView
                val s = ((this.items as ArrayList<TerminalTab>)[i])
                view1.text = TerminalActivity.tabTitle(this.anchor as TerminalActivity, s)
                view1.setTextColor(Color.WHITE)
                view1
            }

            else -> {
                val view1 = super.getView(i, view, group)
                val u = (this.items as AlertController.AlertParams).mCheckedItems
                if (u != null && u[i]) {
                    (this.anchor as AlertController.RecycleListView).setItemChecked(i, true)
                }
                view1
            }
        }
    }
}
