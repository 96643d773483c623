/*
 * Zero-argument callbacks, each choosing its work from its kind: binding an info card row, adding
 * a favorite, counting down pane loads, forwarding touches, asking for notification permission,
 * reopening text with a charset, resolving an entry, and changing ownership as root. receiver and
 * argument are cast to the types the chosen kind expects, so a mismatched pair throws
 * ClassCastException. Each class except OwnershipChanger throws IllegalArgumentException for a
 * kind it does not handle. The info card binder keeps collapse state in the adapter's groupStates
 * map, and the busy counter shares a Ref.IntRef with whoever starts the loads.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dormeno.app.MainActivity
import com.dormeno.app.ui.InfoCardLayout
import com.dormeno.app.ui.MusicPlayerActivity
import com.dormeno.app.ui.PdfStripView
import com.dormeno.app.ui.PickerActivity
import com.dormeno.app.ui.ShareTargetActivity
import com.dormeno.app.ui.TerminalActivity
import com.dormeno.app.ui.TextViewerActivity
import com.dormeno.app.ui.TransferService
import app.fs2.XFile as FileEntry
import files.FileSource
import java.io.IOException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import app.dialog.RootAccess
import screens.ActivityResultHub
import app.ui.BrowserFragment
import app.ui.BrowserViewModel
import screens.GroupToggleListener
import screens.InfoCardAdapter
import screens.InfoCardItem
import screens.InfoCardViewHolder
import screens.MediaLauncher
import screens.NotificationPrompt
import screens.PlayerActions
import screens.TabBar
import screens.TransferProgress
import screens.TreeAction
import screens.TreeNode
import app.secure.SecureStore as KeyVault
import storage.FavoritesStore
import androidx.appcompat.app.AppCompatActivity

/** Moved out of LambdaDispatcher: binds an info card row (tabs, section rows, collapsible groups) and reports tab changes (kinds 5, 6 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class InfoCardBinder(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Kind 5 rebuilds the whole row on each bind: it resets visibility, clears the old group
        // views, then fills the tabs, the title text and the collapsible groups from the item's
        // result.
        5 -> {
            val st = receiver as InfoCardViewHolder
            val ui = st.binding
            val ctx = (ui.root as InfoCardLayout).context
            val dp = ctx.resources.displayMetrics.density
            val bar = ui.tabs as LinearLayout
            val vm = argument as InfoCardItem
            val gap = st.adapter
            (bar.layoutParams as LinearLayout.LayoutParams).marginStart =
                (16 + (vm.depth - 1 - gap.baseDepth).coerceAtLeast(0f) * 14).times(dp)
                    .toInt()
            val title = ui.title as TextView
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, gap.textScale + 1.5f)
            // Visibility 0 is View.VISIBLE and 8 is View.GONE; the action button and group
            // container start hidden and are shown only by the branches below.
            title.visibility = 0
            bar.visibility = 0
            val summary = ui.actionButton as TextView
            summary.visibility = 8
            val abilities = ui.groups as LinearLayout
            abilities.visibility = 8
            abilities.removeAllViews()
            val drafts = InfoSections.buildTabs(ctx, vm.entry, vm.result, vm.options)
            val targetPageIndex = vm.tabIndex
            val anchor = drafts.getOrNull(targetPageIndex)
            // The spinner shows while the item is loading, or while the section behind the
            // selected tab is still loading; an out-of-range tab index gives a null anchor and
            // counts as not loading.
            val showProgress = vm.loading || anchor?.sectionIndex?.let { idx ->
                vm.result?.sections?.getOrNull(idx)?.loading
            } == true

            (ui.progress as ProgressBar).visibility = when {
                showProgress -> 0
                else -> 8
            }
            // End padding grows from 10 dp to 32 dp while the spinner is visible; at density 3
            // that is 96 px instead of 30 px.
            title.setPaddingRelative(
                title.paddingStart,
                title.paddingTop,
                (when {
                    showProgress -> 32
                    else -> 10
                } * dp).toInt(),
                title.paddingBottom
            )
            val snapshot = vm.result
            if (snapshot != null && snapshot.sections.isNotEmpty()) {
                val sections = snapshot.sections
                // A stale tab index is clamped into range; with three tabs, an index of 5 selects
                // tab 2.
                val signalsByPage = targetPageIndex.coerceIn(0, drafts.size - 1)
                val pageNumbers = drafts.map { it.title }
                val pillPx = gap.textScale + 1.0f
                // Both callbacks get the adapter and this item: one handles tab clicks and the
                // other reports the change back through kind 6.
                TabBar.populate(
                    bar,
                    pageNumbers,
                    signalsByPage,
                    pillPx,
                    CallbackDispatcher(gap, 5, vm),
                    LambdaDispatcher(gap, 6, vm)
                )
                val selectedIndex = drafts[signalsByPage].sectionIndex
                // A tab with no sectionIndex is not tied to a section. It shows the computing
                // text, then any computed rows, and otherwise swaps the title for the action
                // button.
                if (selectedIndex == null) {
                    if (vm.computing) {
                        title.text = ctx.getString(2131624480)
                    } else {
                        val summaryRows = vm.computedRows
                        if (summaryRows != null) {
                            title.text = st.formatRows(summaryRows)
                        } else {
                            title.visibility = 8
                            summary.visibility = 0
                            summary.setOnClickListener(ClickDispatcher(gap, 4, vm))
                        }
                    }
                } else {
                    val totals = vm.totals
                    // Section 0 gains two rows when totals exist: file and folder counts, and the
                    // total size both formatted and as a grouped number. For example, 1234567
                    // bytes prints "1,234,567" in a comma-grouping locale.
                    val rows = if (selectedIndex == 0 && totals != null) {
                        sections[0].rows
                            .plus(
                                listOf(
                                    Pair(
                                        InfoSections.formatString(ctx, 2131624468),
                                        InfoSections.formatString(ctx, 2131624469, totals.fileCount, totals.folderCount)
                                    ),
                                    Pair(
                                        InfoSections.formatString(ctx, 2131624512),
                                        InfoSections.formatString(
                                            ctx,
                                            2131624504,
                                            SizeFormat.formatSize(totals.totalBytes),
                                            "%,d".format(totals.totalBytes)
                                        )
                                    )
                                )
                            )
                    } else {
                        sections[selectedIndex].rows
                    }
                    val d = sections[selectedIndex]
                    val draft = d.loading
                    // The loading text wins over everything else; the empty text appears only when
                    // the section has neither rows nor groups.
                    title.text = when {
                        draft -> ctx.getString(2131624485)
                        rows.isEmpty() && d.groups.isEmpty() -> ctx.getString(2131624475)
                        else -> st.formatRows(rows)
                    }
                    val domainRows = d.groups
                    if (domainRows.isNotEmpty()) {
                        val rowContext = (ui.root as InfoCardLayout).context
                        val density = rowContext.resources.displayMetrics.density
                        // Collapsed groups are kept per item key in the adapter, created empty on
                        // first bind, so they survive rebinding the same item.
                        val collapsed = gap.groupStates.getOrPut(vm.key) { HashSet() }
                        val primary = t.b_2.a(rowContext, 2131034219)
                        val secondary = t.b_2.a(rowContext, 2131034245)
                        val tv = TypedValue()
                        rowContext.theme.resolveAttribute(2130903481, tv, true)
                        // SIGNATURE groups are kept even when empty; other kinds are dropped when
                        // they have no items, and the container hides if nothing is left.
                        val rendered = domainRows.filter {
                            when {
                                it.kind == DetailKind.SIGNATURE -> true
                                else -> it.items.isEmpty().not()
                            }
                        }
                        abilities.visibility = when {
                            rendered.isEmpty() -> 8
                            else -> 0
                        }
                        rendered.forEach { domain ->
                            val count = when (domain.kind) {
                                DetailKind.SIGNATURE -> domain.items
                                    .map { it.name }
                                    .filterNot { label -> label.isBlank() }
                                    .distinct()
                                    .joinToString(", ")

                                else -> domain.items.size.toString()
                            }
                            val row = InfoCardViewHolder.createGroupRow(
                                rowContext,
                                st,
                                primary,
                                density,
                                tv.resourceId,
                                rowContext.getString(domain.kind.titleRes) + when {
                                    count.length == 0 -> ""
                                    else -> " (" + count + ")"
                                },
                                true
                            )
                            // Gravity 16 is Gravity.CENTER_VERTICAL; the row is held to one
                            // ellipsized line at least 32 dp tall.
                            row.gravity = 16
                            row.minimumHeight = (32 * density).toInt()
                            (4 * density).toInt().let {
                                row.setPaddingRelative((10 * density).toInt(), it, (10 * density).toInt(), it)
                            }
                            row.compoundDrawablePadding = (4 * density).toInt()
                            row.maxLines = 1
                            row.ellipsize = TextUtils.TruncateAt.END
                            val detail = LinearLayout(rowContext)
                            // Orientation 1 is vertical, so the group's detail items stack beneath
                            // its header row.
                            detail.orientation = 1
                            // The click listener and bindGroup get the same arguments, so a click
                            // can re-render the same row and detail view against the shared
                            // collapsed set.
                            row.setOnClickListener(
                                GroupToggleListener(
                                    collapsed,
                                    domain,
                                    rowContext,
                                    density,
                                    primary,
                                    row,
                                    detail,
                                    st,
                                    secondary,
                                    tv.resourceId
                                )
                            )
                            // The header row (full width, wrap height) is added before its detail
                            // container, which keeps each group's details directly under its
                            // header.
                            abilities.addView(row, LinearLayout.LayoutParams(-1, -2))
                            abilities.addView(detail)
                            InfoCardViewHolder.bindGroup(
                                collapsed,
                                domain,
                                rowContext,
                                density,
                                primary,
                                row,
                                detail,
                                st,
                                secondary,
                                tv.resourceId
                            )
                        }
                    }
                }
            } else {
                // Without sections the tab bar is hidden. A null result shows the loading text,
                // and a result with no sections shows its message or the empty text.
                bar.visibility = 8
                title.text = when (snapshot) {
                    null -> ctx.getString(2131624485)
                    else -> snapshot.message ?: ctx.getString(2131624475)
                }
            }
            Unit
        }

        6 -> {
            (receiver as InfoCardAdapter).onChanged.invoke(argument as InfoCardItem)
            Unit
        }

        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: stores a favorite at the end of the favorites list and refreshes the pane (kind 11 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class FavoriteAdder(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        11 -> {
            val host = receiver as BrowserFragment
            val controller = host.viewModel
            val station = argument as Favorite
            val app = controller.application()
            // Any stored favorite with the same id is removed before the new one is appended, so
            // adding [B] to [A, B, C] yields [A, C, B] with no duplicate id.
            FavoritesStore.save(
                app,
                FavoritesStore.load(app).filterNot { entry ->
                    entry.id() == station.id()
                }.plus(station)
            )
            // The favorites group key is marked dirty before refresh() is called on the view
            // model.
            controller.dirtyKeys.add("g:fav")
            controller.refresh()
            host.showMessage(host.getString(2131624582))
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: counts down pending pane loads and hides the busy indicator at 0 (kind 12 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class BusyCounter(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        12 -> {
            val pending = receiver as Ref.IntRef
            // Each finished load decrements the shared counter; the indicator hides only when it
            // reaches exactly 0, so with three pending loads the third call hides it.
            pending.element--
            if (pending.element == 0) {
                val fragment = argument as BrowserFragment
                // The fragment may no longer be attached when the last load ends, so the indicator
                // is touched only while isAdded holds.
                if (fragment.isAdded) {
                    fragment.busyIndicator?.hide()
                }
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: hands a touch event to a screen's touch handling (kinds 3, 18, 22 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class TouchForwarder(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Each kind returns whatever the activity's handleTouch returns for the event.
        3 -> (receiver as MainActivity).handleTouch(argument as MotionEvent)
        18 -> (receiver as PickerActivity).handleTouch(argument as MotionEvent)

        22 -> (receiver as ShareTargetActivity).handleTouch(argument as MotionEvent)
        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: asks once for the notification permission (kind 23 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class NotificationPermissionPrompt(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        23 -> {
            val host = receiver as NotificationPrompt
            // prompted is set before the SDK check, so on versions below API 33 the prompt also
            // counts as done without asking.
            host.prompted = true
            if (Build.VERSION.SDK_INT >= 33) {
                val authority = argument as AppCompatActivity
                val perm = "android.permission.POST_NOTIFICATIONS"
                // A result other than 0 (PERMISSION_GRANTED) triggers the request with request
                // code 1; a granted permission asks nothing.
                if (authority.checkSelfPermission(perm) != 0) {
                    authority.requestPermissions(arrayOf(perm), 1)
                }
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: reopens the text viewer's file with another charset (kind 26 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class TextCharsetReopener(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        26 -> {
            val viewer = receiver as TextViewerActivity
            // The same file and open mode are passed again, only with the new charset.
            viewer.openFile(viewer.currentFile, viewer.openMode, argument as Charset, true)
            Unit
        }

        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: resolves an entry through its file source (kind 27 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class SourceResolver(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Returns the file source's resolved result for the entry as the callback's value.
        27 -> (receiver as FileSource).resolve(argument as FileEntry)

        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Moved out of LambdaDispatcher: changes owner and group of each entry as root, collecting failures (kind 29 of LambdaDispatcher). No caller builds these kinds; stays out while its names are missing. */
class OwnershipChanger(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * With only an else branch, any kind runs the ownership change.
     */
    override fun invoke(): Any? = when (kind) {
        else -> {
            // argument supplies only its emptiness, which is passed as the last flag of
            // changeOwner for every entry.
            val instructions = argument as List<*>
            buildList {
                for (pair in receiver as List<Pair<FileEntry, OwnerSpec>>) {
                    val entry = pair.first
                    val instruction = pair.second
                    // Each entry is tried on its own, so a failure is recorded as "path: message"
                    // and the loop moves on to the next entry.
                    runCatching {
                        RootAccess.instance().shell.changeOwner(
                            instruction.owner,
                            instruction.group,
                            entry.path(),
                            instructions.isNotEmpty()
                        )
                    }.exceptionOrNull()
                        ?.let { "${entry.path()}" + ": ${it.message}" }
                        ?.let { add(it) }
                }
            }.also {
                // Failures are reported together after every entry has been tried: two failures
                // give a two-line IOException message. Unit is returned only when none failed.
                if (it.isNotEmpty()) {
                    throw IOException(it.joinToString("\n"))
                }
            }
            Unit
        }
    }
}
