package app.pinning

import kotlin.jvm.internal.Lambda
import net.schmizz.sshj.sftp.SFTPClient

/**
 * The check runWithFallback makes after a rename failed on a lost connection: true when the
 * rename already took effect (the old path [argument] is gone and the new one [captured] exists).
 * Kind 16 of the merged lambda app.sqlite.ThumbnailConsumer (the first commit's QueryLambda, which
 * SftpFileSystem.rename creates), moved out.
 */
class SftpRenameCheck(private val receiver: Any?, private val argument: Any?, private val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SFTPClient
        val fs = receiver as SftpFileSystem
        // True only when the first path is absent and the second exists.
        return !SftpFileSystem.fileExists(fs, connection, argument as String) && SftpFileSystem.fileExists(fs, connection, captured as String)
    }
}
