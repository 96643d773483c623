/*
 * Binds rows of a hex viewer in a RecyclerView, with all data taken from the owning
 * HexViewerAdapter. Each row covers bytesPerRow bytes starting at position times bytesPerRow. It
 * shows a hex offset, hex bytes and ASCII text, sized from the owner's text size and character
 * width. When the bytes are not yet cached, it launches one coroutine per missing 64 KiB block and
 * shows the spacer placeholder until a later bind finds the data.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.HexLineBinding;
import app.util.HashUtils;
import app.common.CloseableUtil;
import kotlin.jvm.functions.Function2;
import c3.BuildersKt;
import app.util3.FileUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import com.dormeno.app.ui.CompareActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PanelAdapter extends RecyclerView.Adapter {
    public final int kind;
    public final Object owner;

    @Override
    public final int getItemCount() {
        // Only the default branch exists, so every kind is treated as a hex viewer whose owner
        // must be a HexViewerAdapter.
        switch (this.kind) {
            default:
                return ((HexViewerAdapter) this.owner).pageCount;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String icon;
        final String str;
        switch (this.kind) {
            default:
                TextView[] textViewArr = new TextView[3];
                RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
                HexViewerAdapter hexViewerAdapter = (HexViewerAdapter) this.owner;
                EditorTheme editorTheme = hexViewerAdapter.format;
                long j = hexViewerAdapter.bytesPerRow;
                // The int position is widened to long before multiplying, so large files cannot
                // overflow the offset.
                long j2 = position * j;
                // Example with bytesPerRow 16 and sourceSize 40: row 2 starts at 32 and gets 8
                // bytes. Row 3 starts at 48, past the end, so the clamp to zero gives count 0 and
                // the blank-row branch below runs.
                long min = Math.min(j, hexViewerAdapter.sourceSize - j2);
                int i = 0;
                int count = (int) CloseableUtil.coerceAtLeast(min, 0L);
                HexLineBinding activityHost = rowViewHolder.binding;
                TextView textView2 = (TextView) activityHost.offsetView;
                TextView textView3 = (TextView) activityHost.hexView;
                TextView textView4 = (TextView) activityHost.asciiView;
                textViewArr[0] = textView2;
                textViewArr[1] = textView3;
                textViewArr[2] = textView4;
                while (i < 3) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font
                    // scale.
                    textViewArr[i].setTextSize(2, hexViewerAdapter.textSize);
                    i++;
                }
                // The offset column is one character wider than the address digits. For example,
                // charWidth 7.5 and addressWidth 8 give ceil(67.5) = 68 pixels.
                int ceil = (int) ((float) Math.ceil(hexViewerAdapter.charWidth * (hexViewerAdapter.addressWidth + 1)));
                ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
                // Layout params are reassigned only when the width changes, which avoids a
                // relayout on every bind of a recycled row.
                if (layoutParams.width != ceil) {
                    layoutParams.width = ceil;
                    textView2.setLayoutParams(layoutParams);
                }
                // The ASCII column fits one character per byte plus two pixels. With charWidth 7.5
                // and 16 bytes this gives 120 + 2 = 122.
                int asciiWidth = ((int) ((float) Math.ceil(hexViewerAdapter.charWidth * hexViewerAdapter.bytesPerRow))) + 2;
                ViewGroup.LayoutParams layoutParams2 = textView4.getLayoutParams();
                if (layoutParams2.width != asciiWidth) {
                    layoutParams2.width = asciiWidth;
                    textView4.setLayoutParams(layoutParams2);
                }
                // Rows beyond the source are cleared, because a recycled holder may still show an
                // earlier row's text.
                if (j2 >= hexViewerAdapter.sourceSize) {
                    str = "";
                    textView2.setText(str);
                    textView3.setText(str);
                    textView4.setText(str);
                    ((View) activityHost.divider).setBackgroundColor((editorTheme.palette[2] & 0xffffff) | 0x66000000);
                } else {
                    textView2.setTextColor(editorTheme.palette[2]);
                    // The pattern becomes %0<addressWidth>X, giving uppercase zero-padded hex.
                    // Offset 32 with width 8 shows "00000020".
                    textView2.setText(String.format(Locale.US, HashUtils.concat("%0", hexViewerAdapter.addressWidth, "X"), Arrays.copyOf(new Object[]{Long.valueOf(j2)}, 1)));
                    ((View) activityHost.divider).setBackgroundColor((editorTheme.palette[2] & 0xffffff) | 0x66000000);
                    BlobStore blobStore = hexViewerAdapter.source;
                    // A null result means the bytes are not available yet, or there is no source.
                    // In both cases the placeholder path below runs.
                    byte[] bArr = blobStore != null ? blobStore.readBytes(count, j2) : null;
                    if (bArr == null) {
                        BlobStore blobStore2 = hexViewerAdapter.source;
                        if (blobStore2 != null && count > 0) {
                            // request loading of every 64 KiB block this row touches
                            long blockSize = 65536;
                            int firstBlock = (int) (j2 / blockSize);
                            // Both ends of the byte range are mapped to blocks. Start 65530 with
                            // 16 bytes spans blocks 0 and 1, so both are requested.
                            int lastBlock = (int) ((j2 + count - 1L) / blockSize);
                            if (firstBlock <= lastBlock) {
                                while (true) {
                                    // A job is launched only when the block is newly added to
                                    // pendingJobs, so rebinding while a request is in flight does
                                    // not start a duplicate.
                                    if (hexViewerAdapter.pendingJobs.add(firstBlock)) {
                                        // The block number is copied into a final local because
                                        // the loop variable keeps changing and the lambda needs
                                        // the current value.
                                        final int block = firstBlock;
                                        BuildersKt.launch(hexViewerAdapter.scope, null, null, (Function2) (scope, continuation) -> RequestJobCoroutineKt.requestJobCoroutine((kotlinx.coroutines.CoroutineScope) scope, hexViewerAdapter, blobStore2, block, (kotlin.coroutines.Continuation) continuation), 3);
                                    }
                                    if (firstBlock == lastBlock) {
                                        break;
                                    }
                                    firstBlock++;
                                }
                            }
                        }
                        textView3.setTextColor(editorTheme.palette[2]);
                        // The spacer stands in for the hex text while loading. The ASCII column is
                        // emptied so stale content from a recycled row does not show.
                        textView3.setText(hexViewerAdapter.spacer);
                        textView4.setText("");
                    } else {
                        // One list is computed from the row's offset and actual byte count and
                        // handed to both text builders, so the hex and ASCII columns are built
                        // from the same data.
                        List list = (List) ((Function2) hexViewerAdapter.onScroll).invoke(Long.valueOf(j2), Integer.valueOf(bArr.length));
                        textView3.setTextColor(editorTheme.foreground);
                        textView3.setText(HexViewerAdapter.buildHexText(bArr, list));
                        textView4.setTextColor(editorTheme.palette[1]);
                        textView4.setText(HexViewerAdapter.buildAsciiText(bArr, list));
                    }
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            default:
                HexViewerAdapter hexViewerAdapter = (HexViewerAdapter) this.owner;
                // i2 tracks the ID currently being looked up, so the exception at the end names
                // the exact child view that was missing.
                View inflate2 = hexViewerAdapter.inflater.inflate(2131427405, viewGroup, false);
                int i2 = 2131230927;
                TextView textView2 = (TextView) FileUtils.findChildViewById(inflate2, 2131230927);
                if (textView2 != null) {
                    i2 = 2131230973;
                    View divider = FileUtils.findChildViewById(inflate2, 2131230973);
                    if (divider != null) {
                        i2 = 2131231033;
                        TextView textView3 = (TextView) FileUtils.findChildViewById(inflate2, 2131231033);
                        if (textView3 != null) {
                            i2 = 2131231122;
                            TextView textView4 = (TextView) FileUtils.findChildViewById(inflate2, 2131231122);
                            if (textView4 != null) {
                                LinearLayout linearLayout = (LinearLayout) inflate2;
                                HexLineBinding activityHost = new HexLineBinding(linearLayout, textView2, divider, textView3, textView4, 2);
                                RowViewHolder rowViewHolder = new RowViewHolder(activityHost);
                                TextView[] textViewArr = {(TextView) activityHost.offsetView, (TextView) activityHost.hexView, (TextView) activityHost.asciiView};
                                for (int i3 = 0; i3 < 3; i3++) {
                                    TextView textView5 = textViewArr[i3];
                                    // Horizontal scrolling with no ellipsizing keeps each line on
                                    // one row and untruncated, even when it is wider than the
                                    // column.
                                    textView5.setHorizontallyScrolling(true);
                                    textView5.setEllipsize(null);
                                }
                                // The long-click listener gets both the adapter and this holder,
                                // so it can find the row's current position when pressed.
                                linearLayout.setOnLongClickListener(new ItemLongClickListener2(hexViewerAdapter, 8, rowViewHolder));
                                return rowViewHolder;
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i2)));
        }
    }

    /**
     * The owner must match the kind; with only a default branch, that means a HexViewerAdapter.
     */
    public PanelAdapter(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
