/*
 * Binds one side of a two-sided comparison list: each row shows either an entry's current or its
 * previous file, a choice made once at construction, with entries taken by position from the
 * activity's visible entries. onCreateViewHolder inflates the row layout, looks up each required
 * child and wraps them in a PlaylistExportPanel held by CompareViewHolder. onBindViewHolder reads
 * those views back by field. A row with no file on this side is blanked and made unclickable but
 * keeps its position. A row with a file gets an icon, name, size and date, a selection toggle, and
 * click and long-click handlers, while selection state lives in the activity's selected paths set.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ActionClickListener;
import app.dialog.Formatter;
import app.fs2.XFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import app.share.PlaylistExportPanel;
import app.util.HashUtils;
import app.util3.FileUtils;
import com.dormeno.app.ui.CompareActivity;

import java.util.List;

public final class CompareAdapter extends RecyclerView.Adapter {
    public final CompareActivity activity;
    /**
     * 0 shows CompareEntry.current and 1 shows CompareEntry.previous; the choice is fixed for the
     * adapter's lifetime.
     */
    public final int mode;

    public CompareAdapter(CompareActivity compareActivity, boolean z4) {
        this.activity = compareActivity;
        this.mode = z4 ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        // The count and the positions come from the same visible-entries list that
        // onBindViewHolder indexes, so the adapter has to be notified whenever that list changes.
        return ((List) this.activity.getVisibleEntries()).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder changeEvent, int i5) {
        CompareViewHolder compareViewHolder = (CompareViewHolder) changeEvent;
        CompareActivity compareActivity = this.activity;
        CompareEntry trackedItem2 = (CompareEntry) ((List) compareActivity.getVisibleEntries()).get(i5);
        // Null means this side has no file for the entry; that case is handled below.
        XFile file = this.mode == 0 ? trackedItem2.current : trackedItem2.previous;
        float f5 = compareActivity.getResources().getDisplayMetrics().density;
        // The anchor view's width indents the row by 12 dp per priority step, converted to pixels
        // with the screen density: priority 2 at density 3.0 gives 72 px. Setting the layout
        // params again makes the view lay out again with the new width.
        PlaylistExportPanel playlistExportPanel = compareViewHolder.binding;
        ((View) playlistExportPanel.anchor).getLayoutParams().width = (int) ((trackedItem2.priority * 12) * f5);
        ((View) playlistExportPanel.anchor).setLayoutParams(((View) playlistExportPanel.anchor).getLayoutParams());
        // Selection is looked up by the entry's key, and the result drives both the background
        // tint and the toggle icon's color and opacity.
        boolean zContains = compareActivity.getSelectedPaths().contains(trackedItem2.key);
        ((LinearLayout) playlistExportPanel.context).setBackgroundColor(CompareActivity.Companion.entryTint(compareActivity, trackedItem2, file != null, zContains));
        ImageView imageView = (ImageView) playlistExportPanel.provider;
        ImageView imageView3 = (ImageView) playlistExportPanel.state;
        ImageView badgeView = (ImageView) playlistExportPanel.content;
        // Rows are recycled, so the empty case has to clear the text, hide the icons and drop
        // listeners left from an earlier binding; INVISIBLE (4) rather than GONE keeps the row's
        // layout size.
        if (file == null) {
            badgeView.setVisibility(4);
            imageView.setVisibility(4);
            ((TextView) playlistExportPanel.label).setText("");
            ((TextView) playlistExportPanel.store).setText("");
            imageView3.setVisibility(4);
            ((LinearLayout) playlistExportPanel.context).setOnClickListener(null);
            ((LinearLayout) playlistExportPanel.context).setOnLongClickListener(null);
            ((LinearLayout) playlistExportPanel.context).setClickable(false);
            return;
        }
        // Enabled entries show the badge and a fixed icon instead of the file-type icon, and leave
        // the size and date line empty.
        boolean z5 = trackedItem2.enabled;
        badgeView.setVisibility(z5 ? 0 : 4);
        badgeView.setImageResource(trackedItem2.dirty ? 2131165286 : 2131165287);
        imageView.setVisibility(0);
        if (z5) {
            imageView.setImageResource(2131165319);
        } else {
            imageView.setImageResource(FileIcons.INSTANCE.forFile(file));
        }
        ((TextView) playlistExportPanel.label).setText(trackedItem2.name);
        ((TextView) playlistExportPanel.label).setTextColor(CompareActivity.Companion.statusColor(compareActivity, trackedItem2));
        String strFormatSize = "";
        // Size and date are shown only when enabled is false, joined by two spaces.
        if (!z5) {
            ThreadLocal threadLocal = Formatter.cache;
            strFormatSize = HashUtils.concat(Formatter.formatSize(file.size), "  ", Formatter.formatDate(file.lastModified, compareActivity));
        }
        ((TextView) playlistExportPanel.store).setText(strFormatSize);
        imageView3.setVisibility(0);
        imageView3.setColorFilter(ContextCompat.getColor(compareActivity, zContains ? 2131034137 : 2131034245));
        // An unselected toggle is dimmed to 45% opacity, and a selected one is fully opaque.
        imageView3.setAlpha(zContains ? 1.0f : 0.45f);
        imageView3.setOnClickListener(new ActionClickListener(compareActivity, 1, trackedItem2));
        ((LinearLayout) playlistExportPanel.context).setOnClickListener(new ActionClickListener3(compareActivity, trackedItem2, this, 0));
        ((LinearLayout) playlistExportPanel.context).setOnLongClickListener(new CompareLongClickListener(compareActivity, this, playlistExportPanel, trackedItem2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i5) {
        // Inflates without attaching, because RecyclerView attaches the row itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427398, viewGroup, false);
        // i6 holds the ID currently being looked up, so when any lookup returns null the exception
        // below names that ID's resource name.
        int i6 = 2131230928;
        ImageView imageView = (ImageView) FileUtils.findDescendantView(viewInflate, 2131230928);
        if (imageView != null) {
            i6 = 2131231043;
            ImageView imageView2 = (ImageView) FileUtils.findDescendantView(viewInflate, 2131231043);
            if (imageView2 != null) {
                i6 = 2131231053;
                View viewFindDescendantView = FileUtils.findDescendantView(viewInflate, 2131231053);
                if (viewFindDescendantView != null) {
                    i6 = 2131231054;
                    ImageView imageView3 = (ImageView) FileUtils.findDescendantView(viewInflate, 2131231054);
                    if (imageView3 != null) {
                        i6 = 2131231056;
                        // This child has to exist but is not passed on; the inflated root itself
                        // is what the panel receives as its LinearLayout.
                        if (((LinearLayout) FileUtils.findDescendantView(viewInflate, 2131231056)) != null) {
                            i6 = 2131231105;
                            TextView textView = (TextView) FileUtils.findDescendantView(viewInflate, 2131231105);
                            if (textView != null) {
                                i6 = 2131231110;
                                TextView textView2 = (TextView) FileUtils.findDescendantView(viewInflate, 2131231110);
                                if (textView2 != null) {
                                    return new CompareViewHolder(new PlaylistExportPanel((LinearLayout) viewInflate, imageView, imageView2, viewFindDescendantView, imageView3, textView, textView2));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required children is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i6)));
    }
}
