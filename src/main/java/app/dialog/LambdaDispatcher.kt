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
import files.FileEntry
import files.FileSource
import java.io.IOException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import rootshell.RootAccess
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
import security.KeyVault
import storage.FavoritesStore
import androidx.appcompat.app.AppCompatActivity

/** Shared body for many small callbacks; [kind] selects which one runs on [invoke]. */
class LambdaDispatcher(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Kind 21 reads subRef.element only when invoked, so the reference may be filled in after this
     * dispatcher is built.
     */
    constructor(block: (TextView) -> Unit, subRef: Ref.ObjectRef<TextView>) : this(block, 21, subRef)

    /**
     * Kind 4 runs action at most once, using flag as the guard.
     */
    constructor(flag: Ref.BooleanRef, action: () -> Unit) : this(flag, 4, action)

    /**
     * Builds kind 29, which the else branch handles; scope and access are not stored, and owners
     * only matters through whether it is empty.
     */
    constructor(
        pairs: List<*>,
        scope: CoroutineScope,
        access: RootAccess,
        owners: List<*>
    ) : this(pairs, 29, owners)

    /**
     * Each kind casts receiver and argument to its own types, so pairing a kind with the wrong
     * objects throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val xml = receiver as XmlResourceParser
            when {
                // An enabled attribute set to false yields false whatever the app says. When the
                // attribute is absent or true, the app's enabled flag decides, and a missing
                // applicationInfo counts as enabled.
                xml.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res/android",
                    "enabled",
                    true
                ) -> {
                    val pkg = argument as PackageInfo
                    pkg.applicationInfo?.enabled ?: true
                }

                else -> false
            }
        }

        // A PackageInfo without applicationInfo throws NullPointerException here.
        1 -> (receiver as PackageManager).getResourcesForApplication(
            (argument as PackageInfo).applicationInfo!!
        )

        2 -> (receiver as EntryLoader).load(argument as FileEntry)
        3 -> (receiver as MainActivity).handleTouch(argument as MotionEvent)
        4 -> {
            val callback = receiver as Ref.BooleanRef
            // The flag is set before action runs, so a re-entrant call from inside action does not
            // run it again.
            if (callback.element.not()) {
                callback.element = true
                (argument as () -> Any?)()
            }
            Unit
        }

        5 -> {
            val st = receiver as InfoCardViewHolder
            val ui = st.binding
            val ctx = (ui.root as InfoCardLayout).context
            val dp = ctx.resources.displayMetrics.density
            val bar = ui.tabs as LinearLayout
            val vm = argument as InfoCardItem
            // gap supplies baseDepth and textScale. The start margin is 16dp plus 14dp per level
            // below baseDepth + 1, never negative: depth 3, baseDepth 0 gives 44dp, or 88px at
            // density 2.
            val gap = st.adapter
            (bar.layoutParams as LinearLayout.LayoutParams).marginStart =
                (16 + (vm.depth - 1 - gap.baseDepth).coerceAtLeast(0f) * 14).times(dp)
                    .toInt()
            val title = ui.title as TextView
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, gap.textScale + 1.5f)
            // 0 is VISIBLE and 8 is GONE. Every bind resets visibility and clears the group views,
            // so state from an earlier bind does not carry over.
            title.visibility = 0
            val summary = ui.actionButton as TextView
            summary.visibility = 8
            val abilities = ui.groups as LinearLayout
            abilities.visibility = 8
            abilities.removeAllViews()
            val drafts = InfoSections.buildTabs(ctx, vm.entry, vm.result, vm.options)
            val targetPageIndex = vm.tabIndex
            // An out-of-range tabIndex gives a null anchor, so only vm.loading can show progress.
            val anchor = drafts.getOrNull(targetPageIndex)
            val showProgress = vm.loading || anchor?.sectionIndex?.let { idx ->
                vm.result?.sections?.getOrNull(idx)?.loading
            } == true

            (ui.progress as ProgressBar).visibility = when {
                showProgress -> 0
                else -> 8
            }
            // End padding grows from 10dp to 32dp while progress shows, for example 20px versus
            // 64px at density 2.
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
                // drafts must not be empty here, because coerceIn(0, -1) throws. An out-of-range
                // tab index is clamped to the nearest tab.
                val signalsByPage = targetPageIndex.coerceIn(0, drafts.size - 1)
                val pageNumbers = drafts.map { it.title }
                val pillPx = gap.textScale + 1.0f
                TabBar.populate(
                    bar,
                    pageNumbers,
                    signalsByPage,
                    pillPx,
                    CallbackDispatcher(gap, 5, vm),
                    LambdaDispatcher(gap, 6, vm)
                )
                // A tab with no section index is not backed by a section. It shows the computing
                // text, the computed rows, or else only the action button.
                val selectedIndex = drafts[signalsByPage].sectionIndex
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
                    // Only section 0 gains the two totals rows. The byte count appears both
                    // formatted and with grouped digits, e.g. 1234567 as "1,234,567" in the
                    // default locale.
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
                    // selectedIndex must be a valid index into sections or this throws.
                    val d = sections[selectedIndex]
                    val draft = d.loading
                    // Loading wins over content, and the empty text shows only when there are no
                    // rows and no groups.
                    title.text = when {
                        draft -> ctx.getString(2131624485)
                        rows.isEmpty() && d.groups.isEmpty() -> ctx.getString(2131624475)
                        else -> st.formatRows(rows)
                    }
                    val domainRows = d.groups
                    if (domainRows.isNotEmpty()) {
                        val rowContext = (ui.root as InfoCardLayout).context
                        val density = rowContext.resources.displayMetrics.density
                        // Collapsed state lives in the adapter keyed by item, so it survives
                        // rebinding. The same set goes to both the click listener and bindGroup.
                        val collapsed = gap.groupStates.getOrPut(vm.key) { HashSet() }
                        val primary = t.b_2.a(rowContext, 2131034219)
                        val secondary = t.b_2.a(rowContext, 2131034245)
                        val tv = TypedValue()
                        rowContext.theme.resolveAttribute(2130903481, tv, true)
                        // SIGNATURE groups are kept even when empty; other groups need at least
                        // one item.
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
                                // For signatures the suffix lists distinct non-blank names rather
                                // than a count: names "A", "", "A", "B" give "A, B".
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
                                    // An empty suffix adds no parentheses.
                                    count.length == 0 -> ""
                                    else -> " (" + count + ")"
                                },
                                true
                            )
                            // 16 is CENTER_VERTICAL, and orientation 1 below is VERTICAL.
                            row.gravity = 16
                            row.minimumHeight = (32 * density).toInt()
                            (4 * density).toInt().let {
                                row.setPaddingRelative((10 * density).toInt(), it, (10 * density).toInt(), it)
                            }
                            row.compoundDrawablePadding = (4 * density).toInt()
                            row.maxLines = 1
                            row.ellipsize = TextUtils.TruncateAt.END
                            val detail = LinearLayout(rowContext)
                            detail.orientation = 1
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
                            // The detail container is added right after its row so it sits
                            // directly below it. The params are MATCH_PARENT width and
                            // WRAP_CONTENT height.
                            abilities.addView(row, LinearLayout.LayoutParams(-1, -2))
                            abilities.addView(detail)
                            // Applies the current collapsed state now; the listener receives the
                            // same arguments so it can reapply the state on click.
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
                // No snapshot shows the same text as a loading section. A snapshot without
                // sections shows its message, or the empty text when the message is null.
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

        // Throws CancellationException if the context is cancelled, otherwise reports whether the
        // counter has reached 5000.
        7 -> {
            (receiver as CoroutineContext).ensureActive()
            (argument as Ref.IntRef).element >= 5000
        }

        8 -> {
            val applicationContext = (receiver as Activity).applicationContext
            val target = argument as Track
            MediaLauncher.prepare(applicationContext, target)
        }

        9 -> {
            (receiver as MusicPlayerActivity).startPlayback(
                (argument as Intent).getBooleanExtra(
                    "auto_play",
                    false
                )
            )
            Unit
        }

        10 -> {
            PlayerActions.playAll(
                receiver as MusicPlayerActivity,
                listOf(argument as Track)
            )
            Unit
        }

        11 -> {
            val host = receiver as BrowserFragment
            val controller = host.viewModel
            val station = argument as Favorite
            val app = controller.application()
            // Removes every favorite with the same id and then appends this one, so it ends up
            // last and appears once.
            FavoritesStore.save(
                app,
                FavoritesStore.load(app).filterNot { entry ->
                    entry.id() == station.id()
                }.plus(station)
            )
            // The key is marked dirty before refresh so that refresh sees it.
            controller.dirtyKeys.add("g:fav")
            controller.refresh()
            host.showMessage(host.getString(2131624582))
            Unit
        }

        12 -> {
            val pending = receiver as Ref.IntRef
            // The busy indicator hides only when the count drops to exactly 0 and the fragment is
            // still added.
            pending.element--
            if (pending.element == 0) {
                val fragment = argument as BrowserFragment
                if (fragment.isAdded) {
                    fragment.busyIndicator?.hide()
                }
            }
            Unit
        }

        13 -> {
            (receiver as BrowserFragment).previewPane()?.open(argument as Uri)
            Unit
        }

        14 -> {
            val controller = (receiver as BrowserFragment).viewModel
            val node = argument as TreeNode
            controller.treeState().update(node.path, node.state)
            when (controller.selectedKey) {
                node.key -> controller.selectedKey = node.path
                else -> {
                    val current = controller.selectedKey
                    // A selected query under this node collapses to the node's own path: path "/a"
                    // with selection "/a/query:x" becomes "/a". The match is case-sensitive.
                    if (current != null && current.startsWith(node.path + "/query:", false)) {
                        controller.selectedKey = node.path
                    }
                }
            }
            controller.refresh()
            Unit
        }

        15 -> {
            (receiver as BrowserFragment).viewModel.handle(argument as TreeAction)
            Unit
        }

        16 -> {
            val root = receiver as BrowserViewModel
            InfoSections.describe(root.application(), argument as FileEntry)
        }

        17 -> {
            val view = receiver as PdfStripView
            val value = argument as Int
            // Both bounds are inclusive.
            view.firstVisiblePage <= value && value <= view.lastVisiblePage
        }

        18 -> (receiver as PickerActivity).handleTouch(argument as MotionEvent)

        19 -> {
            val input = (argument as String).toCharArray()
            val activity = receiver as AppCompatActivity
            // If export or wrap fails, this returns false and leaves preferences untouched. The
            // "dek_ks" entries are removed only after "dek_pw" is written, and each call uses a
            // fresh 16-byte salt.
            run storedKey@{
                val exported = KeyVault.exportKey(activity) ?: return@storedKey false
                val saltBytes = ByteArray(16)
                KeyVault.random.nextBytes(saltBytes)
                val wrapped = KeyVault.wrapWithPassword(exported, input, saltBytes) ?: return@storedKey false
                activity.getSharedPreferences("twig_secure", 0).edit().putString("dek_pw", wrapped).apply()
                activity.getSharedPreferences("twig_secure", 0).edit().remove("dek_ks").remove("dek_ks_old").apply()
                true
            }
        }

        20 -> {
            val routeContext = receiver as AppCompatActivity
            // Any pending entry for this context is dropped before attaching the new one.
            ActivityResultHub.pending.remove(routeContext)
            val data = argument as CallbackDispatcher
            ActivityResultHub.attach(routeContext, data)
            Unit
        }

        21 -> {
            // An unset reference throws the same error an uninitialized lateinit would.
            val msg = (argument as Ref.ObjectRef<*>).element
                ?: throw UninitializedPropertyAccessException("lateinit property subRef has not been initialized")
            (receiver as (TextView) -> Unit)(msg as TextView)
            Unit
        }

        22 -> (receiver as ShareTargetActivity).handleTouch(argument as MotionEvent)
        23 -> {
            val host = receiver as NotificationPrompt
            // prompted is set even below API 33, where nothing is requested.
            host.prompted = true
            if (Build.VERSION.SDK_INT >= 33) {
                val authority = argument as AppCompatActivity
                val perm = "android.permission.POST_NOTIFICATIONS"
                // 0 is PERMISSION_GRANTED, so the request happens only when the permission is
                // missing. It uses request code 1.
                if (authority.checkSelfPermission(perm) != 0) {
                    authority.requestPermissions(arrayOf(perm), 1)
                }
            }
            Unit
        }

        24 -> {
            (receiver as (Button) -> Unit).invoke(argument as Button)
            Unit
        }

        25 -> {
            (receiver as TerminalActivity).handleIntent(argument as Intent)
            Unit
        }

        26 -> {
            val viewer = receiver as TextViewerActivity
            viewer.openFile(viewer.currentFile, viewer.openMode, argument as Charset, true)
            Unit
        }

        27 -> (receiver as FileSource).resolve(argument as FileEntry)

        28 -> {
            val progressSvc = receiver as TransferService
            val ui = argument as TransferProgress
            val breakThreshold = 1_000L
            // Posts at most once per 1000 ms, but always posts once a result exists. With
            // lastUpdate 0, updates at 400 and 1100 ms post only at 1100.
            SystemClock.elapsedRealtime().let { now ->
                if (ui.result != null || now - progressSvc.lastUpdate >= breakThreshold) {
                    // lastUpdate advances before notify, and a failed notify is swallowed, so a
                    // failure still starts a new throttle window.
                    progressSvc.lastUpdate = now
                    runCatching {
                        progressSvc.nm.notify(4301, progressSvc.buildNotification(ui))
                    }
                }
            }
            Unit
        }

        else -> {
            // Kind 29 and any unmatched kind land here. Every entry is attempted, and failures are
            // collected as "path: message" and thrown together as one IOException.
            val instructions = argument as List<*>
            buildList {
                for (pair in receiver as List<Pair<FileEntry, OwnerSpec>>) {
                    val entry = pair.first
                    val instruction = pair.second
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
                if (it.isNotEmpty()) {
                    throw IOException(it.joinToString("\n"))
                }
            }
            Unit
        }
    }
}
