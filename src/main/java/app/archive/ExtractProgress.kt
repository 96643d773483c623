package app.archive

import app.fs2.TransferListener
import app.fs2.XFile
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Progress of one extracted file ([argument]): invoked with the bytes of each chunk, it adds them
 * to [receiver] (this file) and to the task's extractedBytes, and reports both to the task's
 * listener. Kind 13 of the merged lambda app.sqlite.ThumbnailConsumer (the first commit's
 * QueryLambda, which ExtractTask creates), moved out.
 */
class ExtractProgress(private val argument: Any?, private val receiver: Any?, private val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The chunk size passes through Int before being added to the 64-bit totals.
        val chunkBytes = (p1 as Number).toInt().toLong()
        val copiedTotal = receiver as Ref.LongRef
        // copiedTotal counts bytes for the current file. extractedBytes counts bytes
        // across the whole extraction.
        copiedTotal.element += chunkBytes
        val metadata = captured as ExtractTask
        metadata.extractedBytes += chunkBytes
        val transfer = metadata.config as TransferListener
        transfer.onProgress(copiedTotal.element, (argument as XFile).size)
        transfer.onBytes(metadata.extractedBytes, metadata.totalSize)
        return Unit
    }
}
