/*
 * Shows a PDF passed in by intent extras and adds an in-document text search on API 35 and above.
 * onCreate assembles the view binding by hand, builds the XFile from the extras, wires the
 * toolbar, search bar and strip-view callbacks, then starts loadPdf in the lifecycle scope.
 * Searching goes from the input's listeners through runSearch to a PageSearchTask on the renderer,
 * and stepSearchResult moves through the hits stored on the strip view. The counter
 * searchGeneration is shared by all search paths, and each one that stops or replaces a search
 * raises it, so callbacks from an earlier run carry an outdated number. onDestroy clears the
 * strip's caches and closes its document on its own executor.
 */
package com.dormeno.app.ui

import android.app.ActivityManager
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.O_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.dialog.ThemeActivity
import com.dormeno.app.ui.PdfViewerBinding as Binding
import com.dormeno.app.R
import app.anim.TaskRunner


import coroutines.CoroutineLauncher

import app.media.ColorUtils
import app.media.EditorActionHandler
import app.ui.ActivityTextWatcher
import app.media.PageSearchTask
import app.media.loadPdf
import app.media.PdfMenuItemClickListener
import app.ui.PdfPageRenderer
import app.media.PdfToolbarClickListener
import app.media.PdfViewerPageTask
import app.media.PdfViewerTask
import app.media.PdfViewerUiUpdate
import app.media.SearchHitsCallback
import app.media.SelectionCallback
import app.media.ViewerFunction
import kotlin.jvm.internal.Ref.BooleanRef as MatchCollector
import errors.ErrorLogger
import app.fs2.XFile

class PdfViewerActivity : ThemeActivity() {
    lateinit var binding: Binding
    var document: XFile? = null
    var renderer: PdfPageRenderer? = null
    var actionMode: ActionMode? = null

    /**
     * Volatile because search callbacks holding a generation may compare it against this field
     * from other threads.
     */
    @Volatile
    var searchGeneration = 0
    /**
     * True while a search is still in progress; updateMatchCount then appends an ellipsis to the
     * count.
     */
    var searchActive = false

    @JvmField val searchRunnable =
        PdfViewerTask(0, this)
    val clearRunnable =
        PdfViewerTask(1, this)

    /**
     * Each call starts a fresh search and drops the hits of the previous one. The captured
     * generation is handed to every callback, so a later call, a closed search bar or onDestroy
     * leaves that run's callbacks with a stale number.
     */
    fun runSearch() {
        // Search controls are only wired on API 35 and above, so older devices never start a
        // search.
        if (Build.VERSION.SDK_INT < 35) return
        val currentRenderer = renderer ?: return
        searchGeneration++
        val generation = searchGeneration

        val strip = binding.stripView
        val matches = strip.matches
        // Hits are only cleared, and the strip redrawn, when there are any.
        if (matches.isNotEmpty()) {
            matches.clear()
            strip.pageMatches.clear()
            strip.activeMatchIndex = -1
            strip.invalidate()
        }

        val query = binding.searchInput.text.toString()
        // An empty query just resets the state and starts no renderer task.
        if (query.isEmpty()) {
            searchActive = false
            binding.matchCount.text = ""
            return
        }

        searchActive = true
        updateMatchCount()

        // Pages are searched in order, starting from the one currently shown.
        val startPage = binding.stripView.currentPage
        val pageCount = currentRenderer.pageCount
        // Rotates page indices to begin at the visible page: with startPage 3 and 5 pages the
        // order is 3, 4, 0, 1, 2. With 0 pages the array is empty, so the modulo lambda never
        // runs.
        val orderedIndices = IntArray(pageCount) { offset ->
            (startPage + offset) % currentRenderer.pageCount
        }

        val collector = MatchCollector()
        val onPageDone = PdfViewerPageTask(generation, this)
        val onPageMatches = SearchHitsCallback(this, generation, collector)
        val onSearchComplete = PdfViewerPageTask(this, generation, 1)
        // With no pages there is nothing to scan, so completion is signalled at once.
        if (pageCount <= 0) {
            onSearchComplete.invoke()
        } else {
            currentRenderer.runAsync(
                PageSearchTask(
                    onPageDone,
                    onSearchComplete,
                    0,
                    orderedIndices,
                    currentRenderer,
                    onPageMatches,
                    query
                )
            )
        }
    }

