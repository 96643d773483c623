package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.dormeno.app.R
import java.util.concurrent.Executors

/**
 * The icon shown for a file source, by scheme (pane headers, connection lists, compare headers).
 * Schemes without an icon of their own get the folder icon.
 */
object IconResolver {
    @JvmField
    val ICONS: HashMap<String, Int> = hashMapOf(
        "file" to R.drawable.ic_storage,
        "saf" to R.drawable.ic_saf,
        "sftp" to R.drawable.ic_sftp,
        "ftp" to R.drawable.ic_ftp,
        "ftps" to R.drawable.ic_ftp,
        "smb" to R.drawable.ic_lan,
        "webdav" to R.drawable.ic_webdav,
        "webdavs" to R.drawable.ic_webdav,
        "s3" to R.drawable.ic_s3,
        "apps" to R.drawable.ic_apps,
        "git" to R.drawable.ic_git,
        "share" to R.drawable.ic_share,
    )

    @JvmStatic
    fun iconFor(scheme: String?): Int = ICONS[scheme] ?: R.drawable.ic_folder

    /** Same as [iconFor]. */
    @JvmStatic
    fun forScheme(scheme: String?): Int = iconFor(scheme)

    /** Same as [iconFor]. */
    @JvmStatic
    fun resolveIcon(scheme: String?): Int = iconFor(scheme)

    /**
     * Application icons by package name, for the app-folder rows. A package whose icon could not
     * be loaded is kept as a null entry so it is not tried again. Guarded by locking on the map.
     */
    @JvmField
    val cache: HashMap<String, Drawable?> = HashMap()

    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    private val iconExecutor = Executors.newFixedThreadPool(2)

    /** The launcher icon of the installed package [source]. */
    @JvmStatic
    fun loadIcon(context: Context, source: String): Drawable =
        context.packageManager.getApplicationIcon(source)

    /**
     * Shows the icon of package [packageName] in [imageView]: from the cache at once, or loaded on
     * a worker thread and set on the main thread if the view still shows that package (rows are
     * reused, so the view's tag is checked).
     */
    @JvmStatic
    fun applyIcon(imageView: ImageView, packageName: String) {
        imageView.tag = packageName
        var known: Boolean
        var cached: Drawable?
        synchronized(cache) {
            known = cache.containsKey(packageName)
            cached = cache[packageName]
        }
        if (known) {
            cached?.let { imageView.setImageDrawable(it) }
            return
        }
        val context = imageView.context.applicationContext
        iconExecutor.execute {
            val drawable = runCatching { loadIcon(context, packageName) }.getOrNull()
            synchronized(cache) { cache[packageName] = drawable }
            if (drawable != null) {
                handler.post {
                    if (imageView.tag == packageName) {
                        imageView.setImageDrawable(drawable)
                    }
                }
            }
        }
    }
}
