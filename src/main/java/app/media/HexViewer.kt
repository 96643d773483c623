/*
 * Shows a file as hex-dump rows in a RecyclerView, each row holding an offset, the bytes as hex
 * and the same bytes as printable characters. openSource sets the reader and file size, and
 * setLayout derives the row count from that size while keeping the scroll position. formatRow
 * builds each row from the reader, and the companion builders also highlight hits by byte range.
 * pendingPages is shared with removePage, which refreshes the visible rows once a page loads.
 */
package app.media
import com.dormeno.app.R

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ScaleXSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.DialogHelper
import app.net.TaskRunnable
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.min

class HexViewer(recyclerView: RecyclerView, lifecycleOwner: LifecycleCoroutineScope) {
    val adapter: ListViewAdapter
    val context: Context

    companion object {
        @JvmField
        val HEX_DIGITS: CharArray = "0123456789ABCDEF".toCharArray()

        /**
         * Emits one character per byte, so hit indices are used directly as text positions; bytes
         * outside 32..126 show as '.', and a hit whose end passes the text is skipped.
         */
        @JvmStatic
        fun buildAsciiText(
            bytes: ByteArray,
            hits: List<HexHit>
        ): SpannableStringBuilder {
            val sb: SpannableStringBuilder = SpannableStringBuilder()
            val length: Int = bytes.size
            for (i in 0..<length) {
                val b: Byte = bytes[i]
                val i3: Int = b.toInt() and 255
                sb.append(if (32 <= i3 && i3 < 127) i3.toChar() else '.')
            }
            val it: Iterator<HexHit> = hits.iterator()
            while (it.hasNext()) {
                val hexHit: HexHit = it.next()
                val b2: Int = hexHit.start
                val b3: Int = hexHit.end
                if (b3 <= sb.length) {
                    sb.setSpan(
                        BackgroundColorSpan(if (hexHit.current) -1275105536 else 1728037127),
                        b2,
                        b3,
                        33
                    )
                }
            }
            return sb
        }

        /**
         * Each byte takes three characters, two digits plus a separator (none after the last), so
         * byte k starts at 3k. A hit [start, end) covers 3*start up to 3*end-1, leaving off the
         * trailing separator and clamped to the text length; hit 2..4 spans characters 6 through
         * 10.
         */
        @JvmStatic
        fun buildHexText(
            bytes: ByteArray,
            hits: List<HexHit>
        ): SpannableStringBuilder {
            val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
            val length: Int = bytes.size
            for (i in 0..<length) {
                val b: Byte = bytes[i]
                // High nibble first, then low; masking with 255 keeps negative bytes in 0..255.
                spannableStringBuilder.append(HexViewer.Companion.HEX_DIGITS.get(b.toInt() and 255 ushr 4))
                    .append(HexViewer.Companion.HEX_DIGITS.get(b.toInt() and 15))
                if (i < bytes.size - 1) {
                    val length2: Int = spannableStringBuilder.length
                    spannableStringBuilder.append(' ')
                    // Narrow every other separator so bytes read in pairs
                    if (i % 2 == 0) {
                        spannableStringBuilder.setSpan(
                            ScaleXSpan(0.45f),
                            length2,
                            length2 + 1,
                            33
                        )
                    }
                }
            }
            val it: Iterator<HexHit> = hits.iterator()
            while (it.hasNext()) {
                val hexHit: HexHit = it.next()
                val b3: Int = hexHit.start
                val min: Int =
                    Math.min(spannableStringBuilder.length, hexHit.end * 3 - 1)
                if (b3 * 3 < min) {
                    spannableStringBuilder.setSpan(
                        BackgroundColorSpan(if (hexHit.current) -1275105536 else 1728037127),
                        b3 * 3,
                        min,
                        33
                    )
                }
            }
            return spannableStringBuilder
        }
    }

    var source: PagedFileReader? = null
    var bytesPerRow: Int = 16
    var offsetDigits: Int = 8
    var placeholder: String = ""
    var textSize: Float = 12.0f

    var size: Long = 0
    var format: HexTheme? = Executor2.themes.get(0)
    val layoutManager: LinearLayoutManager

    val paint: Paint = Paint()
    var pageCount: Int = 0
    var listener: kotlin.jvm.internal.Lambda<*>? = null
    val inflater: LayoutInflater
    var sortOrder: kotlin.jvm.internal.Lambda<*> = ConstantLambda
    /**
     * Page numbers in flight; removePage drops an entry whether the load succeeds or fails.
     */
    val pendingPages: HashSet<Int>
    var charWidth: Float = 1.0f
    var totalPageCount: Int = 0

    val recyclerView: RecyclerView
    val lifecycleOwner: LifecycleCoroutineScope

    init {
        this.recyclerView = recyclerView
        this.lifecycleOwner = lifecycleOwner
        this.pendingPages = HashSet<Int>()

        this.context = recyclerView.getContext()
        this.layoutManager = LinearLayoutManager(this.context)
        this.adapter = ListViewAdapter(1, this)
        recyclerView.setLayoutManager(this.layoutManager)
        recyclerView.setAdapter(this.adapter)
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(null)

        this.inflater = LayoutInflater.from(this.context)
    }

