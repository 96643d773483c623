package app.sqlite

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.dormeno.app.share.ShareService
import events.AppEvents
import java.io.Closeable

/**
 * Owns the running web share: the server that answers the share's requests, and the wake lock that
 * keeps the device awake while it runs. Callers lock on this object.
 */
object ShareController {

    /** A running share: its settings, the address it answers on, and the server to close when it stops. */
    class Share(
        @JvmField val settings: Any,
        @JvmField val address: Any,
        @JvmField val name: String,
        @JvmField val server: Closeable?,
    ) {
        fun title(): String = name

        fun displayName(): String = name
    }

    /** The running share; null when nothing is shared. */
    @JvmField
    @Volatile
    var current: Share? = null

    @JvmField
    @Volatile
    var wakeLock: PowerManager.WakeLock? = null

    /** Frees the wake lock, if one is held. */
    @JvmStatic
    fun release() {
        synchronized(this) {
            val held = wakeLock
            wakeLock = null
            if (held != null && held.isHeld) runCatching { held.release() }
        }
    }

    /** Closes the running share's server, frees the wake lock and takes down the share notification. */
    @JvmStatic
    fun stop(context: Context) {
        val share = synchronized(this) {
            val running = current
            current = null
            running
        }
        release()
        AppEvents.flow.value = false
        if (share == null) return
        runCatching { share.server?.close() }
        runCatching { context.stopService(Intent(context, ShareService::class.java)) }
    }

    /**
     * Starts the web share for [settings], stopping a running one first: the server with its LAN
     * discovery responder, then the share notification. [name] is the share's title and the scope
     * that discovery replies carry. Throws when the port cannot be bound.
     */
    @JvmStatic
    fun exportSettings(context: Context, settings: ShareSettings, name: String) {
        stop(context)
        val server = ShareServer(context.applicationContext, settings, name)
        try {
            server.start()
        } catch (e: Throwable) {
            server.close()
            throw e
        }
        synchronized(this) {
            current = Share(settings, server.address ?: "", name, server)
        }
        AppEvents.flow.value = true
        val intent = Intent(context, ShareService::class.java)
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent) else context.startService(intent)
    }

    /** On exit the share is stopped, so its server no longer serves the app's files. */
    @JvmStatic
    fun closeDatabases(context: Context) {
        stop(context)
    }
}
