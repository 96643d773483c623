package app.dialog

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.MimeTypeMap
import app.fs2.FileSourceFactory
import app.fs2.XFile
import com.dormeno.app.R

/**
 * The info sections of a file or folder. [quickDetails] answers at once from the entry's own
 * fields; for a folder it adds a contents section marked loading, which [fullDetails] fills by
 * walking the folder's tree (so it may take long and runs off the main thread).
 */
object DetailsProvider {

    @JvmStatic
    fun quickDetails(context: Context, file: XFile): SectionDetails {
        val sections = ArrayList<Section>()
        sections.add(general(context, file))
        if (file.isDir) {
            sections.add(Section(context.getString(R.string.details_contents), emptyList<Any>(), emptyList<Any>(), true))
        }
        return SectionDetails(null, sections)
    }

    fun fullDetails(context: Context, file: XFile): SectionDetails {
        val sections = ArrayList<Section>()
        sections.add(general(context, file))
        // An installed app of the "apps" root: its components, shown as groups on the info card.
        val packageName = fs.AppsProvider.packageName(file)
        if (packageName != null) {
            runCatching { appGroups(context, packageName) }.getOrNull()?.let {
                sections.add(Section(context.getString(R.string.app_components), emptyList<Any>(), it, false))
            }
        }
        if (file.isDir) {
            val totals = LongArray(3)
            walk(file, totals)
            val rows = listOf(
                Pair(context.getString(R.string.details_files), "%,d".format(totals[0])),
                Pair(context.getString(R.string.details_folders), "%,d".format(totals[1])),
                Pair(context.getString(R.string.details_total_size), Formatter.formatSize(totals[2]) + " (" + "%,d".format(totals[2]) + ")")
            )
            sections.add(Section(context.getString(R.string.details_contents), rows, emptyList<Any>(), false))
        }
        if (!file.isDir) {
            // CRC32, MD5, SHA-1 and SHA-256 of the content, read once (FileHasher).
            runCatching { checksums(file) }.getOrNull()?.let {
                sections.add(Section(context.getString(R.string.details_checksums), it, emptyList<Any>(), false))
            }
        }
        return SectionDetails(null, sections)
    }

    /** (name, lowercase hex) of CRC32, MD5, SHA-1 and SHA-256 of [file]'s content; blocks while it reads. */
    @JvmStatic
    fun checksums(file: XFile): List<Pair<String, String>> {
        @Suppress("UNCHECKED_CAST")
        val hasher = app.ui.FileHasher(file, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?
        @Suppress("UNCHECKED_CAST")
        return kotlinx.coroutines.runBlocking { hasher(this) } as List<Pair<String, String>>
    }

    /** The component groups of an installed package (AppComponents.collectComponents, live states). */
    @Suppress("DEPRECATION")
    private fun appGroups(context: Context, packageName: String): List<Group> {
        val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS or
            PackageManager.GET_PROVIDERS or PackageManager.GET_DISABLED_COMPONENTS or
            (if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES)
        val pack = context.packageManager.getPackageInfo(packageName, flags)
        return app.ui.AppComponents.collectComponents(context, pack, true)
    }

    private fun general(context: Context, file: XFile): Section {
        val rows = ArrayList<Pair<String, String>>()
        rows.add(Pair(context.getString(R.string.details_name), file.getName()))
        rows.add(Pair(context.getString(R.string.details_path), file.path))
        val type = if (file.isDir) {
            context.getString(R.string.details_folder)
        } else {
            val ext = file.getName().substringAfterLast('.', "").lowercase()
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: context.getString(R.string.details_file)
        }
        rows.add(Pair(context.getString(R.string.details_type), type))
        // A folder's own size says nothing, and an unknown size is negative.
        if (!file.isDir && file.size >= 0) {
            rows.add(Pair(context.getString(R.string.details_size), Formatter.formatSize(file.size) + " (" + "%,d".format(file.size) + ")"))
        }
        if (file.lastModified > 0) {
            rows.add(Pair(context.getString(R.string.details_modified), Formatter.formatDate(file.lastModified, context)))
        }
        return Section(context.getString(R.string.details_general), rows, emptyList<Any>(), false)
    }

    /** Adds files, folders and bytes below [dir] to [totals]; links are counted but not followed. */
    private fun walk(dir: XFile, totals: LongArray) {
        val fs = FileSourceFactory.fileSystemOf(dir)
        val children = runCatching { fs.listFiles(dir) }.getOrNull() ?: return
        for (child in children) {
            // A cancelled load interrupts this thread (runInterruptible).
            if (Thread.currentThread().isInterrupted) throw InterruptedException()
            if (child.isDir) {
                totals[1]++
                if (!child.isSymbolicLink) walk(child, totals)
            } else {
                totals[0]++
                if (child.size > 0) totals[2] += child.size
            }
        }
    }
}
