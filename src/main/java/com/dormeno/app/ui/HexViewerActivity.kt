/*
 * Shows a file as rows of hex bytes in a RecyclerView driven by a HexViewerAdapter, with pinch
 * zoom, a jump-to-offset dialog, theme cycling and byte search. onCreate binds the views by hand,
 * reads the file from the intent and wires the listeners. loadFile then opens the source on the IO
 * dispatcher, and relayout sizes the rows once the view has a width. Text size and theme index
 * persist in the "twig_prefs" preferences. Search turns the query into bytes and stores match
 * offsets that stepMatch and selectMatch walk, while updateScrollBar keeps the fast scroll bar in
 * step with the first visible row.
 */
package com.dormeno.app.ui

import android.app.ActivityManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dialog.ThemeActivity
import com.dormeno.app.R
import app.ui.binding.ActivityHexViewerBinding
import app.fs2.XFile
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.CachedFileReader
import app.ui.EditorTheme
import app.ui.HexDigits
import app.ui.HexViewerAdapter
import app.ui.HexRowCopy
import app.ui.openHexSource
import kotlinx.coroutines.CoroutineScope
import app.ui.HexViewerCoroutine
import app.ui.SyntaxHighlighter.themes as codeThemes
import app.ui.AppHelpers.isLightColor

/**
 * Needs the "scheme" and "path" intent extras, and finishes at once if either is missing.
 */
class HexViewerActivity : ThemeActivity() {

	lateinit var binding: ActivityHexViewerBinding
	lateinit var hexFile: XFile
	lateinit var pane: HexViewerAdapter
	/**
	 * Set by relayout when a row width can't be computed yet, and cleared by the layout-change
	 * listener, which then posts relayout again.
	 */
	var pendingRelayout = false
	/**
	 * When true, the search query is read as hex digit pairs rather than as UTF-8 text; modeLabel
	 * toggles it.
	 */
	var hexInputMode = false
	/**
	 * Byte length of the latest search target, set to 0 when the query yields no bytes.
	 */
	var lastSearchSize = 0
	/**
	 * Cancelled at the start of each search, so only the latest query's offsets are stored in
	 * matchOffsets.
	 */
	var searchTask: Job? = null

	// Search state
	var matchOffsets: List<Long> = emptyList()
	/**
	 * -1 means no match is selected, so a stepMatch(1) from here selects index 0.
	 */
	var currentMatchIndex = -1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val rootLayout = layoutInflater.inflate(R.layout.activity_hex_viewer, null, false)

		// Throws with the missing view's resource name instead of letting a null reach the
		// binding.
		fun <T : View> findRequired(id: Int): T =
			ViewBindings.findChildViewById<T>(rootLayout, id)
				?: throw NullPointerException("Missing required view with ID: " + rootLayout.resources.getResourceName(id))

		val positionLabel: TextView = findRequired(R.id.positionLabel)
		val scrollBar: FastScrollBar = findRequired(R.id.scrollBar)
		val recycler: RecyclerView = findRequired(R.id.recycler)
		val progress: ProgressBar = findRequired(R.id.progress)
		val searchBar: LinearLayout = findRequired(R.id.searchBar)
		val jumpLabel: TextView = findRequired(R.id.jumpLabel)
		val modeLabel: TextView = findRequired(R.id.modeLabel)
		val searchInput: EditText = findRequired(R.id.searchInput)
		val cancelLabel: TextView = findRequired(R.id.cancelLabel)
		val searchLabel: TextView = findRequired(R.id.searchLabel)
		val nextLabel: TextView = findRequired(R.id.nextLabel)
		val toolbar: Toolbar = findRequired(R.id.toolbar)
		// Arguments must follow the binding constructor's parameter order, since each is passed by
		// position.
		binding = ActivityHexViewerBinding(
			rootLayout as LinearLayout,
			positionLabel,
			scrollBar,
			recycler,
			progress,
			searchBar,
			jumpLabel,
			modeLabel,
			searchInput,
			cancelLabel,
			searchLabel,
			nextLabel,
			toolbar,
		)
		setContentView(rootLayout)

		val scheme = intent.getStringExtra("scheme")
		if (scheme == null) {
			finish()
			return
		}
		val filePath = intent.getStringExtra("path")
		if (filePath == null) {
			finish()
			return
		}
		// Falls back to the path when no display name is given, for both the toolbar title and the
		// task description.
		val fileName = intent.getStringExtra("name") ?: filePath

