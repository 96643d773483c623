package com.dormeno.app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Views of res/layout/activity_pdf_viewer.xml that PdfViewerActivity reaches; the activity finds
 * each one by id in onCreate and fills the fields.
 */
public final class PdfViewerBinding {
    public FastScrollBar scrollBar;
    public ProgressBar progressBar;
    public TextView statusText;
    public LinearLayout searchBar;
    public TextView prevButton;
    public TextView matchCount;
    public EditText searchInput;
    public TextView nextButton;
    public TextView closeButton;
    public PdfStripView stripView;
    public Toolbar toolbar;
}
