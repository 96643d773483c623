package app.pinning

import java.io.OutputStream
import net.schmizz.sshj.connection.channel.direct.Session

/**
 * Copies one output stream of an SSH exec channel into [out] until the channel closes it: the
 * standard output for [stream] 0, the standard error otherwise. A read failure (the channel was
 * closed or the connection dropped) ends the copy; what was read so far stays in [out]. [fs] is
 * the file system whose connection carries the channel.
 */
class OutputPump(
    private val fs: SftpFileSystem,
    private val channel: Session.Command,
    private val out: OutputStream,
    private val stream: Int,
) : Runnable {
    override fun run() {
        runCatching {
            val input = if (stream == 0) channel.inputStream else channel.errorStream
            input.copyTo(out)
        }
    }
}
