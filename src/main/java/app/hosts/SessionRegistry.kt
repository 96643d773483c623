package app.hosts

import app.dialog.ConnectionRegistry

/** Live sessions of saved connections, by the scheme their file system is registered under. */
object SessionRegistry {
    class Session(val scheme: String) {
        /** Whether the connection is still connected. */
        fun isActive(): Boolean = ConnectionRegistry.connections.containsKey(scheme)
    }

    /** The session of [scheme], or null when no connection is open under it. */
    @JvmStatic
    fun get(scheme: String): Session? =
        if (ConnectionRegistry.connections.containsKey(scheme)) Session(scheme) else null
}
