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
    @Suppress("UNCHECKED_CAST")
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> AppHelpers.copyToStream(length, block as Function3<Any?, Any?, Any?, Any?>, output, onProgress, tag, cont) }
}