    /**
     * The offset is measured with the old row width and mapped back with the new one: first row 10
     * at 16 bytes is offset 160, which becomes row 20 at 8 bytes. bytesPerRow must be positive or
     * the divisions throw.
     */
    fun setLayout(bytesPerRow: Int, offsetDigits: Int): Boolean {
        // Byte offset of the first visible row, kept in view after the row width changes
        val firstVisibleItem: Int = this.layoutManager.K0()
        val offset: Long =
            if ((firstVisibleItem < 0)) 0 else (this.bytesPerRow.toLong() * firstVisibleItem)
        this.bytesPerRow = bytesPerRow
        this.offsetDigits = offsetDigits
        this.placeholder =
            "·· ".repeat(bytesPerRow).trimEnd()
        // Ceiling division: 100 bytes at 16 per row gives 7 rows; counts beyond Int range are
        // capped.
        val pages: Long = (this.size + bytesPerRow - 1) / bytesPerRow
        this.pageCount = (if ((pages > 2147483647L)) 2147483647L else pages).toInt()
        this.totalPageCount = this.pageCount
        this.adapter.refresh()
        this.layoutManager.a1((offset / this.bytesPerRow).toInt(), 0)
        return true
    }

    /**
     * The field is cleared first, so formatRow returns null from then on; the reader itself is
     * handed to a new thread.
     */
    fun releaseSource() {
        val pagedFileReader: PagedFileReader = this.source ?: return
        this.source = null
        Thread(TaskRunnable(this, 5, pagedFileReader)).start()
    }

    /**
     * Returns 0 before the view is measured. The width left after two font dimensions and a 9 dp
     * margin is converted to character widths, i plus one are taken out, and each byte costs 3.725
     * characters. With width 1080, dimensions 60, density 3, charWidth 20 and i 8:
     * (1080-60-27)/20-9 = 40.65, then /3.725 gives 10. The result is kept within 4..64 and rounded
     * down to even. Also stores charWidth.
     */
    fun computeColumnCount(i: Int): Int {
        val width: Int = this.recyclerView.getWidth()
        if (width <= 0) {
            return 0
        }
        val displayMetrics: DisplayMetrics = this.context.getResources().getDisplayMetrics()
        this.paint.setTypeface(Typeface.MONOSPACE)
        this.paint.setTextSize(
            TypedValue.applyDimension(
                2,
                this.textSize,
                displayMetrics
            )
        )
        this.charWidth = this.paint.measureText("0").coerceAtLeast(1.0f)
        val dimension: Float =
            this.context.getResources().getDimension(R.dimen.fontSize_compact) +
                    this.context.getResources().getDimension(R.dimen.fontSize_label)
        val density: Float = 9.0f * displayMetrics.density
        val pattern = HexLiterals.HEX_PREFIX_PATTERN
        val f: Float = this.charWidth
        if (f <= 0.0f) {
            return 4
        }
        val i2: Int =
            (((width - dimension - density) / f - i - 1.0f) / 3.725f).toInt().coerceIn(4, 64)
        val i3: Int = i2 / 2 * 2
        return if (i3 < 4) 4 else i3
    }

    /**
     * Sets size from the reader; setLayout computes its row count from size, so it depends on this
     * having run.
     */
    suspend fun openSource(file: XFile, j: Long) {
        this.source = withContext<PagedFileReader>(Dispatchers.IO, FileReadCoroutine(file, j, null))
        this.size = this.source!!.fileLength
    }

    /**
     * Skips when K0 reports a negative row or the range is reversed; otherwise rebinds the
     * inclusive range.
     */
    fun refreshVisibleRows() {
        val firstVisibleItem: Int = this.layoutManager.K0()
        val lastVisibleItem: Int = this.layoutManager.L0()
        if (firstVisibleItem >= 0 && firstVisibleItem <= lastVisibleItem) {
            this.adapter.notifyItemRangeChanged(firstVisibleItem, lastVisibleItem - firstVisibleItem + 1, null)
        }
    }

    /**
     * Row r starts at byte r*bytesPerRow and reads up to one full row; at 16 per row in a 100-byte
     * file, row 6 reads the 4 bytes from offset 96. Returns null for a negative row or when no
     * reader is set. The offset uses the pattern DialogHelper.formatPattern builds from
     * offsetDigits, and the three parts are joined with two spaces and no hits.
     */
    fun formatRow(rowIndex: Int): String? {
        if (rowIndex < 0) {
            return null
        }
        val j: Long = this.bytesPerRow.toLong() * rowIndex
        val bArr: ByteArray =
            source?.readBytes(
                min(this.bytesPerRow.toLong(), this.size - j)
                    .toInt(), j
            ) ?: return null
        val format: String = String.format(
            Locale.US,
            DialogHelper.formatPattern("%0", this.offsetDigits, "X"),
            j
        )
        val buildHexText: CharSequence = buildHexText(bArr, emptyList())
        val buildAsciiText: CharSequence = buildAsciiText(bArr, emptyList())
        return "$format  $buildHexText  $buildAsciiText"
    }

    /**
     * Returns true only when the size changed; an equal value leaves state alone.
     */
    fun updateTextSize(textSize: Float): Boolean {
        if (textSize == this.textSize) {
            return false
        }
        this.textSize = textSize
        return true
    }
}