    /**
     * Direction is added to the active index and wrapped both ways. With 4 hits, index 0 and
     * direction -1: -1 % 4 is -1, plus 4 gives 3, so it wraps to the last hit. From the initial
     * index -1 with direction 1 it lands on 0.
     */
    fun stepSearchResult(direction: Int) {
        val count = binding.stripView.matches.size
        if (count == 0) return
        val strip = binding.stripView
        val next = ((strip.activeMatchIndex + direction) % count + count) % count
        strip.showMatch(next)
        updateMatchCount()
    }

    fun setSearchVisible(visible: Boolean) {
        binding.searchBar.visibility = if (visible) View.VISIBLE else View.GONE
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            binding.searchInput.requestFocus()
            imm.showSoftInput(binding.searchInput, 0)
        } else {
            // Hiding cancels a pending searchRunnable posted on the input, empties the query and
            // raises the generation so a running search is left outdated.
            imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
            binding.searchInput.removeCallbacks(searchRunnable)
            binding.searchInput.setText("")
            searchGeneration++
            searchActive = false
            val strip = binding.stripView
            val matches = strip.matches
            if (matches.isNotEmpty()) {
                matches.clear()
                strip.pageMatches.clear()
                strip.activeMatchIndex = -1
                strip.invalidate()
            }
            binding.matchCount.text = ""
        }
    }

    /**
     * Shows "current/total", e.g. "2/5" for index 1 of 5 hits. While a search runs an ellipsis is
     * appended, or shown alone before any hit. An idle search with no hits shows "0".
     */
    fun updateMatchCount() {
        val total = binding.stripView.matches.size
        binding.matchCount.text = if (total == 0) {
            if (searchActive) "\u2026" else "0"
        } else {
            val cursor = "${binding.stripView.activeMatchIndex + 1}/$total"
            if (searchActive) cursor + "\u2026" else cursor
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_pdf_viewer, null, false)

        // Finds a required child of the inflated layout, throwing for a missing one.
        fun requireView(id: Int): View {
            // Throws with the resource name so a layout lacking a child fails at startup rather
            // than at first use.
            val found: View? = ErrorLogger.findChildViewById(root, id)
            return found ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
        }

        val scrollBar = requireView(2131230982) as FastScrollBar
        val progressBar = requireView(2131231043) as ProgressBar
        val statusText = requireView(2131231075) as TextView
        val searchBar = requireView(2131231136) as LinearLayout
        val prevButton = requireView(2131231138) as TextView
        val matchCount = requireView(2131231140) as TextView
        val searchInput = requireView(2131231143) as EditText
        val nextButton = requireView(2131231146) as TextView
        val closeButton = requireView(2131231148) as TextView
        val stripView = requireView(2131231190) as PdfStripView
        val toolbar = requireView(2131231233) as Toolbar
        val rootLayout = root as FrameLayout

        // The binding must be assigned before any code below reads it.
        val newBinding = Binding()
        newBinding.scrollBar = scrollBar
        newBinding.progressBar = progressBar
        newBinding.statusText = statusText
        newBinding.searchBar = searchBar
        newBinding.prevButton = prevButton
        newBinding.matchCount = matchCount
        newBinding.searchInput = searchInput
        newBinding.nextButton = nextButton
        newBinding.closeButton = closeButton
        newBinding.stripView = stripView
        newBinding.toolbar = toolbar
        binding = newBinding
        setContentView(rootLayout)

        // Without a scheme or path there is nothing to open, so the activity finishes. A missing
        // name falls back to the path.
        val scheme = intent.getStringExtra("scheme") ?: run { finish(); return }
        val path = intent.getStringExtra("path") ?: run { finish(); return }
        val name = intent.getStringExtra("name") ?: path
        document = XFile(scheme, path, false, 0L, 0L, true, true, name)

        binding.toolbar.title = name
        binding.toolbar.setNavigationOnClickListener(PdfToolbarClickListener(0, this))
        setTaskDescription(ActivityManager.TaskDescription(name))

        // The search item and the search bar's listeners exist only on API 35 and above, matching
        // the check in runSearch.
        if (Build.VERSION.SDK_INT >= 35) {
            val searchItem = binding.toolbar.menu.add(R.string.search_hint)
            searchItem.setIcon(R.drawable.ic_search)
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            searchItem.setOnMenuItemClickListener(PdfMenuItemClickListener(0, this))
            binding.prevButton.setOnClickListener(PdfToolbarClickListener(1, this))
            binding.nextButton.setOnClickListener(PdfToolbarClickListener(2, this))
            binding.closeButton.setOnClickListener(PdfToolbarClickListener(3, this))
            binding.searchInput.addTextChangedListener(ActivityTextWatcher(this, 1))
            binding.searchInput.setOnEditorActionListener(EditorActionHandler(this, 1))
        }

        val pageModeItem = binding.toolbar.menu.add(R.string.view_pages)
        pageModeItem.isCheckable = true
        val prefs = getSharedPreferences("twig_prefs", MODE_PRIVATE)
        // Page mode is read from stored preferences, off by default, and applied to both the
        // checkable item and the strip view.
        val pageMode = prefs.getBoolean("pdf_page_mode", false)
        pageModeItem.isChecked = pageMode
        pageModeItem.setOnMenuItemClickListener(PdfMenuItemClickListener(1, this))
        binding.stripView.setPageMode(pageMode)

        binding.stripView.onTap = PdfViewerUiUpdate(0, this)
        binding.scrollBar.onDrag = ViewerFunction(1, this)
        binding.stripView.onViewport = PdfViewerUiUpdate(1, this)
        binding.stripView.onSelection =
            SelectionCallback(1, this)

        val barColor = getColor(R.color.surface_container)
        val isLight = ColorUtils.isLightColor(barColor)
        // The navigation bar is recolored when the bar color is dark or the API level is 26 or
        // higher. Below 26 a light bar color is left unapplied.
        if (!isLight || Build.VERSION.SDK_INT >= 26) {
            window.navigationBarColor = barColor
            // WindowInsetsControllerCompat picks the implementation by API level.
            val controller = androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightNavigationBars = isLight
        }

        // Loading runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { loadPdf(this@PdfViewerActivity) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Raising the generation leaves any search still running with an outdated number.
        searchGeneration++
        actionMode?.finish()
        binding.searchInput.removeCallbacks(searchRunnable)
        binding.statusText.removeCallbacks(clearRunnable)
        val strip = binding.stripView
        strip.removeCallbacks(strip.scrollIdleTask)
        // Caches, thumbnails, crop boxes and hits are emptied so the strip holds no page data
        // after destruction.
        strip.bitmapCache.evictAll()
        strip.thumbnails.clear()
        strip.cropBoxes.clear()
        strip.matches.clear()
        strip.pageMatches.clear()
        val stripDocument = strip.document
        // The closed flag guards against closing twice and is set before the close task is queued.
        // shutdown still lets the queued task run.
        if (stripDocument != null && !stripDocument.closed) {
            stripDocument.closed = true
            try {
                stripDocument.executor.execute(TaskRunner(11, stripDocument))
                stripDocument.executor.shutdown()
            } catch (e: Throwable) {
                // Errors while queuing or shutting down are reported, not rethrown, so the rest of
                // teardown completes.
                ErrorLogger.report(e)
            }
        }
        // The strip's reference is dropped whether or not the document was already closed.
        strip.document = null
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
