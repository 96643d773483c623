package app.security

import android.content.Context
import app.secure.SecureStore

/** Stored archive passwords ("twig_archive_pw") are kept encrypted by the secure store. */
object ArchivePasswordDialog {
    /** The stored password in clear, or null when it cannot be decrypted (e.g. the store is locked). */
    @JvmStatic
    fun decrypt(context: Context, encrypted: String): String? =
        runCatching { SecureStore.INSTANCE.decrypt(context, encrypted) }.getOrNull()
}
