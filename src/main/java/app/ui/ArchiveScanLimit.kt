package app.ui

/**
 * Stop check of the archive tree scan: true once it is cancelled or has read 250,000 entries.
 */
class ArchiveScanLimit(val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
            run {
                val loader = target as ArchiveTreeLoader
                // Reading stops when cancelled or once 250,000 entries are reached.
                return loader.cancelled || loader.entryCount >= 250_000
            }
    }
}
