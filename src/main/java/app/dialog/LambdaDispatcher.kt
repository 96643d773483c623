/*
 * Packs many small zero-argument callbacks into one class. Each instance holds a receiver, an
 * integer kind and an argument. invoke casts the receiver and argument to the types that kind
 * expects and then runs that kind's step. Callers must pair each kind with matching objects, or
 * the casts throw ClassCastException when invoke runs. Kinds without a branch throw
 * IllegalArgumentException. Side-effect-only kinds return Unit, and the rest return a Boolean or a
 * built object.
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
import com.dormeno.app.ui.TerminalActivity
import com.dormeno.app.ui.TextViewerActivity
import com.dormeno.app.ui.TransferService
import app.fs2.XFile as FileEntry
import java.io.IOException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import app.ui.BrowserFragment
import app.ui.BrowserViewModel
import app.secure.SecureStore as KeyVault
import androidx.appcompat.app.AppCompatActivity
import app.ui.PlaylistPicker
import app.ui.QueueManager
import app.ui.SecurityDialogs
import app.ui.TransferTask
import app.ui.SqliteQueryNode
import app.ui.SqliteSearchNode

/** Shared body for many small callbacks; [kind] selects which one runs on [invoke]. */
class LambdaDispatcher(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds kind 4 on a shared BooleanRef, so once any instance built on the same flag has run
     * its action, the others skip theirs.
     */
    constructor(flag: Ref.BooleanRef, action: () -> Unit) : this(flag, 4, action)

    /**
     * Builds kind 29 (now OwnershipChanger, which no caller reaches); scope and access are not stored,
     * and owners only matters through whether it is empty.
     */
    constructor(
        pairs: List<*>,
        scope: CoroutineScope,
        access: RootAccess,
        owners: List<*>
    ) : this(pairs, 29, owners)

    /**
     * The casts are unchecked at construction, so a receiver or argument of the wrong type only
     * fails here.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val xml = receiver as XmlResourceParser
            when {
                // Kind 0 treats a missing XML enabled attribute as true. When the attribute is
                // true, applicationInfo.enabled decides, and a null applicationInfo counts as
                // enabled. Example: attribute absent and applicationInfo.enabled false gives
                // false.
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

        // Kind 1 requires a non-null applicationInfo, since the !! throws NullPointerException
        // otherwise.
        1 -> (receiver as PackageManager).getResourcesForApplication(
            (argument as PackageInfo).applicationInfo!!
        )

        2 -> (receiver as MediaProber).probe(argument as FileEntry)
        4 -> {
            val callback = receiver as Ref.BooleanRef
            // The flag is set before the action runs, so a re-entrant invoke from inside the
            // action also skips it.
            if (callback.element.not()) {
                callback.element = true
                (argument as () -> Any?)()
            }
            Unit
        }

        // Kind 7 calls ensureActive, which throws CancellationException once the context's Job is
        // cancelled. Otherwise it reports whether the counter has reached 5000: 4999 gives false
        // and 5000 gives true.
        7 -> {
            (receiver as CoroutineContext).ensureActive()
            (argument as Ref.IntRef).element >= 5000
        }

        8 -> {
            val applicationContext = (receiver as Activity).applicationContext
            val target = argument as PlaylistTrack
            QueueManager.createMediaItem(applicationContext, target)
        }

        // auto_play defaults to false when the intent lacks that extra.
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
            // Wraps the single track in a one-element list for the playlist picker.
            PlaylistPicker.show(
                receiver as MusicPlayerActivity,
                listOf(argument as PlaylistTrack)
            )
            Unit
        }


        // If parentActivity or its launcher is null, nothing launches and the branch still returns
        // Unit.
        13 -> {
            (receiver as BrowserFragment).parentActivity?.uriPickerLauncher?.launch(argument as Uri)
            Unit
        }

        14 -> {
            val controller = (receiver as BrowserFragment).viewModel
            val node = argument as SqliteQueryNode
            // Stops the node's running query (or drops the one waiting) and redraws the tree.
            controller.getTreeModel().cancelPendingLoads(node.owner, null)
            // Rebuilds after the tree model change so the shown list reflects the cancelled loads.
            controller.rebuildList()
            Unit
        }

        // Clears the query of the search node's owner first, then rebuilds the list, the same
        // order as kind 14.
        15 -> {
            (receiver as BrowserFragment).viewModel.getTreeModel().clearQuery((argument as SqliteSearchNode).owner)
            (receiver as BrowserFragment).viewModel.rebuildList()
            Unit
        }

        16 -> {
            val root = receiver as BrowserViewModel
            DetailsProvider.fullDetails(root.getApplication(), argument as FileEntry)
        }

        17 -> {
            val view = receiver as PdfStripView
            val value = argument as Int
            value in view.visibleRange
        }

        19 -> {
            val input = (argument as String).toCharArray()
            val activity = receiver as AppCompatActivity
            // Kind 19 loads the stored key, then wraps it with the password under a fresh random
            // 16-byte salt. It stores the result as dek_pw and then removes dek_ks and dek_ks_old.
            // A null from either the load or the encryption returns false before any preference is
            // edited.
            run storedKey@{
                val exported = KeyVault.INSTANCE.loadDek(activity) ?: return@storedKey false
                val saltBytes = ByteArray(16)
                KeyVault.random.nextBytes(saltBytes)
                val wrapped = KeyVault.encryptWithPassword(exported, input, saltBytes) ?: return@storedKey false
                // dek_pw is queued before the keystore entries are removed.
                activity.getSharedPreferences("twig_secure", 0).edit().putString("dek_pw", wrapped).apply()
                activity.getSharedPreferences("twig_secure", 0).edit().remove("dek_ks").remove("dek_ks_old").apply()
                true
            }
        }

        20 -> {
            val routeContext = receiver as AppCompatActivity
            // Drops this activity from biometricPending, then opens the master password dialog
            // with the callback.
            SecurityDialogs.biometricPending.remove(routeContext)
            val data = argument as CallbackLambda
            SecurityDialogs.showMasterPasswordDialog(routeContext, data)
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

        // Kind 28 throttles notification updates. It posts when the task has details or at least
        // 1000 ms of elapsed realtime have passed since the last update. Example: last update
        // 10000, now 10600 with null details is skipped, while now 11000 posts. lastUpdateTime is
        // set before posting, and runCatching discards any exception from building or posting the
        // notification.
        28 -> {
            val progressSvc = receiver as TransferService
            val ui = argument as TransferTask
            val breakThreshold = 1_000L
            SystemClock.elapsedRealtime().let { now ->
                if (ui.details != null || now - progressSvc.lastUpdateTime >= breakThreshold) {
                    progressSvc.lastUpdateTime = now
                    runCatching {
                        progressSvc.notificationManager?.notify(4301, progressSvc.buildNotification(ui))
                    }
                }
            }
            Unit
        }

        else -> throw IllegalArgumentException("kind $kind")
    }
}
