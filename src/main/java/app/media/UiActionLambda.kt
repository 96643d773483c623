/*
 * A single no-argument function object whose action is chosen by the integer code given at
 * construction. invoke casts the payload to the type that code expects, so a mismatched pair fails
 * with ClassCastException. Codes that only have side effects return Unit, and the others return a
 * computed value. Any code outside 0 to 18 returns the payload cast as a Throwable. The secondary
 * constructor always uses code 17, which calls a wrapped lambda.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.O_2
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import app.dialog.ConnectionRegistry
import app.dialogs.TaskRunnable
import app.fs2.FileSourceFactory
import app.fs2.XFile
import com.dormeno.app.ui.MediaPlayerActivity
import com.dormeno.app.ui.PickerActivity
import com.dormeno.app.ui.PlaylistActivity
import com.dormeno.app.ui.RunCommandActivity
import com.dormeno.app.ui.ShareTargetActivity
import com.dormeno.app.ui.TextViewerActivity
import common.NodeLabelFormatter
import java.security.cert.X509Certificate
import java.util.ArrayList
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Ref

class UiActionLambda(
    private val invokeSuspend: Int,
    private val getMainContent: Any?,
) : () -> Any? {

    /**
     * Wraps a lambda so that an SSLPeerUnverifiedException it throws becomes an empty list.
     */
    constructor(callback: () -> Any?) : this(17, callback)

    override fun invoke(): Any? {
        when (invokeSuspend) {
            0 -> {
                val activity = getMainContent as MediaPlayerActivity
                // Converts 24 dp to pixels. With density 2.0 the result is 48.0.
                return 24.0f * activity.resources.displayMetrics.density
            }
            1 -> {
                val file = getMainContent as XFile
                return AudioCache.getEntry(file)
            }
            2 -> {
                val item = getMainContent as PlaylistItem
                // Deletion runs on whatever thread calls invoke.
                FileSourceFactory.fileSystemOf(item.file).delete(item.file)
                return Unit
            }
            3 -> {
                val list = getMainContent as ArrayList<XFile>
                // A delete that throws ends the loop and leaves the later files in place.
                for (file in list) {
                    FileSourceFactory.fileSystemOf(file).delete(file)
                }
                return Unit
            }
            4 -> {
                return (getMainContent as DeferredAction).invoke() as ViewModelStoreOwner
            }
            5 -> {
                val activity = getMainContent as PickerActivity
                activity.refresh()
                return Unit
            }
            6 -> {
                val activity = getMainContent as PlaylistActivity
                activity.finish()
                return Unit
            }
            7 -> {
                val activity = getMainContent as RunCommandActivity
                val intent: Intent = activity.intent
                val cmdId = intent.getStringExtra("cmd_id")
                // A missing cmd_id extra and an id with no stored command both give null.
                val cmd = cmdId?.let { NodeLabelFormatter.loadCommands(activity)[it] }?.command
                if (cmd == null) {
                    Toast.makeText(activity, 2131624090, Toast.LENGTH_LONG).show()
                    activity.finish()
                } else if (!cmd.inTerminal) {
                    // Non-terminal commands are handed to the service, and the activity closes at
                    // once.
                    startCommandService(activity, cmd)
                    activity.finish()
                } else {
                    val conn = ConnectionRegistry.findConnectionByLabel(activity, cmd.connLabel)
                    if (conn == null) {
                        Toast.makeText(activity, 2131624093, Toast.LENGTH_LONG).show()
                        activity.finish()
                    } else {
                        // Terminal commands connect on a separate named thread, and the activity
                        // stays open here.
                        Thread(TaskRunnable(activity, conn, cmd, 12), "twig-cmd-connect").start()
                    }
                }
                return Unit
            }
            8 -> {
                val toggle = getMainContent as SwitchCompat
                toggle.toggle()
                return Unit
            }
            9 -> {
                val activity = getMainContent as ShareTargetActivity
                activity.requestStoragePermission()
                return Unit
            }
            10 -> {
                val holder = getMainContent as Ref.ObjectRef<*>
                val rebuild = holder.element
                // The holder must be filled before this runs. A null value is reported as an
                // uninitialized property named rebuild.
                if (rebuild == null) {
                    throw UninitializedPropertyAccessException("rebuild")
                }
                (rebuild as () -> Any?)()
                return Unit
            }
            11 -> {
                val activity = getMainContent as TextViewerActivity
                val size = activity.textSize
                // Saves the viewer's current text size under viewer_text_size in twig_prefs.
                activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putFloat("viewer_text_size", size)
                    .apply()
                return Unit
            }
            12 -> {
                val extractor = getMainContent as ArchiveExtractor
                // True once extraction has finished or the count reaches 250000. For example, a
                // count of 250000 with finished false still gives true.
                return extractor.finished || extractor.count >= 250000
            }
            13 -> {
                val builder = okhttp3.Request.Builder()
                builder.url(getMainContent as okhttp3.HttpUrl)
                builder.get()
                // Returns the builder rather than a built Request, so the caller can still change
                // it.
                return builder
            }
            14 -> {
                val iterable = getMainContent as Iterable<*>
                return iterable.iterator()
            }
            15 -> {
                val owner = getMainContent as ViewModelStoreOwner
                // Returns the owner's saved-state handles view model.
                return owner.savedStateHandlesVM
            }
            16 -> {
                val list = getMainContent as List<*>
                return list
            }
            17 -> {
                try {
                    return (getMainContent as (() -> Any?))()
                } catch (error: SSLPeerUnverifiedException) {
                    return emptyList<Any?>()
                }
            }
            18 -> {
                val holder = getMainContent as okhttp3.internal.connection.ConnectPlan
                // Throws NullPointerException if no handshake has been recorded yet.
                val native = holder.handshake!!
                // Each peer certificate is cast, so a certificate that is not X.509 throws
                // ClassCastException.
                val certs = native.peerCertificates.map { it as X509Certificate }
                return certs
            }
            else -> {
                val error = getMainContent as Throwable
                return error
            }
        }
    }
}
