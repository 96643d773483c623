/*
 * Holds the views that ImageCompareActivity.buildViews creates, so the activity can reach them by
 * field; it only stores them.
 */
package com.dormeno.app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** Views of the image compare screen (built in code by ImageCompareActivity). */
public final class ImageCompareBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    /**
     * The left pair is added first, so it sits on the left in landscape and on top in portrait.
     */
    public final ZoomableImageView leftImage;
    public final ZoomableImageView rightImage;
    public final TextView leftLabel;
    public final TextView rightLabel;

    public ImageCompareBinding(LinearLayout root, Toolbar toolbar, ZoomableImageView leftImage, ZoomableImageView rightImage, TextView leftLabel, TextView rightLabel) {
        this.root = root;
        this.toolbar = toolbar;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }
}