		binding.toolbar.title = fileName
		binding.toolbar.setNavigationOnClickListener { finish() }
		setTaskDescription(ActivityManager.TaskDescription(fileName))
		binding.toolbar.menu.add(R.string.menu_find).apply {
			setIcon(R.drawable.ic_search)
			setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
			setOnMenuItemClickListener { showSearchBar(true); true }
		}
		binding.toolbar.menu.add(R.string.menu_jump).setOnMenuItemClickListener { showJumpDialog(); true }
		// Restores the default 12sp and saves it as the new preference.
		binding.toolbar.menu.add(R.string.menu_reset_zoom).setOnMenuItemClickListener { setTextSize(12f, true); true }
		binding.toolbar.menu.add(R.string.menu_theme).setOnMenuItemClickListener { cycleTheme(); true }

		val hexPane = HexViewerAdapter(binding.recycler, lifecycleScope)
		// The saved size is restored before the first layout, with 12sp when nothing is stored.
		hexPane.setTextSize(getSharedPreferences("twig_prefs", MODE_PRIVATE).getFloat("hex_text_size", 12f))
		hexPane.onRowsChanged = { updateScrollBar() }
		hexPane.onContentChanged = { updateScrollBar() }
		hexPane.onRowClick = HexRowCopy(this)
		pane = hexPane
		applyTheme()

		val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
			// Keeps the unrounded scaled size between onScale calls, so small scale factors build
			// up instead of being lost to setTextSize's half-sp rounding.
			var pinchSize = 12f

