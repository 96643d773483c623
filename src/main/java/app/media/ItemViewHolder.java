/*
 * Binds one FileNode to a row in the pane list. bindItem sizes the container, shows or hides the
 * name and loads the icon and optional album art. It then applies selection styling through
 * updateSelection and wires click and long-click listeners back to the PaneAdapter.
 * updateSelection can also be called alone to restyle a row after selectedKeys changes, without a
 * full rebind.
 */
package app.media;
import app.ui.AlbumArt;
import app.ui.PaneAdapter;

import app.ui.FileNode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import app.net.IconCallback;
import app.tasks.ActivityHolder;
import app.fs2.XFile;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final PaneAdapter adapter;
    public final ActivityHolder binding;

    public ItemViewHolder(PaneAdapter paneAdapter, ActivityHolder activityHolder) {
        super((LinearLayout) activityHolder.root);
        this.adapter = paneAdapter;
        this.binding = activityHolder;
    }

    public final void bindItem(final FileNode info) {
        ActivityHolder activityHolder = this.binding;
        float f = ((LinearLayout) activityHolder.root).getContext().getResources().getDisplayMetrics().density;
        final PaneAdapter paneAdapter = this.adapter;
        // A positive pendingCount is used as the row height in pixels; otherwise the height is 92
        // dp, for example 184 px at density 2.0.
        int i = paneAdapter.pendingCount;
        if (i <= 0) {
            i = (int) (92 * f);
        }
        View containerView = (FrameLayout) activityHolder.container;
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        layoutParams.height = i;
        containerView.setLayoutParams(layoutParams);
        final XFile xFile = info.file;
        TextView textView = (TextView) activityHolder.label;
        if (paneAdapter.showHidden) {
            // Visibility 0 is VISIBLE and 8 is GONE. Size unit 2 is scaled pixels, so the label is
            // half an sp larger than the subtitle size.
            textView.setVisibility(0);
            textView.setText(xFile.getName());
            textView.setTextSize(2, paneAdapter.subtitleTextSize + 0.5f);
        } else {
            textView.setVisibility(8);
        }
        final ImageView imageView3 = (ImageView) activityHolder.thumbnail;
        // Clears any tag left from a previous bind, since this view is recycled between items.
        imageView3.setTag(null);
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Icon padding is a fifth of the row height, for example 36 px for a 184 px row.
        int i2 = i / 5;
        imageView3.setPadding(i2, i2, i2, i2);
        HashMap iconCache = IconLoader.iconCache;
        boolean showThumbnails = paneAdapter.showThumbnails;
        // A callback is supplied only when thumbnails are on, and album art is loaded only in that
        // case too.
        IconLoader.bindIcon(imageView3, xFile, showThumbnails ? new IconCallback(this, xFile, paneAdapter, 2) : null);
        if (showThumbnails) {
            AlbumArt.INSTANCE.loadAlbumArt(imageView3, xFile, 0);
        }
        updateSelection(info);
        ((ImageView) activityHolder.checkIcon).setOnClickListener(new NodeClickListener(paneAdapter, info, 0));
        final int i3 = 1;
        NodeClickListener nodeClickListener = new NodeClickListener(paneAdapter, info, i3);
        View rootView = (LinearLayout) activityHolder.root;
        rootView.setOnClickListener(nodeClickListener);
        rootView.setOnLongClickListener(new LongClickInvoker(paneAdapter, info, 0));
    }

    public final void updateSelection(FileNode info) {
        boolean zContains = this.adapter.selectedKeys.contains(info.getKey());
        ActivityHolder activityHolder = this.binding;
        ((LinearLayout) activityHolder.root).setActivated(zContains);
        ImageView imageView = (ImageView) activityHolder.checkIcon;
        // A selected row gets the first color resource at full opacity; any other row gets the
        // second at 55% alpha.
        imageView.setColorFilter(t.b_2.a(imageView.getContext(), zContains ? 2131034137 : 2131034227));
        imageView.setAlpha(zContains ? 1.0f : 0.55f);
    }
}
