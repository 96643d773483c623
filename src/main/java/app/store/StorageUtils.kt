package app.store

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.dialog.RemovableVolume
import app.dialog.StorageVolumes
import app.fs2.XFile
import java.io.File

/** Storage volumes of SAF locations. */
object StorageUtils {
    /**
     * The volume a SAF tree location ("saf" file whose path is the document URI) lives on: the tree
     * id's part before ':' is the volume ("primary" is the emulated one, other ids are the volume
     * folder's name under /storage). Null when no known volume matches.
     */
    @JvmStatic
    fun findVolume(context: Context, file: XFile): RemovableVolume? {
        val docId = runCatching { DocumentsContract.getTreeDocumentId(Uri.parse(file.path)) }.getOrNull() ?: return null
        val volumeId = docId.substringBefore(':')
        val volumes = StorageVolumes.volumes(context)
        return if (volumeId == "primary") {
            volumes.firstOrNull { it.path.contains("/emulated/") }
        } else {
            volumes.firstOrNull { File(it.path).name == volumeId }
        }
    }
}