			override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
				pinchSize = pane.textSize
				return true
			}

			override fun onScale(d: ScaleGestureDetector): Boolean {
				pinchSize = (pinchSize * d.scaleFactor).coerceIn(7f, 28f)
				// Not saved during the gesture; onScaleEnd writes the final size once.
				setTextSize(pinchSize, false)
				return true
			}

			override fun onScaleEnd(d: ScaleGestureDetector) {
				setTextSize(pane.textSize, true)
			}
		}
		val scaleDetector = ScaleGestureDetector(this, scaleListener)
		binding.recycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
			override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
				// The detector sees every touch, but returning false leaves scrolling and row
				// clicks to the RecyclerView.
				scaleDetector.onTouchEvent(e)
				return false
			}
		})

		// Maps the drag fraction onto the scrollable rows, e.g. 0.5 with 1000 scrollable rows
		// scrolls to row 500.
		binding.scrollBar.setOnDrag { fraction ->
			pane.layoutManager.scrollToPositionWithOffset((fraction * getVisibleRowCount()).toInt(), 0)
		}

		binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) { updateScrollBar() }
		})

		updateModeLabels()
		binding.modeLabel.setOnClickListener {
			hexInputMode = !hexInputMode
			updateModeLabels()
		}
		binding.searchInput.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable?) { startSearch() }
		})
		binding.searchInput.setOnEditorActionListener { _, _, _ -> stepMatch(1); true }
		binding.cancelLabel.setOnClickListener { showSearchBar(false) }
		binding.searchLabel.setOnClickListener { startSearch() }
		binding.nextLabel.setOnClickListener { stepMatch(1) }
		binding.recycler.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
			if (pendingRelayout) {
				pendingRelayout = false
				// Posted: a data change inside a layout pass is dropped when the pass ends.
				binding.recycler.post { relayout() }
			}
			updateScrollBar()
		}

		hexFile = XFile(scheme, filePath, false, 0L, 0L, true, true, fileName)
		// A missing size extra is passed on as 0.
		loadFile(intent.getLongExtra("size", 0L))
	}

	fun loadFile(totalBytes: Long) {
		binding.progress.visibility = View.VISIBLE
		lifecycleScope.launch {
			// If the coroutine is cancelled after the IO block has opened a source, withContext
			// still throws CancellationException; opened then holds that new source, so it is put
			// on the pane and released instead of left open.
			var opened = pane.source
			val source = try {
				withContext(Dispatchers.IO) { openHexSource(hexFile, totalBytes).also { opened = it } }
			} catch (e: CancellationException) {
				pane.source = opened
				pane.releaseSource()
				throw e
			}
			pane.source = source
			// sourceSize sets how many address digits relayout reserves.
			pane.sourceSize = source.length
			binding.progress.visibility = View.GONE
			relayout()
		}
	}

	fun setTextSize(sp: Float, save: Boolean) {
		// Rounded to half-sp steps
		val r = (sp.coerceIn(7f, 28f) * 2).roundToInt() / 2f
		// Relayout runs only when the pane reports true; the saved value is read back from the
		// pane, not taken from r.
		if (pane.setTextSize(r)) {
			relayout()
		}
		if (save) getSharedPreferences("twig_prefs", MODE_PRIVATE).edit().putFloat("hex_text_size", pane.textSize).apply()
	}

	fun applyTheme() {
		pane.format = getCodeTheme()
		binding.recycler.setBackgroundColor(getCodeTheme().background)
		val background = getCodeTheme().background
		val lightTheme = isLightColor(background)
		// Light navigation bar icons are only available from API 26
		if (!lightTheme || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			window.navigationBarColor = background
			WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = lightTheme
		}
	}

	fun getCodeTheme(): EditorTheme {
		// A stored index past the end is clamped, e.g. 9 with four themes selects index 3.
		return codeThemes[getSharedPreferences("twig_prefs", MODE_PRIVATE).getInt("code_theme", 0)
			.coerceIn(0, codeThemes.size - 1)]
	}

	fun cycleTheme() {
		val prefs = getSharedPreferences("twig_prefs", MODE_PRIVATE)
		// Wraps to the first theme after the last one.
		val next = (prefs.getInt("code_theme", 0) + 1) % codeThemes.size
		prefs.edit().putInt("code_theme", next).apply()
		applyTheme()
	}

	fun showJumpDialog() {
		val input = EditText(this)
		AlertDialog.Builder(this)
			.setTitle(R.string.menu_jump)
			.setView(input)
			.setPositiveButton(android.R.string.ok) { _, _ ->
				// Offset is entered in hex, with or without a 0x prefix
				val offset = input.text.toString().trim().removePrefix("0x").toLongOrNull(16) ?: return@setPositiveButton
				// Skipped until a row width exists, to avoid dividing by zero; e.g. "0x100" with
				// 16 bytes per row scrolls to row 16.
				if (pane.bytesPerRow > 0) {
					pane.layoutManager.scrollToPositionWithOffset((offset / pane.bytesPerRow).toInt(), 0)
					// Posted so the scroll bar reads positions after the scroll has been applied.
					binding.recycler.post { updateScrollBar() }
				}
			}
			.setNegativeButton(android.R.string.cancel, null)
			.show()
	}

	fun relayout() {
		if (pane.source == null) return
		val addressDigits = HexDigits.digitCount(pane.sourceSize)
		val bytesPerRow = pane.computeBytesPerRow(addressDigits)
		// Row width can't be computed yet; retried after the next layout pass
		if (bytesPerRow == 0) {
			pendingRelayout = true
			return
		}
		// The scroll bar is refreshed only when updateLayout returns true.
		if (pane.updateLayout(bytesPerRow, addressDigits, true)) {
			binding.recycler.post { updateScrollBar() }
		}
	}

	// ==========================================
	// Search
	// ==========================================

	fun showSearchBar(show: Boolean) {
		binding.searchBar.visibility = if (show) View.VISIBLE else View.GONE
		val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		if (show) {
			binding.searchInput.requestFocus()
			manager.showSoftInput(binding.searchInput, 0)
		} else {
			manager.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
			// Clearing the text fires afterTextChanged, which reruns startSearch with an empty
			// query and so clears matches and the position label.
			binding.searchInput.setText("")
		}
	}

	fun startSearch() {
		searchTask?.cancel()
		val query = binding.searchInput.text.toString()

		val target = if (hexInputMode) {
			// Drops HEX_PREFIX matches and every non-hex character, and an odd last digit is
			// ignored, e.g. "de ad b" gives the two bytes DE AD.
			val hexStr = HexDigits.HEX_PREFIX.replace(query, "").filter {
				it.isDigit() || it in 'a'..'f' || it in 'A'..'F'
			}
			ByteArray(hexStr.length / 2) { i ->
				((hexStr[i * 2].digitToInt(16) shl 4) or hexStr[i * 2 + 1].digitToInt(16)).toByte()
			}
		} else {
			query.toByteArray(Charsets.UTF_8)
		}
		// Old results are cleared before any early return, so stepMatch has nothing to walk until
		// the new search ends.
		matchOffsets = emptyList()
		currentMatchIndex = -1
		lastSearchSize = target.size

		// Search runs only over a CachedFileReader; with an empty target or another source type,
		// the label and rows are just reset.
		val source = pane.source as? CachedFileReader
		if (target.isEmpty() || source == null) {
			binding.positionLabel.text = ""
			pane.notifyRowsChanged()
			return
		}

		// The ellipsis stays until the search coroutine sets a count.
		binding.positionLabel.text = "\u2026"
		pane.notifyRowsChanged()

		val firstRow = pane.layoutManager.findFirstVisibleItemPosition()
		// Byte offset of the first visible row, used to pick the first match shown.
		val startByte = if (firstRow < 0) 0L else firstRow.toLong() * pane.bytesPerRow
		searchTask = lifecycleScope.launch {
			val offsets = withContext(Dispatchers.IO, HexViewerCoroutine(source, target, this@HexViewerActivity, null) as suspend CoroutineScope.() -> List<Long>)
			matchOffsets = offsets
			pane.notifyRowsChanged()
			if (offsets.isEmpty()) {
				binding.positionLabel.text = "0/0"
			} else {
				// Start from the first match at or after the visible position
				val index = offsets.indexOfFirst { it >= startByte }
				// When every match lies before the visible position, selection wraps to the first
				// match.
				selectMatch(if (index < 0) 0 else index)
			}
		}
	}

	fun stepMatch(delta: Int) {
		if (matchOffsets.isEmpty()) return
		val index = currentMatchIndex + delta
		// Adding the size first keeps one backward step in range, e.g. 5 matches, index 0 and
		// delta -1 give 4.
		selectMatch((matchOffsets.size + index) % matchOffsets.size)
	}

	fun selectMatch(index: Int) {
		currentMatchIndex = index
		val matchOffset = matchOffsets[index]
		binding.positionLabel.text = "${index + 1}/${matchOffsets.size}"
		// The match row is placed a third of the way down the view.
		val recyclerPadding = binding.recycler.height / 3
		// e.g. offset 42 with 16 bytes per row scrolls to row 2.
		pane.layoutManager.scrollToPositionWithOffset((matchOffset / pane.bytesPerRow).toInt(), recyclerPadding)
		binding.recycler.post { updateScrollBar() }
	}

	fun updateScrollBar() {
		val first = pane.layoutManager.findFirstVisibleItemPosition()
		val last = pane.layoutManager.findLastVisibleItemPosition()
		// 0 when nothing is laid out, which leaves the bar enabled if there is more than one row.
		val visibleRows = if (first >= 0 && first <= last) last - first + 1 else 0
		binding.scrollBar.isEnabled = pane.pageCount > visibleRows && pane.pageCount > 1
		binding.scrollBar.invalidate()
		if (first >= 0 && pane.pageCount > 1) {
			// The inverse of the drag mapping in onCreate, so dragging and scrolling agree.
			binding.scrollBar.setFraction(first.toFloat() / getVisibleRowCount())
		}
	}

	fun updateModeLabels() {
		binding.modeLabel.setText(if (hexInputMode) R.string.input_mode_hex else R.string.input_mode_text)
		binding.searchInput.hint =
			getString(if (hexInputMode) R.string.hint_search_hex else R.string.hint_search_text)
	}

	fun getVisibleRowCount(): Int {
		val first = pane.layoutManager.findFirstVisibleItemPosition()
		val last = pane.layoutManager.findLastVisibleItemPosition()
		// With no visible items one row is assumed; e.g. 100 rows with 20 visible gives 80, and
		// the result never drops below 1.
		val rawRows = if (first < 0 || first > last) 1 else { last - first + 1 }
		val count = pane.pageCount - rawRows
		return if (count >= 1) count else 1
	}

	override fun onBackPressed() {
		// Back closes an open search bar before it leaves the screen.
		if (binding.searchBar.visibility == View.VISIBLE) showSearchBar(false)
		else finish()
	}

	override fun onDestroy() {
		// pane is unset when onCreate finished early for a missing extra, so it is checked before
		// its source is released.
		if (::pane.isInitialized) pane.releaseSource()
		super.onDestroy()
	}

	companion object {
		/** Static marker the Java listeners read before acting on the screen (no meaning of its own). */
		@JvmField val defaultMode = 0
	}
}
