/*
 * Serves two different lists from one class, chosen by kind. Kind 0 shows CompareActivity results
 * as one-character status labels, with colours chosen by the activity. Any other kind shows rows
 * of a HexViewer, each holding an offset column, a hex column and an ASCII column. A hex row whose
 * bytes are not cached shows a placeholder and starts background loads for the 64 KiB pages it
 * covers. The target object must match the kind, otherwise the casts in each method throw
 * ClassCastException.
 */
package app.media;
import app.ui.EditorTheme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat2.AppHelpers;
import app.tasks.ActivityHolder;
import app.tasks.DialogHelper;
import app.ui.binding.NodeItemBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function2;
import errors.ErrorLogger;
import kotlin.NoWhenBranchMatchedException;
import u2.w_2;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ListViewAdapter extends RecyclerView.Adapter {
    /**
     * When 0, target is a CompareActivity. Any other value treats target as a HexViewer.
     */
    public final int kind;
    /**
     * This is stored untyped and cast on every call according to kind.
     */
    public final Object target;

    public ListViewAdapter(int i, Object compareActivity) {
        this.kind = i;
        this.target = compareActivity;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((List) ((CompareActivity) this.target).results).size();
            default:
                // For hex rows the count is the viewer's pageCount. Positions past the end of the
                // data are blanked during binding.
                return ((HexViewer) this.target).pageCount;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int i) {
        String str;
        int i2 = this.kind;
        Object obj = this.target;
        int color;
        switch (i2) {
            case 0:
                NodeViewHolder nodeViewHolder = (NodeViewHolder) itemHolder;
                CompareActivity compareActivity = (CompareActivity) obj;
                CompareHolder compareHolder = (CompareHolder) ((List) compareActivity.results).get(i);
                NodeItemBinding nodeItemBinding = nodeViewHolder.nodeInfo;
                TextView textView = nodeItemBinding.label;
                // i2 is reused here for the state's ordinal, which is safe because the switch has
                // already branched. Ordinals 0 to 5 map to "=", "≠", "◀", "▶", "…" and "!". Any
                // other ordinal throws NoWhenBranchMatchedException.
                i2 = compareHolder.state.ordinal();
                if (i2 != 0) {
                    if (i2 != 1) {
                        if (i2 != 2) {
                            if (i2 != 3) {
                                if (i2 != 4) {
                                    if (i2 != 5) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    str = "!";
                                } else {
                                    str = "…";
                                }
                            } else {
                                str = "▶";
                            }
                        } else {
                            str = "◀";
                        }
                    } else {
                        str = "≠";
                    }
                } else {
                    str = "=";
                }
                textView.setText(str);
                color = CompareActivity.textColorFor(compareActivity, compareHolder);
                TextView textView2 = nodeItemBinding.label;
                textView2.setTextColor(color);
                // The background depends on whether this result's key is in selectedPaths, so
                // selected entries are drawn differently.
                textView2.setBackgroundColor(CompareActivity.backgroundColorFor(compareActivity, compareHolder, true, compareActivity.selectedPaths.contains(compareHolder.key)));
                return;
            default:
                ItemViewHolder2 itemViewHolder = (ItemViewHolder2) itemHolder;
                TextView[] textViewArr = new TextView[]{null, null, null};
                HexViewer hexViewer = (HexViewer) obj;
                EditorTheme hexTheme = hexViewer.format;
                long j = (long) i;
                long j2 = hexViewer.bytesPerRow;
                // Offsets are computed as long so that files over 2 GiB do not overflow.
                long j3 = j * j2;
                // max is the number of bytes in this row, clamped to the range 0..bytesPerRow. For
                // example, with 16 bytes per row and a size of 40, row 2 starts at 32 and gets
                // min(16, 8) = 8 bytes. Row 3 starts at 48 and gets 0.
                int max = (int) AppHelpers.coerceAtLeast(Math.min(j2, hexViewer.size - j3), 0L);
                ActivityHolder activityHolder = itemViewHolder.binding;
                textViewArr[0] = (TextView) activityHolder.offsetText;
                TextView textView3 = (TextView) activityHolder.hexText;
                textViewArr[1] = textView3;
                TextView textView4 = (TextView) activityHolder.asciiText;
                textViewArr[2] = textView4;
                for (int i3 = 0; i3 < 3; i3++) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the viewer's textSize is read in
                    // scaled pixels.
                    textViewArr[i3].setTextSize(2, hexViewer.textSize);
                }
                TextView textView5 = (TextView) activityHolder.offsetText;
                // The variable color is reused here as a pixel width: one character per offset
                // digit plus one spare. For example, a charWidth of 9.5 with 8 digits gives
                // ceil(85.5) = 86.
                color = (int) ((float) Math.ceil((double) (hexViewer.charWidth * ((float) (hexViewer.offsetDigits + 1)))));
                ViewGroup.LayoutParams layoutParams = textView5.getLayoutParams();
                // The layout params are reassigned only when the width actually changes, so
                // binding an unchanged row does not request a new layout.
                if (layoutParams.width != color) {
                    layoutParams.width = color;
                    textView5.setLayoutParams(layoutParams);
                }
                // The ASCII column gets one character per byte plus 2 px. For example, 16 × 9.5 =
                // 152, which becomes 154.
                int ceil = ((int) ((float) Math.ceil((double) (hexViewer.charWidth * ((float) hexViewer.bytesPerRow))))) + 2;
                ViewGroup.LayoutParams layoutParams2 = textView4.getLayoutParams();
                if (layoutParams2.width != ceil) {
                    layoutParams2.width = ceil;
                    textView4.setLayoutParams(layoutParams2);
                }
                long j4 = hexViewer.size;
                View view = (View) activityHolder.divider;
                // Rows that start at or past the data size are blanked, but they still get the
                // divider colour.
                if (j3 >= j4) {
                    textView5.setText("");
                    textView3.setText("");
                    textView4.setText("");
                    // This keeps the RGB bits of palette[2] and replaces its alpha with 0x66,
                    // which is about 40% opaque.
                    view.setBackgroundColor((hexTheme.palette[2] & 16777215) | 1711276032);
                } else {
                    textView5.setTextColor(hexTheme.palette[2]);
                    // The offset is written as uppercase hex from a format built from "%0",
                    // offsetDigits and "X". Locale.US keeps the digits ASCII.
                    textView5.setText(String.format(Locale.US, DialogHelper.concat("%0", hexViewer.offsetDigits, "X"), Arrays.copyOf(new Object[]{Long.valueOf(j3)}, 1)));
                    int[] palette = hexTheme.palette;
                    view.setBackgroundColor((palette[2] & 16777215) | 1711276032);
                    PagedFileReader pagedFileReader = hexViewer.source;
                    // A null result means no bytes are available here, either because there is no
                    // source or because readCached returned none.
                    byte[] bytes = pagedFileReader != null ? pagedFileReader.readCached(max, j3) : null;
                    if (bytes == null) {
                        PagedFileReader pagedFileReader2 = hexViewer.source;
                        if (pagedFileReader2 != null && max > 0) {
                            // Request every 64 KiB page this row touches that is not already loading
                            long pageSize = 65536;
                            int page = (int) (j3 / pageSize);
                            // The row spans pages from offset/65536 to (offset+max-1)/65536. For
                            // example, offset 65528 with 16 bytes touches pages 0 and 1. The max >
                            // 0 check stops an empty row from computing a page before its start.
                            int lastPage = (int) ((j3 + max - 1L) / pageSize);
                            if (page <= lastPage) {
                                while (true) {
                                    // pendingPages.add returns false for a page that is already in
                                    // the set. A PageLoadTask is therefore started only for pages
                                    // newly added there.
                                    if (hexViewer.pendingPages.add(page)) {
                                        w_2.k(hexViewer.lifecycleOwner, null, new PageLoadTask(hexViewer, page, pagedFileReader2, null), 3);
                                    }
                                    if (page == lastPage) {
                                        break;
                                    }
                                    page++;
                                }
                            }
                        }
                        textView3.setTextColor(palette[2]);
                        // Until bytes are available, the hex column shows the viewer's placeholder
                        // in palette[2] and the ASCII column stays empty.
                        textView3.setText(hexViewer.placeholder);
                        textView4.setText("");
                    } else {
                        // sortOrder is called with the row offset and byte count. The same
                        // returned list goes to both builders, so the hex and ASCII columns are
                        // built from the same input.
                        List list = (List) ((Function2) hexViewer.sortOrder).invoke(Long.valueOf(j3), Integer.valueOf(bytes.length));
                        textView3.setTextColor(hexTheme.textColor);
                        textView3.setText(HexViewer.buildHexText(bytes, list));
                        textView4.setTextColor(palette[1]);
                        textView4.setText(HexViewer.buildAsciiText(bytes, list));
                    }
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.diff_node_item, viewGroup, false);
                if (inflate != null) {
                    // diff_node_item is a single TextView, which serves as both the binding's root
                    // and its label.
                    return new NodeViewHolder(new NodeItemBinding((TextView) inflate, (TextView) inflate));
                }
                throw new NullPointerException("rootView");
            default:
                View inflate2 = ((HexViewer) obj).inflater.inflate(R.layout.hex_line_item, viewGroup, false);
                // i3 holds the ID of the view being looked up, so the exception below names the
                // first one that is missing.
                int i3 = R.id.ascii_text;
                TextView textView = (TextView) ErrorLogger.findChildViewById(inflate2, R.id.ascii_text);
                if (textView != null) {
                    i3 = R.id.divider;
                    View divider = ErrorLogger.findChildViewById(inflate2, R.id.divider);
                    if (divider != null) {
                        i3 = R.id.hex_text;
                        TextView textView2 = (TextView) ErrorLogger.findChildViewById(inflate2, R.id.hex_text);
                        if (textView2 != null) {
                            i3 = R.id.offset_text;
                            TextView textView3 = (TextView) ErrorLogger.findChildViewById(inflate2, R.id.offset_text);
                            if (textView3 != null) {
                                ItemViewHolder2 itemViewHolder2 = new ItemViewHolder2(new ActivityHolder((LinearLayout) inflate2, textView, divider, textView2, textView3, 2));
                                TextView[] textViewArr = new TextView[]{null, null, null};
                                textViewArr[0] = (TextView) itemViewHolder2.binding.offsetText;
                                textViewArr[1] = (TextView) itemViewHolder2.binding.hexText;
                                textViewArr[2] = (TextView) itemViewHolder2.binding.asciiText;
                                for (i2 = 0; i2 < 3; i2++) {
                                    TextView textView4 = textViewArr[i2];
                                    // Horizontal scrolling with no ellipsis keeps long rows on one
                                    // line and stops Android from cutting them off with "…".
                                    textView4.setHorizontallyScrolling(true);
                                    textView4.setEllipsize(null);
                                }
                                ((LinearLayout) itemViewHolder2.binding.root).setOnLongClickListener(new ItemLongClickListener((HexViewer) obj, 4, itemViewHolder2));
                                return itemViewHolder2;
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i3)));
        }
    }
}
