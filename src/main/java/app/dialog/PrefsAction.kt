/*
 * The kind value picks the behaviour. 0 decrypts a string and returns the input unchanged if
 * decryption throws. 1 encrypts unless the enc1: prefix is present. 2 takes or releases a shared
 * partial wake lock. Any other kind saves a subtitle text color.
 */
package app.dialog

import android.content.Context
import android.os.PowerManager
import app.secure.SecureStore.INSTANCE as Crypto
import app.sqlite.ShareController

private class PrefsAction(
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val value = input as String
            runCatching { Crypto.decrypt(context, value) }.getOrDefault(value)
        }
        1 -> (input as String).let { if (it.startsWith("enc1:")) it else Crypto.encrypt(context, it) }
        2 -> {
            if (input as Boolean) {
                // Locking on ShareController stops two callers from each creating a lock when
                // neither sees a held one.
                synchronized(ShareController) {
                    val held = ShareController.wakeLock
                    if (held == null || !held.isHeld) {
                        runCatching {
                            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                            @Suppress("DEPRECATION")
                            val wl = pm.newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK, "twig:share-io",
                            )
                            wl.setReferenceCounted(false)
                            // 10 * 60 * 1000 ms is ten minutes, so the lock lapses even without
                            // release. Because it is not reference counted, a single release frees
                            // it.
                            wl.acquire(10 * 60 * 1000L)
                            ShareController.wakeLock = wl
                        }
                    }
                }
            } else {
                ShareController.release()
            }
            Unit
        }
        else -> {
            val color = (input as Number).toInt()
            context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .edit().putInt("subtitle_text_color", color).apply()
        }
    }
}
