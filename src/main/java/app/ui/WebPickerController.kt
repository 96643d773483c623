/*
 * Runs a side panel beside a website web view that holds an element picker, an editor for the
 * site's script, style and hidden-element rules, and a debug log. Log lines queue in a bounded
 * deque and are redrawn at most once per LOG_UPDATE_DELAY_MS, and only while the debug tab is
 * shown. Picking, selection and button state move together: picker results land in
 * selectedElement, which updateButtons renders, and stopPicking clears all of them. Rule edits go
 * through updateSiteRules, which takes the stored or the in-memory site depending on flagSupplier,
 * merges the changes, saves, and then hands the result to saveCallback. The panel's height follows
 * its parent through a layout listener added at construction.
 */
package app.ui
import com.dormeno.app.R

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import app.dialog.Website
import app.util.SiteSaveException as SaveException
import app.util.SiteUtils
import compat.NotificationChannels
import com.dormeno.app.ui.WebsiteWebView
import java.util.ArrayDeque
import androidx.appcompat.app.AppCompatActivity

class WebPickerController(
    @JvmField val activity: AppCompatActivity,
    @JvmField val layout: LinearLayout,
    @JvmField val webView: WebsiteWebView,
    @JvmField val siteSupplier: () -> Website,
    private val flagSupplier: () -> Boolean,
    private val saveCallback: (Website) -> Unit,
) {
    /**
     * charCount is always the summed length of the lines in logLines; appendLog updates both
     * together so the character cap is checked without rescanning.
     */
    @JvmField val logLines = ArrayDeque<String>() // oldest first, capped at 200 entries/64 KB
    @JvmField var charCount = 0
    /**
     * This flag stays true while flushRunnable is posted, so a burst of appendLog calls schedules
     * a single redraw.
     */
    private var scheduled = false
    @JvmField var logView: TextView? = null
    @JvmField var logScroll: ScrollView? = null
    /**
     * Each picker result is stored and the buttons are redrawn; stopPicking sends null through
     * this path to clear the selection.
     */
    @JvmField val elementPicker = WebScriptRunner(webView) { selected ->
        selectedElement = selected
        updateButtons()
    }
    @JvmField var pickButton: Button? = null
    @JvmField var parentButton: Button? = null
    @JvmField var childButton: Button? = null
    @JvmField var siblingButton: Button? = null
    @JvmField var openButton: Button? = null
    @JvmField var infoText: TextView? = null
    @JvmField var selectedElement: Selection2? = null
    /**
     * appendLog schedules redraws only while this equals DEBUG_TAB; selectTab changes it.
     */
    @JvmField var currentTab = DEBUG_TAB
    @JvmField val tabViews = mutableMapOf<Int, View>()
    @JvmField val tabLabels = mutableMapOf<Int, TextView>()
    /**
     * previewSelector sets this and withSelector reads it, so a previewed selector stays in effect
     * for later injections until loadUrl(null) clears it.
     */
    @JvmField var pendingSelector: String? = null

    /**
     * The flag is reset before the redraw, so lines appended after this point can post a new
     * flush.
     */
    private val flushRunnable = Runnable {
        scheduled = false
        refreshLog()
    }

    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        resizeLayout()
    }

    /**
     * The layout must already have a parent when the controller is built, or this cast fails.
     */
    init {
        (layout.parent as View).addOnLayoutChangeListener(layoutChangeListener)
    }

    fun appendLog(line: String) {
        // Only the last MAX_LOG_LINE_CHARS characters of a line are kept. Because one line can
        // never exceed LOG_MAX_CHARS, the trim loop below always leaves at least the newest line.
        val truncated = line.takeLast(MAX_LOG_LINE_CHARS)
        logLines.addLast(truncated)
        charCount += truncated.length
        // The oldest lines go first until both caps hold, e.g. a 201st line evicts the first one.
        while (logLines.size > LOG_LINE_LIMIT || charCount > LOG_MAX_CHARS) {
            charCount -= logLines.removeFirst().length
        }
        // A hidden panel or another tab skips the redraw; selectTab(DEBUG_TAB) redraws the whole
        // log later.
        if (layout.isVisible && currentTab == DEBUG_TAB && !scheduled) {
            scheduled = true
            layout.postDelayed(flushRunnable, LOG_UPDATE_DELAY_MS)
        }
    }

    /** The newest request the console reported (reset when a page starts loading). */
    var lastRequest: String? = null

    /** Same as appendLog (ViewerWebClient logs each page start). */
    fun log(line: String) = appendLog(line)

    /**
     * A new page starts: an element picked on the old page is gone, so picking stops and the
     * selection is cleared.
     */
    fun resume() {
        stopPicking()
    }

    fun previewSelector(selector: String) {
        val site = siteSupplier()
        // When the web view is on a page outside the site, a toast is shown and the selector is
        // not stored.
        if (!site.url.matchesPrefix(webView.url)) {
            Toast.makeText(activity, 2131625232, Toast.LENGTH_LONG).show()
        } else {
            // The selector is stored before injection because withSelector reads it and adds it
            // to the site's hidden elements.
            pendingSelector = selector
            hideKeyboard()
            evaluateOnPage(withSelector(site))
        }
    }

    fun copyToClipboard(labelRes: Int, text: String) {
        activity.getSystemService(ClipboardManager::class.java)
            ?.setPrimaryClip(ClipData.newPlainText(activity.getString(labelRes), text))
        Toast.makeText(activity, 2131624470, Toast.LENGTH_SHORT).show()
    }

    fun evaluateOnPage(site: Website) {
        // Rules are injected only when the current page belongs to the site; the script is built
        // from the site merged with the defaults.
        if (!site.url.matchesPrefix(webView.url)) return
        webView.evaluateJavascript(SiteUtils.buildInjectionScript(SiteUtils.mergeWithDefaults(activity, site)), null)
    }

    fun updateSiteRules(script: String? = null, style: String? = null, selector: String? = null): Website? {
        // When flagSupplier is true, the saved copy with the same id is edited, and it is null
        // when no such copy is stored. Otherwise the supplied site is edited in memory.
        val target = if (flagSupplier()) {
            SiteUtils.loadSites(activity).firstOrNull { it.id == siteSupplier().id }
        } else {
            siteSupplier()
        }
        if (target == null) {
            Toast.makeText(activity, R.string.site_not_found, Toast.LENGTH_LONG).show()
            return null
        }
        // A null selector leaves the hidden elements as they are. Otherwise the selector is added,
        // at most once.
        val updatedElements = when (selector) {
            null -> target.hiddenElements
            else -> withHidden(target.hiddenElements, selector)
        }
        val updated = target.copy(
            script = script ?: target.script,
            style = style ?: target.style,
            hiddenElements = updatedElements,
        )
        // The site goes to storage only when flagSupplier is true. saveCallback runs only after
        // that succeeds. A SaveException yields null without calling saveCallback, and other
        // exceptions propagate.
        try {
            if (flagSupplier()) SiteUtils.saveSite(activity, updated)
            saveCallback(updated)
            Toast.makeText(activity, R.string.fast_picker_applied, Toast.LENGTH_SHORT).show()
            return updated
        } catch (exception: SaveException) {
            Toast.makeText(activity, R.string.fast_picker_save_failed, Toast.LENGTH_LONG).show()
            return null
        }
    }

    fun createButton(titleRes: Int, action: () -> Unit) =
        Button(activity).apply {
            // The string resource goes into the tag so the button can be found by it later.
            tag = titleRes
            setText(titleRes)
            textSize = 12f
            isAllCaps = false
            minimumWidth = 0
            minWidth = 0
            setOnClickListener { action() }
        }

    fun createColumn() =
        LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }

    /**
     * The value is truncated toward zero, e.g. 280 dp at density 2.0 gives 560 px.
     */
    fun dpToPx(value: Int) =
        (value * activity.resources.displayMetrics.density).toInt()

    fun createEditText(hintRes: Int, value: String) =
        EditText(activity).apply {
            tag = hintRes
            hint = activity.getString(hintRes)
            typeface = Typeface.MONOSPACE
            textSize = 13f
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            gravity = Gravity.START or Gravity.TOP
            NotificationChannels.configureEditText(this)
            setText(value)
        }

    @JvmName("addWeightedViewTo")
    fun LinearLayout.addWeightedView(view: View) {
        // A width of -1 matches the parent. A zero height with weight 1 lets the view take the
        // leftover space.
        addView(view, LinearLayout.LayoutParams(-1, 0, 1f))
    }

    fun hideKeyboard() {
        activity.getSystemService(InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(layout.windowToken, 0)
        layout.findFocus()?.clearFocus()
    }

    fun updateButtons() {
        // The label shows stop while a pick handler is set on the web view. Parent needs a
        // selected element that has a parent, and open also needs the current page to belong to
        // the site.
        pickButton?.setText(if (webView.onPickElement == null) R.string.fast_picker_pick_button else R.string.fast_picker_stop_picking)
        parentButton?.isEnabled = selectedElement?.hasParent == true
        childButton?.isEnabled = selectedElement != null
        siblingButton?.isEnabled = selectedElement != null
        openButton?.isEnabled = selectedElement != null && siteSupplier().url.matchesPrefix(webView.url)
        infoText?.text = selectedElement?.let { element ->
            buildString {
                append(element.tag)
                if (element.elementId.isNotEmpty()) append("\nid=\"${element.elementId}\"")
                if (element.classes.isNotEmpty()) append("\nclass=\"${element.classes}\"")
                append("\n\n${activity.getString(R.string.fast_picker_selector_info)}")
                append("\n${activity.getString(R.string.fast_picker_matches, element.matches)}")
                append("\n${element.selector}")
                append("\n\nHTML")
                if (element.truncated) append(" (${activity.getString(R.string.fast_picker_html_truncated)})")
                append("\n${element.html}")
            }
        } ?: activity.getString(R.string.fast_picker_no_selection)
    }

    fun refreshLog() {
        logView?.text = if (logLines.isEmpty()) {
            activity.getString(R.string.log_empty)
        } else {
            logLines.joinToString("\n\n")
        }
        // The scroll is posted so that it runs after the new text has been laid out.
        logScroll?.post { logScroll?.fullScroll(View.FOCUS_DOWN) }
    }

    fun resizeLayout() {
        if (!layout.isVisible) return
        val parent = layout.parent as LinearLayout
        if (parent.height == 0) return
        // Visible siblings with weight 0 keep their measured height; only the rest of the parent
        // is shared with this panel.
        val fixedHeights = parent.children
            .filter { child ->
                child != layout && child.visibility != View.GONE && (child.layoutParams as LinearLayout.LayoutParams).weight == 0f
            }
            .sumOf { it.measuredHeight }
        // Worked example at density 2: 1200 px of content minus 200 fixed leaves 1000. That is at
        // least 560 (280 dp), so it becomes 550, under the 840 cap (420 dp). A remainder of 500
        // stays 500.
        val result = (parent.height - parent.paddingTop - parent.paddingBottom - fixedHeights)
            .coerceAtLeast(0)
            .let { if (it >= dpToPx(280)) (it * 0.55f).toInt() else it }
            .coerceAtMost(dpToPx(420))
        // Setting layoutParams starts a new layout, which fires the listener again; the equality
        // check keeps that from repeating.
        if (layout.layoutParams.height != result) {
            layout.layoutParams = layout.layoutParams.apply {
                height = result
            }
        }
    }

    fun createRow() =
        LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

    fun selectTab(id: Int) {
        // Only leaving for a tab other than the selector tab stops picking and clears the
        // selection.
        if (id != SELECTOR_TAB) stopPicking()
        currentTab = id
        tabViews.forEach { (tabId, view) -> view.visibility = if (tabId == id) View.VISIBLE else View.GONE }
        tabLabels.forEach { (tabId, label) ->
            label.isSelected = tabId == id
            label.setTextColor(ContextCompat.getColor(activity, if (tabId == id) R.color.brand_text_selected else R.color.brand_text_muted))
            label.setTypeface(null, if (tabId == id) Typeface.BOLD else Typeface.NORMAL)
        }
        // The log is redrawn in full because appendLog skipped redraws while another tab was
        // shown.
        if (id == DEBUG_TAB) {
            refreshLog()
        }
    }

    fun stopPicking() {
        webView.onPickElement = null
        elementPicker.generation++
        if (elementPicker.highlighting) {
            elementPicker.webView.evaluateJavascript(elementPicker.buildCommand("clear", 0f, 0f), null)
            elementPicker.highlighting = false
        }
        elementPicker.onSelected(null)
    }

    /**
     * Without a previewed selector the site is returned unchanged.
     */
    fun withSelector(site: Website): Website =
        pendingSelector?.let { site.copy(hiddenElements = withHidden(site.hiddenElements, it)) } ?: site

    /** hiddenElements' trimmed, non-blank lines with selector added, each line once. */
    private fun withHidden(hiddenElements: String, selector: String): String =
        hiddenElements.lines().map { it.trim() }.filter { it.isNotBlank() }
            .plus(selector)
            .distinct()
            .joinToString("\n")

    // Static forms the Java listeners call (mask bit 1/2/4: script/style/selector left out).
    companion object {
        // Example: mask 5 drops script and selector and keeps style, and each dropped value
        // reaches updateSiteRules as null, which keeps the stored value.
        @JvmStatic
        fun updatedWebsite(panel: WebPickerController, script: String?, style: String?, selector: String?, mask: Int): Website? =
            panel.updateSiteRules(
                if (mask and 1 != 0) null else script,
                if (mask and 2 != 0) null else style,
                if (mask and 4 != 0) null else selector,
            )

        // It applies and saves exactly like updatedWebsite; nothing here only looks a site up.
        @JvmStatic
        fun findSite(panel: WebPickerController, script: String?, style: String?, selector: String?, mask: Int): Website? =
            updatedWebsite(panel, script, style, selector, mask)

        @JvmStatic
        fun copyToClipboard(panel: WebPickerController, labelRes: Int, text: String) =
            panel.copyToClipboard(labelRes, text)

        /** Shows the page with selector's rules; null drops a previewed selector. */
        @JvmStatic
        fun loadUrl(panel: WebPickerController, selector: String?) {
            // A null selector clears the preview and reinjects the site's rules without it.
            if (selector == null) {
                panel.pendingSelector = null
                panel.evaluateOnPage(panel.siteSupplier())
            } else {
                panel.previewSelector(selector)
            }
        }

        // Same layout as the addWeightedView extension: full width, weight 1.
        @JvmStatic
        fun addWeightedView(parent: LinearLayout, view: View) =
            parent.addView(view, LinearLayout.LayoutParams(-1, 0, 1f))
    }
}

