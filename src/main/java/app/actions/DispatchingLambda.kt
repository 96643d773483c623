package app.actions

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.internal.connection.ConnectPlan
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.U_2
import androidx.lifecycle.ViewModelStoreOwner
import app.dialog.CallbackLambda
import app.dialog.ConnectionRegistry
import app.dialog.DispatchingRunnable
import app.dialog.RootAccess
import app.dialog.SuBinaryFinder
import app.store.CommandStore
import app.ui.ArchiveTreeLoader
import app.ui.CommandLauncher
import app.ui.WebScriptRunner
import app.ui.FileAdapterHolder
import app.ui.SettingsActionLambda
import app.ui.TerminalLauncher
import app.ui.ViewMode
import com.dormeno.app.ui.LauncherShortcutActivity
import com.dormeno.app.ui.RunCommandActivity
import com.dormeno.app.ui.TransferService
import com.dormeno.app.ui.WebsiteWebView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * One class serves many small no-argument callbacks. kind picks the branch in origin, and target
 * holds the single captured value. Its type must match that branch, or the cast throws
 * ClassCastException.
 */
class DispatchingLambda(val kind: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = origin()

    /**
     * Wrapping a Function0 selects kind 2. That branch calls the function and turns an unverified
     * SSL peer into an empty list.
     */
    constructor(block: Function0<*>) : this(2, block)

    private fun origin(): Any? {
        when (kind) {
            0 -> {
                val iterable = target as Iterable<*>
                return iterable.iterator()
            }
            1 -> {
                return target as List<*>
            }
            2 -> {
                val function0 = target as Function0<*>
                var result: List<*>?
                try {
                    result = function0.invoke() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    result = emptyList<Any?>()
                }
                return result
            }
            3 -> {
                val counter = target as Ref.IntRef
                counter.element++
                return kotlin.Unit
            }
            4 -> {
                val holder = target as FileAdapterHolder

                // Falls back from currentIndex to position, then to Integer.MAX_VALUE when both
                // are -1, so an unknown index is larger than any real one.
                val c = holder.currentIndex()
                var result = c
                if (result == -1) {
                    result = holder.position
                    if (result == -1) {
                        result = Integer.MAX_VALUE
                    }
                }
                return result
            }
            6 -> {
                val flag = target as Ref.BooleanRef
                flag.element = true
                return kotlin.Unit
            }
            7 -> return (target as SettingsActionLambda).invoke() as ViewModelStoreOwner
            8 -> return (target as SettingsActionLambda).invoke() as ViewModelStoreOwner
            10 -> {
                val toggleView = target as SwitchCompat

                if (toggleView.isEnabled) {
                    toggleView.toggle()
                }
                return kotlin.Unit
            }
            11 -> {
                (target as CallbackLambda).invoke(ViewMode.CLOSE)
                return kotlin.Unit
            }
            12 -> {
                val callback = target as Ref.ObjectRef<*>
                val rebuild = callback.element
                if (rebuild == null) {
                    // This call throws, so the cast below only runs once rebuild has been set.
                    Intrinsics.throwUninitializedPropertyAccessException("rebuild")
                }
                val function = rebuild as Function0<*>
                function.invoke()
                return kotlin.Unit
            }
            18 -> {
                val webLoader = target as ConnectPlan
                val certificates = webLoader.handshake!!.peerCertificates

                // Each certificate is cast, and one that is not X509 throws ClassCastException.
                return certificates.map { it as X509Certificate }
            }
            19 -> {
                val loadTask = Request.Builder()
                loadTask.url(target as HttpUrl)
                loadTask.get()
                return loadTask
            }
            // The Throwable is returned as a value, not thrown.
            20 -> return target as Throwable
            else -> return U_2.f(target as ViewModelStoreOwner)
        }
    }
}
