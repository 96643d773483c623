/*
 * Shows a binary source in a RecyclerView as rows of bytesPerRow bytes, each with an address, a
 * hex column and an ASCII column. loadSource opens the source on the IO dispatcher and sets
 * sourceSize. updateLayout reads sourceSize for the row count, so it gives zero rows until
 * loadSource has run. computeBytesPerRow measures how many byte columns fit. notifyRowsChanged
 * rebinds the visible rows after block reads finish. formatRow and the companion builders produce
 * row text, and the builders can paint HexHit byte ranges as highlights.
 */
package app.ui
import com.dormeno.app.R

import app.fs2.XFile
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ScaleXSpan
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class HexViewerAdapter(private val recyclerView: RecyclerView, @JvmField val scope: CoroutineScope) {
    private val context = recyclerView.context
    @JvmField val inflater = LayoutInflater.from(context)
    @JvmField val layoutManager = LinearLayoutManager(context)
    @JvmField val rowAdapter = PanelAdapter(1, this)
    private val paint = Paint()
    /**
     * Setting this directly skips the row count and scroll correction done in updateLayout.
     */
    @JvmField var bytesPerRow = 16
    @JvmField var addressWidth = 8
    @JvmField var textSize = 12f
    /**
     * Pixel width of one monospace digit, set by computeBytesPerRow and never below 1.
     */
    @JvmField var charWidth = 1f
    /**
     * Row count, which is the byte count divided by bytesPerRow, rounded up and capped at
     * Int.MAX_VALUE.
     */
    @JvmField var pageCount = 0
    private var totalPages = 0
    /**
     * Same length as buildHexText output for a full row: 16 bytes give 47 characters either way.
     */
    @JvmField var spacer = ""
    /**
     * Row starts with a read in flight; requestJobCoroutine removes its entry in a finally block.
     */
    @JvmField val pendingJobs = HashSet<Int>()
    @JvmField var source: BlobStore? = null
    @JvmField var sourceSize = 0L
    lateinit var format: EditorTheme
    @JvmField var onScroll: (Long, Int) -> List<HexHit> = { _, _ -> emptyList() }
    @JvmField var onRowClick: (Int) -> Unit = {}
    var errorHandler: ((Throwable) -> Unit)? = null
    var onRowsChanged: () -> Unit = {}
    var onContentChanged: () -> Unit = {}

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = rowAdapter
        recyclerView.setHasFixedSize(true)
        // With no animator, notifyItemRangeChanged rebinds rows in place without change
        // animations.
        recyclerView.itemAnimator = null
    }

    fun updateLayout(newBytesPerRow: Int, newAddressWidth: Int, force: Boolean): Boolean {
        // Returns false and does no work when nothing changed, unless force is set.
        if (!force && newBytesPerRow == bytesPerRow && newAddressWidth == addressWidth) return false
        val i = this.layoutManager.findFirstVisibleItemPosition()
        // Saves the byte offset of the top row under the old width so it stays in view: row 10 at
        // 16 bytes is byte 160, which becomes row 5 at 32 bytes.
        val firstByte = if (i < 0) 0L else i.toLong() * this.bytesPerRow
        this.bytesPerRow = newBytesPerRow
        this.addressWidth = newAddressWidth
        this.spacer = "\u00b7\u00b7 ".repeat(newBytesPerRow).trim()
        // Ceiling division: 100 bytes at 16 per row give (100+15)/16 = 7 rows, and an empty source
        // gives 0.
        val rowCount = ((this.sourceSize + this.bytesPerRow.toLong()) - 1L) / this.bytesPerRow.toLong()
        val clamped = rowCount.coerceAtMost(2147483647L).toInt()
        this.pageCount = clamped
        this.totalPages = clamped
        // Every row's content shifts when the width changes, so the whole dataset is invalidated.
        this.rowAdapter.notifyDataSetChanged()
        this.layoutManager.scrollToPositionWithOffset((firstByte / this.bytesPerRow.toLong()).toInt(), 0)
        onRowsChanged()
        return true
    }

    fun releaseSource() {
        val current = this.source ?: return
        // Cleared before closing, so in-flight reads compare adapter.source with their own source,
        // see a mismatch and skip notifying.
        this.source = null
        // The close runs off the calling thread.
        Thread { current.close() }.start()
    }

    fun computeBytesPerRow(addressChars: Int): Int {
        val width = this.recyclerView.width
        // Before layout the width is 0, and 0 is returned instead of a column count.
        if (width <= 0) return 0
        val displayMetrics = this.context.resources.displayMetrics
        this.paint.typeface = Typeface.MONOSPACE
        this.paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, displayMetrics)
        this.charWidth = this.paint.measureText("0").coerceAtLeast(1.0f)
        val asciiWidth = this.context.resources.getDimension(R.dimen.hex_ascii_width)
        // Space left for hex digits is the view width minus the address and ASCII dimension widths
        // and a 9 dp margin.
        val available = width - (this.context.resources.getDimension(R.dimen.hex_address_width) + asciiWidth) - displayMetrics.density * 9.0f
        if (this.charWidth <= 0.0f) return 4
        // as many byte columns as fit, kept even and between 4 and 64
        return (((available / this.charWidth - addressChars - 1.0f) / 3.725f).toInt().coerceIn(4, 64) / 2 * 2).takeIf { it >= 4 } ?: 4
    }

    suspend fun loadSource(file: XFile, length: Long) {
        // sourceSize is taken from the opened source's length, not from the length argument.
        val result = withContext(Dispatchers.IO) { openHexSource(file, length) }
        this.source = result
        this.sourceSize = result.length
    }

    fun notifyRowsChanged() {
        // A block read that ends before its coroutine suspends returns inside the row bind that
        // started it, mid-layout, where no row is visible yet: the rows are told after the pass.
        if (recyclerView.isComputingLayout) {
            recyclerView.post { notifyRowsChanged() }
            return
        }
        val i = this.layoutManager.findFirstVisibleItemPosition()
        val last = this.layoutManager.findLastVisibleItemPosition()
        // Only the visible range is rebound; i < 0 means no row is laid out. With i = 3 and last =
        // 12, ten items are rebound.
        if (!(i < 0 || i > last)) this.rowAdapter.notifyItemRangeChanged(i, (last - i) + 1, null)
        // Runs even when no row is visible.
        onContentChanged()
    }

    fun formatRow(row: Int): String? {
        if (row < 0) return null
        val offset = row.toLong() * this.bytesPerRow
        // The last row may be short: 100 bytes at 16 per row put row 6 at offset 96 with 4 bytes.
        // A missing source or a null read yields null.
        val bytes = this.source?.readBytes(
            minOf(this.bytesPerRow.toLong(), this.sourceSize - offset).toInt(), offset
        ) ?: return null
        // Zero-padded uppercase hex to addressWidth digits, so offset 160 at width 8 becomes
        // 000000A0.
        val address = String.format(Locale.US, "%0" + this.addressWidth + "X", offset)
        return "$address  ${buildHexText(bytes, emptyList())}  ${buildAsciiText(bytes, emptyList())}"
    }

    /**
     * Only stores the size; computeBytesPerRow reads it on its next call. Returns whether it
     * changed.
     */
    fun setTextSize(size: Float): Boolean {
        if (size == this.textSize
        ) {
            return false
        } else {
            this.textSize = size
            return true
        }
    }

    companion object {
        private val HEX_DIGITS: CharArray = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun buildHexText(input: ByteArray, match: List<HexHit>): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        for (index in input.indices) {
            val current = input[index]
            // Masking to 0..255 keeps negative bytes from indexing out of range: 0xAB yields 'A'
            // then 'B'.
            result.append(HEX_DIGITS[(current.toInt() and 255) ushr 4])
                .append(HEX_DIGITS[current.toInt() and 15])
            if (index < input.size - 1) {
                val start = result.length
                result.append(' ')
                // The space after each even-indexed byte is narrowed to 45% width, so bytes appear
                // in pairs; each byte still takes 3 characters, except the last, which takes 2.
                if (index % 2 == 0) {
                    result.setSpan(ScaleXSpan(0.45f), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        for (match in match) {
            // Byte range [start, end) maps to characters start*3 up to end*3-1, which leaves out
            // the trailing space: bytes 2..4 cover characters 6..10, "XX XX", clamped to the text
            // length.
            val end = minOf(result.length, (match.end * 3) - 1)
            val start = match.start * 3
            if (start < end) {
                // The current hit gets a different color from the other hits.
                val color = if (match.current) -1275105536 else 1728037127
                result.setSpan(BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }

    @JvmStatic
    fun buildAsciiText(input: ByteArray, match: List<HexHit>): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        for (current in input) {
            // Unsigned values 32..126 are shown as characters; all others become '.'.
            val current = current.toInt() and 255
            result.append(if (current in 32 until 127) current.toChar() else '.')
        }
        for (match in match) {
            // Unlike the hex column, a hit extending past this row is skipped, not clamped.
            if (match.end <= result.length) {
                val color = if (match.current) -1275105536 else 1728037127
                result.setSpan(BackgroundColorSpan(color), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }
    }
}
