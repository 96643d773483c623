package app.ui

import com.dormeno.app.R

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
}