private const val DEBUG_TAB = 2131625210
private const val SELECTOR_TAB = 2131625215
/**
 * The line and character caps both bound logLines, and whichever is reached first evicts the
 * oldest lines.
 */
private const val LOG_LINE_LIMIT = 200
private const val LOG_UPDATE_DELAY_MS = 100L
private const val LOG_MAX_CHARS = 65_536
/**
 * This stays below LOG_MAX_CHARS, so any single line fits in the log.
 */
private const val MAX_LOG_LINE_CHARS = 4_096

/** True when url belongs to the site whose address is this string (SiteUtils.startsWithPrefix). */
fun String.matchesPrefix(url: String?): Boolean = url != null && SiteUtils.startsWithPrefix(this, url)

/**
 * A copy of the site with the named settings replaced; every other setting is kept (the Kotlin
 * form of Website.copy, which takes all values plus a keep-mask).
 */
fun Website.copy(
    id: String = this.id,
    name: String = this.name,
    url: String = this.url,
    fullscreen: Boolean = this.fullscreen,
    pullToRefresh: Boolean = this.pullToRefresh,
    doubleTapToolbar: Boolean = this.doubleTapToolbar,
    allowBackgroundRunning: Boolean = this.allowBackgroundRunning,
    hideStatusBar: Boolean = this.hideStatusBar,
    hideNavigationBar: Boolean = this.hideNavigationBar,
    disableTextSelection: Boolean = this.disableTextSelection,
    lockScrollAxis: Boolean = this.lockScrollAxis,
    desktopSite: Boolean = this.desktopSite,
    openFullscreen: Boolean = this.openFullscreen,
    orientation: app.dialog.Orientation = this.orientation,
    script: String = this.script,
    style: String = this.style,
    hiddenElements: String = this.hiddenElements,
    blockedRequests: String = this.blockedRequests,
    userAgent: String = this.userAgent,
    headers: String = this.headers,
    basicAuthUsername: String = this.basicAuthUsername,
    basicAuthPassword: String = this.basicAuthPassword,
    blockScreenshots: Boolean = this.blockScreenshots,
    microphonePermission: app.dialog.PermissionState = this.microphonePermission,
    cameraPermission: app.dialog.PermissionState = this.cameraPermission,
    locationPermission: app.dialog.PermissionState = this.locationPermission,
    applyToDomain: Boolean = this.applyToDomain,
): Website = Website(
    id, name, url, fullscreen, pullToRefresh, doubleTapToolbar, allowBackgroundRunning, hideStatusBar,
    hideNavigationBar, disableTextSelection, lockScrollAxis, desktopSite, openFullscreen, orientation,
    script, style, hiddenElements, blockedRequests, userAgent, headers, basicAuthUsername,
    basicAuthPassword, blockScreenshots, microphonePermission, cameraPermission, locationPermission,
    applyToDomain,
)
