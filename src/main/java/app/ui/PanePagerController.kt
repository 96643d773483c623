/*
 * Controls the two file panes of a picker screen. It adds the pane fragments, tracks which one is
 * active, and lays out the panes, the action strips and the toolbar for single- or dual-pane mode
 * and for the orientation. Strip buttons are wired once at construction and act on whichever pane
 * is active when clicked. addMissingPanes must run before panes can be found by tag. selectPane
 * does the layout, and refreshLayout repeats it only when the mode or orientation has changed
 * since the last call.
 */
package app.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import bindings.StripBinding
import app.dialog.ThemeActivity
import views.MultiBinding
import app.util3.FileUtils
import com.dormeno.app.ui.PaneLayout

class PanePagerController(val activity: ThemeActivity, private val toolbar: Toolbar, private val binding: MultiBinding, savedInstanceState: Bundle?, private val titleProvider: (Int) -> String, private val createPane: (Int) -> Fragment, private val onSelected: () -> Unit) {

    companion object {
        /**
         * Bundle key the starting pane index is read from; 0 is used when there is no saved state.
         */
        private const val KEY_PANE = "picker_browser_active_pane"

        /**
         * addMissingPanes creates indices 0 and 1 only; index 0 goes into one container and index
         * 1 into the other.
         */
        private const val MAX_PANES = 2
    }

    private var localPane = savedInstanceState?.getInt(KEY_PANE) ?: 0
    // The active pane index for readers outside the controller (sort dialog lookups).
    val activePane: Int get() = localPane
    /**
     * These are null until the first selectPane, so the first refreshLayout always does a full
     * selectPane.
     */
    private var wasDualPane: Boolean? = null
    private var wasLandscape: Boolean? = null

    init {
        listOf(binding.middleStrip, binding.splitStrip, binding.singleStrip).forEach { pane ->
            // The picker strips keep only the folder actions; the main screen's file actions are hidden.
            listOf(pane.copyButton, pane.cutButton, pane.deleteButton, pane.pasteButton, pane.renameButton, pane.compressButton, pane.shareButton, pane.compareButton, pane.clearSelectionButton, pane.musicButton, pane.terminalButton, pane.menuButton, pane.searchButton, pane.viewModeButton).forEach { it.visibility = View.GONE }
            // localPane is read inside each handler, so a click reaches the pane active at that
            // moment. Nothing happens while that fragment is missing.
            pane.bookmarksButton.setOnClickListener { getPane(localPane)?.navigateUp() }
            pane.upButton.setOnClickListener { getPane(localPane)?.reload() }
            // Search and new-folder need the pane's current directory and do nothing while it is
            // null.
            pane.refreshButton.setOnClickListener { getPane(localPane)?.let { p -> p.viewModel.currentDir?.let { p.showSearchDialog(it) } } }
            pane.homeButton.setOnClickListener { getPane(localPane)?.showHistoryDialog(false) }
            pane.newFolderButton.setOnClickListener { getPane(localPane)?.let { p -> p.viewModel.currentDir?.let { p.promptNewFolder(it) } } }
        }
        UiHelpers.addPaneToggle(toolbar.menu, toolbar, localPane, PlayerStopTask(this, 0), null)
    }

    fun addMissingPanes() {
        val fm = activity.supportFragmentManager
        val tx = fm.beginTransaction()
        for (i in 0 until MAX_PANES) {
            if (getPane(i) == null) {
                // getPane searches by the tag from titleProvider, so that tag must be stable for
                // an index or the pane is added again.
                tx.add(if (i == 0) 2131231130 else 2131231131, createPane(i), titleProvider(i))
            }
        }
        // commitNow makes the new fragments findable at once, which selectPane relies on for
        // setActive.
        tx.commitNow()
        selectPane(localPane, false)
    }

    /** Storage access is there: the panes are added (restored ones are kept) and laid out. */
    fun proceed() {
        addMissingPanes()
    }

