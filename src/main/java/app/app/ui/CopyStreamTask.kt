package app.ui

import java.io.OutputStream

/**
 * Writes to [output] through [block], passing on [length] and [tag].
 */
internal suspend fun CopyStreamTask(
    length: Long, block: suspend (OutputStream, (Long) -> Unit) -> Unit,
    tag: String, output: OutputStream, onProgress: (Long) -> Unit
) {
    // Argument order differs from this function's own, with tag passed last.
    AppHelpers.copyToStream(length, block, output, onProgress, tag)
}
