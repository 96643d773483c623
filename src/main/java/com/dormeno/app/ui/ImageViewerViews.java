package com.dormeno.app.ui;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

/**
 * Views of res/layout/activity_image_viewer.xml that ImageViewerActivity reaches; the activity
 * finds each one by id in onCreate (ids in name order: the five buttons, the controls bar, the
 * image, the progress bar and the toolbar).
 */
public final class ImageViewerViews {
    public final FrameLayout root;
    public final ImageButton autoFitButton;
    public final ImageButton nextButton;
    public final ImageButton playButton;
    public final ImageButton prevButton;
    public final ImageButton shuffleButton;
    public final LinearLayout controlsBar;
    public final ZoomableImageView imageView;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;

    public ImageViewerViews(FrameLayout root, ImageButton autoFitButton, ImageButton nextButton,
                            ImageButton playButton, ImageButton prevButton, ImageButton shuffleButton,
                            LinearLayout controlsBar, ZoomableImageView imageView, ProgressBar progressBar,
                            Toolbar toolbar) {
        this.root = root;
        this.autoFitButton = autoFitButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.prevButton = prevButton;
        this.shuffleButton = shuffleButton;
        this.controlsBar = controlsBar;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }
}