    /** The storage permission (or all-files access) was granted after a request. */
    fun onPermissionGranted() {
        proceed()
    }

    /** The screen came back to the front: the layout follows a changed orientation or pane mode. */
    fun resume() {
        refreshLayout()
    }

    fun onPaneSelected(pane: BrowserFragment) {
        // In single-pane mode, or when the pane is already active, the call changes nothing.
        if (FileUtils.isDualPane(activity) && pane.index != localPane) selectPane(pane.index, false)
    }

    fun getPane(index: Int): BrowserFragment? {
        return activity.supportFragmentManager.findFragmentByTag(titleProvider(index)) as? BrowserFragment
    }

    fun refreshLayout() {
        val dual = FileUtils.isDualPane(activity)
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (wasDualPane != dual || wasLandscape != landscape) selectPane(localPane, false) else updateToolbarActions()
    }

    fun updateToolbarActions() {
        val actions = setOf("up", "refresh", "new_folder", "search", "history")
        // In each of the three strips only up, refresh, new folder, search and history stay
        // visible; sort and info are hidden.
        listOf(binding.middleStrip, binding.splitStrip, binding.singleStrip).forEach { b -> mapOf("up" to com.dormeno.app.R.id.popup_menu_up, "sort" to com.dormeno.app.R.id.popup_menu_sort, "refresh" to com.dormeno.app.R.id.popup_menu_refresh, "new_folder" to com.dormeno.app.R.id.popup_menu_new_folder, "info" to com.dormeno.app.R.id.panel_empty_menu_info, "search" to com.dormeno.app.R.id.popup_menu_search, "history" to com.dormeno.app.R.id.popup_menu_history).forEach { (key, id) -> b.root.findViewById<View>(id).visibility = if (key in actions) View.VISIBLE else View.GONE } }
    }

    fun selectPane(index: Int, userAction: Boolean) {
        // Set first, because setActive, setPage and the toggle icon below read it.
        localPane = index
        updateToolbarActions()
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val dual = FileUtils.isDualPane(activity)
        wasDualPane = dual
        wasLandscape = landscape
        binding.pane0.visibility = View.VISIBLE
        binding.pane1.visibility = View.VISIBLE
        binding.middleStrip.root.visibility = View.GONE
        binding.splitStrip.root.visibility = if (dual) View.VISIBLE else View.GONE
        binding.singleStrip.root.visibility = if (dual) View.GONE else View.VISIBLE
        listOf(binding.middleStrip, binding.splitStrip, binding.singleStrip).forEach { b ->
            b.grid.setColumns(if (landscape) 2 else 1)
            b.grid.dividers = (activity.getSharedPreferences("twig_prefs", 0).getBoolean("row_divider", false))
            val lp = b.root.layoutParams
            // Strip width is dp times density: 104 dp in landscape and 52 dp in portrait, so at
            // density 2.0 that is 208 or 104 px.
            lp.width = ((if (landscape) 104 else 52) * activity.resources.displayMetrics.density).toInt()
            b.root.layoutParams = lp
        }
        listOf(binding.pane0, binding.pane1).forEachIndexed { i, c ->
            getPane(i)?.setActive(i == localPane)
            // In single-pane mode the hidden pane must not take focus or be read by accessibility services
            val blocked = !dual && i != localPane
            c.descendantFocusability = if (blocked) android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS else android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS
            if (blocked) c.clearFocus()
            c.importantForAccessibility = if (blocked) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        // The second flag is true only for a user-driven switch in single-pane mode.
        binding.paneLayout.setPage(localPane, userAction && !dual)
        binding.paneLayout.requestLayout()
        // The menu item with id 2 gets one of two icons by active pane, and its action button is
        // given that same drawable.
        toolbar.menu.findItem(2).also { item -> item.icon = ContextCompat.getDrawable(toolbar.context, if (localPane == 0) 2131165367 else 2131165366); (item.actionView as AppCompatImageButton).setImageDrawable(item.icon) }
        onSelected()
    }
}
